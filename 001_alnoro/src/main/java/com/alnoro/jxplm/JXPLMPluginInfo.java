/*
 * Immutable record of one plugin's id, name, path, signature and description, as returned by
 * JXPLMPluginHelper.getPluginInfo and passed on by JXPLMPlugin.getPluginInfo.
 */
package com.alnoro.jxplm;

public class JXPLMPluginInfo {

    private final long pluginId;
    private final String name;
    private final String path;
    private final String signature;
    private final String description;

    /**
     * Arguments are stored without validation, so any getter may return null if null was passed
     * in.
     */
    public JXPLMPluginInfo(long pluginId, String name, String path, String signature, String description) {
        this.pluginId = pluginId;
        this.name = name;
        this.path = path;
        this.signature = signature;
        this.description = description;
    }

    public long getPluginId() {
        return pluginId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSignature() {
        return signature;
    }

    public String getDescription() {
        return description;
    }

}
