/*
 * Prints debug text to standard output, adding no newline; bytes are decoded in the platform
 * default charset.
 */
package com.alnoro.jxplm.client.util;

import com.alnoro.jxplm.util.DebugString;

public class ClientDebugStringImpl implements DebugString {

    @Override
    public void debugString(String text) {
        System.out.print(text);
    }

    @Override
    public void debugString(byte[] data) {
        System.out.print(new String(data));
    }
}
