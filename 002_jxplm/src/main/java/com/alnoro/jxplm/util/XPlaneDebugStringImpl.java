/*
 * Prefixes each debug message with "[XJet] " before native output; the byte form sends prefix and
 * message as two native calls.
 */
package com.alnoro.jxplm.util;

public class XPlaneDebugStringImpl implements DebugString {

  /**
   * Encoded once with the platform default charset and reused on every call.
   */
  private static final byte[] XJET_BYTES = "[XJet] ".getBytes();

    @Override
    public void debugString(String str) {
      debugStringN("[XJet] "+str);
    }

    @Override
    public void debugString(byte[] str) {
      debugStringBN(XJET_BYTES);
      debugStringBN(str);
    }

    private static native void debugStringN(String message);

    private static native void debugStringBN(byte[] message);
}
