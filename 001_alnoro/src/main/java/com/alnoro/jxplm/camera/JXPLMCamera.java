package com.alnoro.jxplm.camera;

public class JXPLMCamera {

    //    XPLMCameraControlDuration Values
    public static final int XPLM_CONTROL_CAMERA_UNTIL_VIEW_CHANGES = 1;
    public static final int XPLM_CONTROL_CAMERA_FOREVER = 2;

    /**
     * Shared helper for releasing, reading and querying the camera. It is created when the class
     * initializes.
     */
    private static CameraControlHelper staticHelper = CameraControlHelperFactory.createHelper();

    /**
    Takes control of the camera, using a newly created helper.
    
    @param cameraControl callback that drives the camera
    @param howLong one of the XPLM_CONTROL_CAMERA_* values
     */
    public static void controlCamera(final JXPLMCameraControl cameraControl, final int howLong) {
        // Control is taken through a helper obtained on this call, not through staticHelper.
        // dontControlCamera() uses staticHelper instead.
        CameraControlHelper helper = CameraControlHelperFactory.createHelper();
        helper.controlCamera(cameraControl, howLong);
    }

    /**
    Returns camera control to X-Plane.
     */
    public static void dontControlCamera() {
        staticHelper.dontControl();
    }

    /**
    Reads the camera's current position.
    
    @param pos position object to fill
    
     */
    public static void readCameraPosition(JXPLMCameraPosition pos) {
        staticHelper.readCameraPosition(pos);
    }

    /**
    <p>Returns whether the camera is being controlled and, if so, by whom.</p>
    
     */
    public static Integer isCameraBeingControlled() {
        return staticHelper.isCameraBeingControlled();
    }

}
