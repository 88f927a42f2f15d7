/*
 * Passes the client's key presses to a JXPLMKeySniffer: register stores the sniffer and adds this
 * helper as a client key listener, and each keyPressed goes through fireEvent to the sniffer's
 * keyEvent.
 */
package com.alnoro.jxplm.client.display;

import com.alnoro.jxplm.client.Client;
import com.alnoro.jxplm.display.JXPLMKeySniffer;
import com.alnoro.jxplm.display.KeySnifferHelper;

public class ClientKeySnifferHelper implements KeySnifferHelper, Client.KeyListener {

    private JXPLMKeySniffer sniffer;

    public void register(JXPLMKeySniffer sniffer, boolean beforeWindows) {
        this.sniffer = sniffer;
        // The sniffer is stored before the listener is added, so the first event finds it set.
        Client.getClient().addKeyListener(this);
    }

    public void unregister() {
        // Only the listener is removed; the sniffer reference stays in the field.
        Client.getClient().removeKeyListener(this);
    }

    private void fireEvent(char key, int flags, char virtualKey) {
        sniffer.keyEvent(key, flags, virtualKey);
    }

    @Override
    public void keyPressed(char key, int flags, char virtualKey) {
        fireEvent(key, flags, virtualKey);
    }

}
