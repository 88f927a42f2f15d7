/*
 * Checked exception thrown when no plugin matches a requested signature.
 */
package com.alnoro.jxplm;

public class PluginNotFoundException extends Exception {

    public PluginNotFoundException() {
    }

    public PluginNotFoundException(String msg) {
        super(msg);
    }

}
