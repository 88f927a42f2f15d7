/*
 * Static debug entry points that forward String or byte-array text to one DebugString
 * implementation, loaded when the class initializes.
 */
package com.alnoro.jxplm.util;

import com.alnoro.util.SingleServiceLoader;

public class JXPLMDebug {

	static DebugString debugImpl= SingleServiceLoader.loadService(DebugString.class);

    public static void debugString(String str) {
        debugImpl.debugString(str);
    }
    
    public static void debugString(byte[] strBytes) {
    	debugImpl.debugString(strBytes);
    }
}
