package com.talvemex.fqgamesdk.bean.req;

/**
 * Name list request body; it has no fields.
 */
public class ReqGetNameListBody {

}
