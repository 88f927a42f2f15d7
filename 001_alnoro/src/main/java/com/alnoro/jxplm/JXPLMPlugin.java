package com.alnoro.jxplm;

/**
 * Base class for a plugin. Its static utilities all go through JXPLM.getPluginHelper(), so
 * JXPLM.init() must have run before any of them is called.
 */
public abstract class JXPLMPlugin {

    /**
     * findPluginBySignature treats this sentinel as "not found".
     */
    public static final int XPLM_NO_PLUGIN_ID = -1;
    public static final int XPLM_PLUGIN_XPLANE = 0;

    public static final int XPLM_MSG_PLANE_CRASHED = 101;
    public static final int XPLM_MSG_PLANE_LOADED = 102;
    public static final int XPLM_MSG_AIRPORT_LOADED = 103;
    public static final int XPLM_MSG_SCENERY_LOADED = 104;
    public static final int XPLM_MSG_AIRPLANE_COUNT_CHANGED = 105;
    public static final int XPLM_MSG_PLANE_UNLOADED = 106;

    public static final int XPLM_MSG_WILL_WRITE_PREFS = 107;
    public static final int XPLM_MSG_LIVERY_LOADED = 108;

    public abstract String getName();

    public abstract String getSignature();

    public abstract String getDescription();

    public abstract boolean start();

    public abstract void setEnabled(boolean enabled);

    /**
     * The message arrives as a long, while the static sendMessage methods take an int code.
     */
    public abstract void receiveMessage(int fromPluginId, long message, Object param);

    //-------------------------------------------------------------------------
    // static utility methods
    //-------------------------------------------------------------------------
    /**
    *  Sends a message with arbitrary content to another plugin.
    */
    public static void sendMessage(int destPluginId, int message, String param) {
        JXPLM.getPluginHelper().sendMessage(destPluginId, message, param);
    }

    public static void sendMessage(int destPluginId, int message, byte[] param) {
        JXPLM.getPluginHelper().sendMessage(destPluginId, message, param);
    }

    /**
    *  Enables or disables a plug-in.
    */

    public static void setEnabled(int pluginId, boolean enabled) {
        JXPLMPluginHelper helper = JXPLM.getPluginHelper();
        if (enabled) {
            helper.enable(pluginId);
        } else {
            helper.disable(pluginId);
        }
    }

    /**
    *  Returns whether or not the given plug-in is enabled for receiving messages.
    */
    public static boolean isEnabled(int pluginId) {
        return JXPLM.getPluginHelper().isEnabled(pluginId);
    }

    /**
    *  Finds a plug-in by its signature.
    * 
    *  @param signature the signature of the plugin you are looking for.
    *  @throws PluginNotFoundException if no plugin has the given signature.
    */
    public static int findPluginBySignature(String signature) throws PluginNotFoundException {
        // If the helper throws PluginNotFoundException itself, it passes through unchanged.
        int ret = JXPLM.getPluginHelper().findPluginBySignature(signature);
        // The -1 sentinel becomes a checked exception, so this method never returns
        // XPLM_NO_PLUGIN_ID.
        if (ret == XPLM_NO_PLUGIN_ID) {
            throw new PluginNotFoundException("Plugin with signature " + signature + " not found.");
        }
        return ret;
    }

    /**
    Returns information about the plugin with given id
    
    @param pluginId id of the plugin to get information.
     */
    public static JXPLMPluginInfo getPluginInfo(int pluginId) {
        return JXPLM.getPluginHelper().getPluginInfo(pluginId);
    }

    public static int getMyId() {
        return JXPLM.getPluginHelper().getMyId();
    }

    public abstract void stop();

    /**
    *  Tells if the code is running inside X-Plane.
    */
    public static boolean isInsideXPlane() {
        return JXPLM.getPluginHelper().isInsideXPlane();
    }
}
