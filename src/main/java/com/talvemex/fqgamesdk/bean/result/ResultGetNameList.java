/*
 * Holds the list of account names a server answer carries; the getter returns the list exactly as
 * it was filled, which may be null.
 */
package com.talvemex.fqgamesdk.bean.result;

import java.util.List;

/**
 * Account names answer.
 */
public class ResultGetNameList {

    private List<String> userNames;

    public List<String> getUserNames() {
        return userNames;
    }
}
