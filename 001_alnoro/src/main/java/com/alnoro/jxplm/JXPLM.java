/*
 * Holds process-wide plugin API services, each obtained through SingleServiceLoader. The three
 * factories below are loaded when the class is first initialized. The plugin helper is loaded and
 * started only by init(), so getPluginHelper returns null until init() has been called.
 */
package com.alnoro.jxplm;

import com.alnoro.jxplm.data.DataRefFactory;
import com.alnoro.jxplm.scenery.SceneryFactory;
import com.alnoro.jxplm.util.CommandRefFactory;
import com.alnoro.util.SingleServiceLoader;

/**
 *
 * Gives access to the XPLM implementations, which are loaded as services.
 * The plugin helper is only available after init() has been called.
 * 
 */
public class JXPLM {
    
    private static JXPLMPluginHelper helper;
    private static boolean initialized = false;
    
    /**
     * Repeated calls return early. The flag is set only after helper.init() returns, so if an
     * earlier call threw, the next call loads the helper again.
     */
    public static void init() {
        if(initialized) {
            return;
        }
        helper = SingleServiceLoader.loadService(JXPLMPluginHelper.class);        
        helper.init();
        initialized = true;
    }
    
    /**
     * These run during static initialization of the class, independent of init(), so these getters
     * work without calling it.
     */
    private static DataRefFactory dataRefFactory = SingleServiceLoader.loadService(DataRefFactory.class);
    private static CommandRefFactory commandRefFactory = SingleServiceLoader.loadService(CommandRefFactory.class);
    private static SceneryFactory sceneryFactory = SingleServiceLoader.loadService(SceneryFactory.class);
    
    public static JXPLMPluginHelper getPluginHelper() {
        return helper;
    }
    
    public static DataRefFactory getDataRefFactory() {
        return dataRefFactory;
    }
    
    public static CommandRefFactory getCommandRefFactory() {
        return commandRefFactory;
    }
    
    public static SceneryFactory getSceneryFactory() {
        return sceneryFactory;
    }
    
}
