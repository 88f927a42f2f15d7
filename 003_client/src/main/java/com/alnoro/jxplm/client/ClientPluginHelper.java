/*
 * Implements the plugin helper with no plugin system behind it. Sending messages, init, enable and
 * disable do nothing, and isInsideXPlane returns false. A signature lookup throws
 * PluginNotFoundException, and asking for plugin info or the own id throws
 * UnsupportedOperationException.
 */
package com.alnoro.jxplm.client;

import com.alnoro.jxplm.JXPLMPluginHelper;
import com.alnoro.jxplm.JXPLMPluginInfo;
import com.alnoro.jxplm.PluginNotFoundException;

public class ClientPluginHelper implements JXPLMPluginHelper {

    @Override
    public void sendMessage(int destPluginId, int message, String param) {
    }

    @Override
    public void sendMessage(int destPluginId, int message, byte[] param) {
    }

    @Override
    public int findPluginBySignature(String signature) throws PluginNotFoundException {
        throw new PluginNotFoundException();
    }

    @Override
    public void init() {
    }

    @Override
    public JXPLMPluginInfo getPluginInfo(int pluginId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getMyId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isInsideXPlane() {
        return false;
    }

    @Override
    public void enable(int pluginId) {
    }

    @Override
    public void disable(int pluginId) {
    }

    @Override
    public boolean isEnabled(int pluginId) {
        // Returns true for any id, even after disable, because disable records nothing.
        return true;
    }
}
