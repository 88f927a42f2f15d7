/*
 * Implements DisplayHelper by handing each call straight to a native method. The int arrays are
 * output buffers that the native side fills in, and monitor bounds arrive through the callback
 * object.
 */
package com.alnoro.jxplm.display;

public class XPlaneDisplayHelper implements DisplayHelper {

    public void getScreenBoundsGlobal(int[] bounds) {
        getScreenBoundsGlobalN(bounds);
    }

    private static native void getScreenBoundsGlobalN( int[] bounds);

    public void getMouseLocation(int[] loc) {
        getMouseLocationN(loc);
    }

    /**
     * Unlike its siblings, this native method is an instance method, so the native side receives
     * this object.
     */
    private native void getMouseLocationN(int[] loc);

    public void getMouseLocationGlobal(int[] loc) {
        getMouseLocationGlobalN(loc);
    }

    private static native void getMouseLocationGlobalN(int[] loc);

    public void getScreenSize(int[] size) {
        getScreenSizeN(size);
    }

    private static native void getScreenSizeN(int[] size);
    
    private native static void getAllMonitorBoundsGlobalN(ReceiveMonitorBoundsGlobalCallback callback);
    /**
     * Same callback type as the global variant, but the native call reports bounds in OS
     * coordinates.
     */
    private native static void getAllMonitorBoundsOsN(ReceiveMonitorBoundsGlobalCallback callback);

    public void getAllMonitorBoundsGlobal(ReceiveMonitorBoundsGlobalCallback callback) {
        getAllMonitorBoundsGlobalN(callback);
    }

    public void getAllMonitorBoundsOS(ReceiveMonitorBoundsGlobalCallback callback) {
        getAllMonitorBoundsOsN(callback);
    }
}
