/*
 * Checked exception declared by the dataref register and registerDirect methods.
 */
package com.alnoro.jxplm.data;

public class DataRefCreateException extends Exception {

    public DataRefCreateException() {
    }

    public DataRefCreateException(String msg) {
        super(msg);
    }

}
