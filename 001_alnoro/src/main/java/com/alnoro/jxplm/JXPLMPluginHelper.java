/*
 * Service interface that JXPLMPlugin's static methods delegate to, loaded by JXPLM.init(); a
 * signature lookup returning XPLM_NO_PLUGIN_ID counts as not found.
 */
package com.alnoro.jxplm;

public interface JXPLMPluginHelper {

    void sendMessage(int destPluginId, int message, String param);

    void sendMessage(int destPluginId, int message, byte[] param);

    int findPluginBySignature(String signature) throws PluginNotFoundException;

    void init();

    JXPLMPluginInfo getPluginInfo(int pluginId);

    int getMyId();

    boolean isInsideXPlane();

    void enable(int pluginId);

    void disable(int pluginId);

    boolean isEnabled(int pluginId);

}
