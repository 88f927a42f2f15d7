/*
 * Output sink for debug text, accepting either a String or raw bytes.
 */
package com.alnoro.jxplm.util;

public interface DebugString {

    void debugString(String str);

    void debugString(byte[] strBytes);
}
