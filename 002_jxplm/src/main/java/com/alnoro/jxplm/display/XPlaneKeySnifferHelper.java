/*
 * Bridges a native key sniffer to a Java JXPLMKeySniffer. register stores the sniffer and the
 * ordering flag, then gets a native handle that unregister passes back; native code calls
 * keySnifferFunc for each key event.
 */
package com.alnoro.jxplm.display;

public class XPlaneKeySnifferHelper implements KeySnifferHelper {

    private JXPLMKeySniffer sniffer;
    private boolean before;
    private long helperRefCon;

    public static native void initialize();

    public void register(JXPLMKeySniffer sniffer, boolean beforeWindows) {
        this.sniffer = sniffer;
        this.before = beforeWindows;
        helperRefCon = registerN(beforeWindows);
        // A handle of -1 means registration failed; the sniffer and flag have already been stored
        // by then.
        if (helperRefCon == -1) {
            throw new RuntimeException("Could not register key sniffer.");
        }
    }

    private native long registerN(boolean beforeWindows);

    public void unregister() {
        // Only a native result of exactly 1 counts as success; the stored before flag must match
        // the one used at registration.
        if (unregisterN(before, helperRefCon) != 1) {
            throw new RuntimeException("Could not unregister key sniffer.");
        }
    }

    private native int unregisterN(boolean before, long helperRefCon);

    /**
     * Called by the native X-Plane SDK as callback.
     *
     * @param inChar
     * @param inFlags
     * @param inVirtualKey
     * @return
     */
    public boolean keySnifferFunc(char inChar, int inFlags, char inVirtualKey) {
        // The sniffer's boolean result is returned to native code unchanged.
        return sniffer.keyEvent(inChar, inFlags, inVirtualKey);
    }
}
