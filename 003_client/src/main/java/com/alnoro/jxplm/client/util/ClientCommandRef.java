package com.alnoro.jxplm.client.util;

import com.alnoro.jxplm.util.JXPLMCommandRef;

public class ClientCommandRef extends JXPLMCommandRef {

    private final String description;

    public ClientCommandRef(String name, String description) {
        this.name = name;
        this.description = description;
    }

    // Phase 0 is the command begin, phase 2 the command end. The before callback hears each
    // phase first; when it answers false, the after callback does not hear it.
    @Override
    public void begin() {
        if (beforehandlerCallback(0)) {
            afterhandlerCallback(0);
        }
    }

    @Override
    public void end() {
        if (beforehandlerCallback(2)) {
            afterhandlerCallback(2);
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
