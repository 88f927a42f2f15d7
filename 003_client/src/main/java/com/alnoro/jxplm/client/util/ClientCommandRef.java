package com.alnoro.jxplm.client.util;

import com.alnoro.jxplm.util.JXPLMCommandRef;

public class ClientCommandRef extends JXPLMCommandRef {

    private final String description;

    public ClientCommandRef(String name, String description) {
        this.name = name;
        this.description = description;
    }

    // The before callback hears each phase first; when it answers false, the after callback does
    // not hear it.
    @Override
    public void begin() {
        if (beforehandlerCallback(XPLM_COMMAND_BEGIN)) {
            afterhandlerCallback(XPLM_COMMAND_BEGIN);
        }
    }

    @Override
    public void end() {
        if (beforehandlerCallback(XPLM_COMMAND_END)) {
            afterhandlerCallback(XPLM_COMMAND_END);
        }
    }

    /**
     * Runs begin and end back to back.
     */
    @Override
    public void once() {
        begin();
        end();
    }
}
