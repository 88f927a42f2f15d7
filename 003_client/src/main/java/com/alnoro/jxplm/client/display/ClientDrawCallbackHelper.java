/*
 * Bridges a JXPLMDrawCallback to the client: register stores the callback with its phase and
 * before flag, then adds this helper to the client's draw callbacks. The client then calls back
 * through callback, getPhase and isBefore.
 */
package com.alnoro.jxplm.client.display;

import com.alnoro.jxplm.client.Client;
import com.alnoro.jxplm.display.DrawCallbackCreateException;
import com.alnoro.jxplm.display.DrawCallbackHelper;
import com.alnoro.jxplm.display.JXPLMDrawCallback;

public class ClientDrawCallbackHelper implements DrawCallbackHelper {

    private JXPLMDrawCallback jcallback;
    private int phase;
    private boolean before;

    public void register(JXPLMDrawCallback jcallback, int phase, boolean before) throws DrawCallbackCreateException {
        this.jcallback = jcallback;
        this.phase = phase;
        this.before = before;

        // The fields are set before this call so the client can read phase and before as soon as
        // the helper is added.
        Client.getClient().registerDrawCallback(this);
    }

    public int callback(int phase, boolean isBefore) {
        // Forwards the phase and flag passed in, not the stored ones; register must run first, or
        // jcallback is null.
        return jcallback.callback(phase, isBefore);
    }

    public void unregister() {
        Client.getClient().unregisterDrawCallback(this);
    }

    public int getPhase() {
        return this.phase;
    }

    public boolean isBefore() {
        return this.before;
    }

}
