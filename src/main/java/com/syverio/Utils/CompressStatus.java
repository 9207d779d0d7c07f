/*
 * Holds int codes for the stages of a compression job, plus string keys for its percent and error
 * values.
 */
package com.syverio.Utils;

public class CompressStatus {
    public static final int HANDLING = 22222222;
    public static final int START = 22222221;
    public static final int COMPLETED = 22222223;
    public static final int ERROR = 22222224;
    public static final String PERCENT = "PERCENT";
    public static final String ERROR_COM = "ERROR";

}
