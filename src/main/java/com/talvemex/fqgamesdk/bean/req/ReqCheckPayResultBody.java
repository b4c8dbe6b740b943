package com.talvemex.fqgamesdk.bean.req;

/**
 * Asks the server whether the order of a CP bill is paid.
 */
public class ReqCheckPayResultBody {

    private String cpBillNo;

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }
}
