/*
 * Abstract command handle. The static create and find go through JXPLM's command ref factory. Each
 * instance keeps at most one before-handler and one after-handler. The protected
 * beforehandlerCallback and afterhandlerCallback run the stored handler for a phase code. begin,
 * end and once are left to subclasses.
 */
package com.alnoro.jxplm.util;

import com.alnoro.jxplm.JXPLM;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class JXPLMCommandRef {

    private static final Logger log = LogManager.getLogger();

    /**
     * Null means no handler is registered for that slot.
     */
    protected JXPLMCommandCallback beforeCallback, afterCallback;

    public static JXPLMCommandRef create(String name, String description) throws CommandRefCreateException {
        return JXPLM.getCommandRefFactory().create(name, description);
    }

    public static JXPLMCommandRef find(String name) throws CommandRefNotFoundException {
        return JXPLM.getCommandRefFactory().find(name);
    }

    /**
     * Replaces any handler already in the chosen slot rather than adding another one; true selects
     * the before slot and false the after slot.
     */
    public void registerCommandHandler(JXPLMCommandCallback handler, boolean callBefore) {
        if (callBefore) {
            beforeCallback = handler;
        } else {
            afterCallback = handler;
        }
    }

    /**
     * Clears both slots by calling the single-slot version once for each.
     */
    public void unregisterCommandHandlers() {
        unregisterCommandHandler(true);
        unregisterCommandHandler(false);
    }

    public void unregisterCommandHandler(boolean callBefore) {
        if (callBefore) {
            beforeCallback = null;
        } else {
            afterCallback = null;
        }
    }

    /**
     * Phase codes passed on to the handlers as their int argument.
     */
    public static final int XPLM_COMMAND_BEGIN = 0,
            XPLM_COMMAND_CONTINUE = 1,
            XPLM_COMMAND_END = 2;

    public abstract void begin();

    public abstract void end();

    public abstract void once();

    /**
     * With no handler it returns true, so an empty slot never yields false; otherwise the
     * handler's own result is returned.
     */
    protected boolean beforehandlerCallback(int phase) {
        if (beforeCallback != null) {
            return beforeCallback.callback(this, phase);
        } else {
            return true;
        }

    }

    /**
     * Same rule as the before slot: true when empty, otherwise the handler's result.
     */
    protected boolean afterhandlerCallback(int phase) {

        if (afterCallback != null) {
            return afterCallback.callback(this, phase);
        } else {
            return true;
        }
    }

    /**
     * Nothing shown here assigns it, so toString prints CommandRef[null] until a subclass sets it.
     */
    protected String name;

    @Override
    public String toString() {
        return "CommandRef[" + name + "]";
    }

    public String getName() {
        return name;
    }

}
