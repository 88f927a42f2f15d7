/*
 * Loads a CameraControlHelper service; each createHelper call invokes SingleServiceLoader again.
 */
package com.alnoro.jxplm.camera;

import com.alnoro.util.SingleServiceLoader;

public class CameraControlHelperFactory {

    public static CameraControlHelper createHelper() {
        return SingleServiceLoader.loadService(CameraControlHelper.class);
    }

}
