package com.talvemex.fqgamesdk.bean.req;

/**
 * A request as sent: the head and the body whose fields the head signs.
 */
public class ReqContent<T> {

    private ReqHeader head;
    private T body;

    public void setHead(ReqHeader head) {
        this.head = head;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
