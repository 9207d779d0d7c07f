/*
 * Carries a single search record name as a mutable String, null until set.
 */
package com.syverio.D_Models;

public class SearchRecordModel {
    private String recordName;

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }
}
