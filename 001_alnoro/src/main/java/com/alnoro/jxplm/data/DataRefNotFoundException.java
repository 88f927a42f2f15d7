/*
 * Checked exception declared by the factory's find for an unknown dataref name.
 */
package com.alnoro.jxplm.data;

public class DataRefNotFoundException extends Exception {

    public DataRefNotFoundException() {
    }

    public DataRefNotFoundException(String msg) {
        super(msg);
    }

}
