/*
 * Keeps one dataref object per name. find, register and registerDirect first look the name up in a
 * static map that every factory instance shares, and only on a miss delegate to XPlaneDataRef and
 * store what it returns. XPlaneDataRef.unregister removes the entry, so the next lookup of that
 * name creates a new object.
 */
package com.alnoro.jxplm.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Default dataref factory that delegates to the DataRef classes.
 * 
 *
 */
public class XPlaneDataRefFactory implements DataRefFactory {

    /**
     * Static and keyed by dataref name, so every factory instance sees the same entries.
     */
    private static Map<String, JXPLMDataRef> dataRefCache = new HashMap<String, JXPLMDataRef>();

    public JXPLMDataRef find(String dataRefName) throws DataRefNotFoundException {
        JXPLMDataRef cached = dataRefCache.get(dataRefName);
        if (cached == null) {
            cached = XPlaneDataRef.find(dataRefName);
            dataRefCache.put(dataRefName, cached);
        }
        return cached;
    }

    public JXPLMDataRef register(String dataRefName, int dataType,
            boolean writable, DataReadAccessor readAccessor,
            DataWriteAccessor writeAccessor) throws DataRefCreateException {
        // If the name is already cached, the existing object is returned and the type, writable
        // flag and accessors passed in are ignored.
        JXPLMDataRef cached = dataRefCache.get(dataRefName);
        if (cached == null) {
            cached = XPlaneDataRef.register(dataRefName, dataType, writable, readAccessor,
                    writeAccessor);
            dataRefCache.put(dataRefName, cached);
        }
        return cached;
    }

    public JXPLMDataRef registerDirect(String dataRefName, int dataType,
            Object value) throws DataRefCreateException {
        JXPLMDataRef cached = dataRefCache.get(dataRefName);
        if (cached == null) {
            // XPlaneDataRef.registerDirect returns null for an unsupported type; that null is
            // stored, and because get then returns null a later call tries again.
            cached = XPlaneDataRef.registerDirect(dataRefName, dataType, value);
            dataRefCache.put(dataRefName, cached);
        }
        return cached;
    }

    static void unregister(JXPLMDataRef dataRef) {
        dataRefCache.remove(dataRef.getName());
    }

    /**
     * Returns the map's live values view, so it reflects later registrations and removals.
     */
    public Collection<JXPLMDataRef> listAll() {
        return dataRefCache.values();
    }
}
