/*
 * Service interface implementing the camera operations that JXPLMCamera's static methods delegate
 * to.
 */
package com.alnoro.jxplm.camera;

public interface CameraControlHelper {

    void controlCamera(final JXPLMCameraControl cameraControl, final int howLong);

    void dontControl();

    void readCameraPosition(JXPLMCameraPosition pos);

    Integer isCameraBeingControlled();

}
