package com.alnoro.jxplm.client.util;

import com.alnoro.jxplm.util.JXPLMCommandRef;

public class ClientCommandRef extends JXPLMCommandRef {

    private final String description;

    public ClientCommandRef(String name, String description) {
        this.name = name;
        this.description = description;
    }

    // Phase 0 is the command begin, phase 2 the command end.
    @Override
    public void begin() {
        if (beforeCallback != null) {
            beforeCallback.callback(this, 0);
        }
    }

    /**
     * Only the after callback is told of the end; begin only notifies the before callback.
     */
    @Override
    public void end() {
        if (afterCallback != null) {
            afterCallback.callback(this, 2);
        }
    }

    /**
     * Runs begin and end back to back: the before callback fires first with phase 0, then the
     * after callback with phase 2. Each fires only if set.
     */
    @Override
    public void once() {
        if (beforeCallback != null) {
            beforeCallback.callback(this, 0);
        }
        if (afterCallback != null) {
            afterCallback.callback(this, 2);
        }
    }
}
