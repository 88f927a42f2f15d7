/*
 * Implements camera control with no effect: control, release and position reads do nothing, so a
 * passed position object is left unchanged, and isCameraBeingControlled always returns 0.
 */
package com.alnoro.jxplm.client.camera;

import com.alnoro.jxplm.camera.CameraControlHelper;
import com.alnoro.jxplm.camera.JXPLMCameraControl;
import com.alnoro.jxplm.camera.JXPLMCameraPosition;

public class ClientCameraControlHelper implements CameraControlHelper {

    @Override
    public void controlCamera(JXPLMCameraControl control, int howLong) {
    }

    @Override
    public void dontControl() {
    }

    @Override
    public void readCameraPosition(JXPLMCameraPosition pos) {
    }

    @Override
    public Integer isCameraBeingControlled() {
        return 0;
    }
}
