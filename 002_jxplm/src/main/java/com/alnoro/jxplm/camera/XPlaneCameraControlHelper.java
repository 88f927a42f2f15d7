/*
 * Forwards camera-control calls from the CameraControlHelper interface to private static native
 * methods. The public native initialize is called by XPlanePluginHelper.init once the native
 * library is loaded.
 */
package com.alnoro.jxplm.camera;

public class XPlaneCameraControlHelper implements CameraControlHelper {
    public static native void initialize();

    @Override
    public void controlCamera(JXPLMCameraControl control, int howLong) {
        controlCameraN(control, howLong);
    }

    @Override
    public void dontControl() {
        dontControlN();
    }

    /**
     * Passes the array from pos.getPos() to the private native overload of the same name, which
     * takes a float array.
     */
    @Override
    public void readCameraPosition(JXPLMCameraPosition pos) {
        readCameraPosition(pos.getPos());
    }

    @Override
    public Integer isCameraBeingControlled() {
        return isCameraBeingControlledN();
    }

    private static native void controlCameraN(JXPLMCameraControl control, int howLong);

    private static native void dontControlN();

    private static native void readCameraPosition(float[] position);

    private static native Integer isCameraBeingControlledN();
}
