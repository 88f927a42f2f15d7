/*
 * Implements the plugin helper interface by forwarding each call to a private static native
 * method, after init has loaded the platform's native library. Most public methods are thin
 * wrappers. findPluginBySignature turns the no-plugin sentinel into an exception, and
 * isInsideXPlane answers without any native call. init must run before any other method here,
 * because a Java native method can only bind once its library is loaded.
 */
package com.alnoro.jxplm;

import com.alnoro.jxplm.camera.XPlaneCameraControlHelper;
import com.alnoro.jxplm.data.XPlaneDataRef;
import com.alnoro.jxplm.display.XPlaneDrawCallbackHelper;
import com.alnoro.jxplm.display.XPlaneKeySnifferHelper;
import com.alnoro.jxplm.display.XPlaneWindowHelper;
import com.alnoro.jxplm.menu.XPlaneMenu;
import com.alnoro.jxplm.processing.XPlaneFlightLoopCallbackHelper;
import com.alnoro.jxplm.scenery.XPlaneSceneryFactory;
import com.alnoro.jxplm.util.XPlaneCommandRef;

import java.io.File;

public class XPlanePluginHelper implements JXPLMPluginHelper {
    @Override
    public void sendMessage(int destPluginId, int message, String param) {
        sendMessageS(destPluginId, message, param);
    }

    private static native void sendMessageS(int destPluginId, int message, String param);

    @Override
    public void sendMessage(int destPluginId, int message, byte[] param) {
        sendMessageB(destPluginId, message, param);
    }

    private static native void sendMessageB(int destPluginId, int message, byte[] param);

    /**
     * Returns the id from the native lookup. When that id equals JXPLMPlugin.XPLM_NO_PLUGIN_ID,
     * the caller gets a PluginNotFoundException naming the signature instead of the sentinel
     * value.
     */
    @Override
    public int findPluginBySignature(String signature) throws PluginNotFoundException {
        int ret = findPluginBySignatureN(signature);
        if (ret == JXPLMPlugin.XPLM_NO_PLUGIN_ID) {
            throw new PluginNotFoundException("Plugin with signature " + signature + " not found.");
        }
        return ret;
    }

    private static native int findPluginBySignatureN(String signature);

    @Override
    public void init() {
        // The path is relative, so getAbsolutePath resolves it against the process working
        // directory. Any OS type other than Linux and MacOS, Windows included, falls to the
        // default .dll name.
        File f = switch (OsCheck.getOperatingSystemType()) {
            case Linux -> new File("Resources/plugins/xjet/lib/native/libjxplm-native.so");
            case MacOS -> new File("Resources/plugins/xjet/lib/native/libjxplm-native.dylib");
            default -> new File("Resources/plugins/xjet/lib/native/jxplm-native.dll");
        };
        System.load(f.getAbsolutePath());
        // initNatives runs right after the load and before the helper initializers. Some of those
        // initializers, such as XPlaneCameraControlHelper.initialize, are themselves native, so
        // they can only be called once System.load has succeeded.
        initNatives();

        // initialize other helpers
        XPlaneCommandRef.initialize();
        XPlaneDataRef.initialize();
        XPlaneFlightLoopCallbackHelper.initialize();
        XPlaneDrawCallbackHelper.initialize();
        XPlaneWindowHelper.initialize();
        XPlaneKeySnifferHelper.initialize();
        XPlaneMenu.initialize();
        XPlaneCameraControlHelper.initialize();
        XPlaneSceneryFactory.initialize();
    }

    private static native void initNatives();

    @Override
    public JXPLMPluginInfo getPluginInfo(int pluginId) {
        return getPluginInfoN(pluginId);
    }

    @Override
    public int getMyId() {
        return getMyIdN();
    }

    private static native JXPLMPluginInfo getPluginInfoN(int pluginId);

    private static native int getMyIdN();

    /**
     * Returns a constant true and never asks native code.
     */
    @Override
    public boolean isInsideXPlane() {
        return true;
    }

    @Override
    public void enable(int pluginId) {
        enableN(pluginId);
    }

    private static native void enableN(int pluginId);

    @Override
    public void disable(int pluginId) {
        disableN(pluginId);
    }

    private static native void disableN(int pluginId);

    @Override
    public boolean isEnabled(int pluginId) {
        return isEnabledN(pluginId);
    }

    private static native boolean isEnabledN(int pluginId);
}
