/*
 * Keeps draw entries in an array whose length, fixed by the constructor, is the reported size;
 * slots start null.
 */
package com.alnoro.jxplm.client.scenery;

import com.alnoro.jxplm.scenery.JXPLMDrawInfo;

public class ClientDrawInfo extends JXPLMDrawInfo {

    private DrawInfoEntry[] entries;

    public ClientDrawInfo(int size) {
        entries = new DrawInfoEntry[size];
    }

    @Override
    public int getSize() {
        return entries.length;
    }

    @Override
    public DrawInfoEntry getEntry(int index) {
        return entries[index];
    }

    @Override
    public void setEntry(int index, DrawInfoEntry entry) {
        this.entries[index] = entry;
    }

    public void destroy() {
        // Once cleared, getSize, getEntry and setEntry all throw NullPointerException.
        entries = null;
    }
}
