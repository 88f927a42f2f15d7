/*
 * Callback type that JXPLMCamera.controlCamera hands to the camera helper.
 */
package com.alnoro.jxplm.camera;

public interface JXPLMCameraControl {

    int controlCamera(JXPLMCameraPosition pos, boolean losingControl);

}
