/*
 * Wraps the sign-range response, and its fields are filled only by deserialization.
 */
package com.syverio.E_SignSystem.model;

/**
 * 签到范围接口的返回：{"data":{"dataValue":"允许的最大距离（米）"}}
 */

public class SignRangeModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The distance arrives as text, so a caller must parse it before comparing it with a
         * number.
         */
        private String dataValue;

        public String getDataValue() {
            return dataValue;
        }
    }
}
