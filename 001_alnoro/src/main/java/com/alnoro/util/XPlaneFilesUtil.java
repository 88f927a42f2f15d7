/*
 * Builds the paths for Resources, Resources/plugins and Resources/plugins/xjet under a given
 * X-Plane home directory.
 */
package com.alnoro.util;

import java.io.File;

public class XPlaneFilesUtil {

    private File xplaneHome;

    public static final String RESOURCES_DIR = "Resources";
    public static final String PLUGINS_DIR = "plugins";
    public static final String XJET_DIR = "xjet";
    public static final String XJET_GLOBAL_DIR = "global";


    public XPlaneFilesUtil (File xplaneHome) {
        this.xplaneHome = xplaneHome;
    }

    public File getResourcesDir() {
        return getSubDir(xplaneHome, RESOURCES_DIR);
    }

    public File getPluginsDir() {
        return getSubDir(xplaneHome, RESOURCES_DIR, PLUGINS_DIR);
    }

    public File getXJetDir() {
        return getSubDir(xplaneHome, RESOURCES_DIR, PLUGINS_DIR, XJET_DIR);
    }

    /**
     * Each name is appended as a child in turn, so home with "Resources", "plugins" gives
     * home/Resources/plugins, and no names returns the parent itself. Nothing is created or
     * checked on disk.
     */
    public static File getSubDir(File parentDir, String... subDirs) {

        File f = parentDir;
        for (String d : subDirs) {
            f = new File(f, d);
        }
        return f;
    }

}
