/*
 * Implements a plugin whose lifecycle and message callbacks append short strings to one static
 * list, which tests clear and then compare with the expected order of calls.
 */
package com.alnoro.jxplm;

import java.util.ArrayList;
import java.util.List;

/** A plugin that writes down the calls that reach it. */
public class TestPlugin extends JXPLMPlugin {
    /**
     * Static, so every instance and every test writes to the same list; nothing here clears it, so
     * each test clears it before recording.
     */
    public static final List<String> events = new ArrayList<>();

    public String getName() {
        return "Test plugin";
    }

    public String getSignature() {
        return "test.plugin";
    }

    public String getDescription() {
        return "records its calls";
    }

    public boolean start() {
        events.add("start");
        return true;
    }

    public void setEnabled(boolean enabled) {
        events.add("enabled " + enabled);
    }

    /**
     * A byte array parameter is turned back into text; any other parameter is joined in by string
     * concatenation.
     */
    public void receiveMessage(int fromPluginId, long message, Object param) {
        events.add("message " + message + " from " + fromPluginId + ": "
                + (param instanceof byte[] ? new String((byte[]) param) : param));
    }

    public void stop() {
        events.add("stop");
    }
}
