/*
 * Keeps one process-wide registry of datarefs keyed by name, held in static maps that all
 * instances share. Callers register accessor-backed refs, create value-holding refs or register
 * direct-buffer refs, and find and listAll read that same map. A second map holds refs built from
 * the bundled DataRefs.txt resource, loaded the first time getXplaneRefs finds it empty. Those
 * names are also in the main map, and unregister leaves them in place.
 */
package com.alnoro.jxplm.client.data;

import com.alnoro.jxplm.client.Client;
import com.alnoro.jxplm.data.DataReadAccessor;
import com.alnoro.jxplm.data.DataRefCreateException;
import com.alnoro.jxplm.data.DataRefFactory;
import com.alnoro.jxplm.data.DataRefNotFoundException;
import com.alnoro.jxplm.data.DataWriteAccessor;
import com.alnoro.jxplm.data.JXPLMDataRef;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

public class ClientDataRefManager implements DataRefFactory {

    /**
     * Refs from register, create, registerDirect and the resource loader all end up here; a later
     * put under the same name replaces the earlier entry.
     */
    private static Map<String, JXPLMDataRef> dataRefs = new HashMap<String, JXPLMDataRef>();

    /**
     * Sorted by name; a name present here turns unregister into a no-op.
     */
    private static Map<String, InternalClientDataRef> xplaneDatarefs = new TreeMap<>();

    @Override
    public JXPLMDataRef find(String dataRefName) throws DataRefNotFoundException {
        JXPLMDataRef ref = dataRefs.get(dataRefName);
        if (ref == null) {
            throw new DataRefNotFoundException("Could not find dataref: " + dataRefName);
        }
        return ref;
    }

    @Override
    public JXPLMDataRef register(String dataRefName, int dataType, boolean writable, DataReadAccessor readAccessor, DataWriteAccessor writeAccessor) throws DataRefCreateException {
        // Registering an existing name returns the existing ref, even one of another kind, and
        // ignores the new type, writability and accessors.
        JXPLMDataRef ref = dataRefs.get(dataRefName);
        if (ref != null) {
            return ref;
        }
        ref = new ClientDataRef(dataRefName, dataType, writable, readAccessor, writeAccessor);
        dataRefs.put(dataRefName, ref);
        return ref;
    }

    public InternalClientDataRef create(String dataRefName, boolean writable, Object value) throws DataRefCreateException {
        // Unlike register, a duplicate name is an error here, whichever path registered it first.
        if (dataRefs.containsKey(dataRefName)) {
            throw new DataRefCreateException("Dataref with allready registered: " + dataRefName);
        }
        InternalClientDataRef ref = new InternalClientDataRef(dataRefName, value, writable);
        dataRefs.put(dataRefName, ref);
        return ref;
    }

    public static void unregister(String dataRefName) {
        // ClientDataRef and ClientDirectDataRef both route their unregister through here, so
        // resource-loaded names can never be removed.
        if (xplaneDatarefs.containsKey(dataRefName)) {
            return;
        }
        dataRefs.remove(dataRefName);
    }

    /**
     * dataType is a bit flag: 1 int, 2 float, 4 double, 8 float array, 16 int array. Any other
     * value returns null. value must match the type or the cast throws ClassCastException. The
     * result is added to dataRefs, so find() returns it until it is unregistered.
     */
    public JXPLMDataRef registerDirect(String dataRefName, int dataType, Object value) throws DataRefCreateException {
        JXPLMDataRef ref = null;
        switch (dataType) {
            case JXPLMDataRef.XPLM_TYPE_INT:
                ref = new DirectBufferIntDataRef(dataRefName, (int) value);
                break;
            case JXPLMDataRef.XPLM_TYPE_FLOAT:
                ref = new DirectBufferFloatDataRef(dataRefName, (float) value);
                break;
            case JXPLMDataRef.XPLM_TYPE_DOUBLE:
                ref = new DirectBufferDoubleDataRef(dataRefName, (double) value);
                break;
            case JXPLMDataRef.XPLM_TYPE_FLOATARRAY:
                float[] farray = (float[]) value;
                ref = new DirectBufferFloatArrayDataRef(dataRefName, farray.length);
                ref.setFloatArrayValue(farray, 0, farray.length);
                break;
            case JXPLMDataRef.XPLM_TYPE_INTARRAY:
                int[] iarray = (int[]) value;
                ref = new DirectBufferIntArrayDataRef(dataRefName, iarray.length);
                ref.setIntArrayValue(iarray, 0, iarray.length);
                break;
        }
        // Unlike create, an existing entry under the same name is overwritten without error.
        if (ref != null) {
            dataRefs.put(dataRefName, ref);
        }
        return ref;
    }

    @Override
    public Collection<JXPLMDataRef> listAll() {
        // Returns the HashMap's live values view, so later registrations and removals show through
        // it.
        return dataRefs.values();
    }

    private void initXPlaneDatarefs() {
        // If the resource is absent, getResourceAsStream returns null and building the
        // InputStreamReader throws NullPointerException.
        InputStream is = Client.class.getResourceAsStream("/DataRefs.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        // skip the header line
        try {
            // A read failure here is only logged, and parsing continues with whatever the reader
            // yields next.
            reader.readLine();
        } catch (IOException ex) {
            LogManager.getLogger().log(Level.FATAL, "", ex);
        }
        reader.lines().forEach((line) -> {
            // Columns are split on whitespace: name, type, then a writable flag. Only the exact
            // token y makes a ref writable, and lines with fewer than three columns are skipped.
            // For example, a line a/b int[8] y gives a writable ref a/b holding new int[8].
            String[] tokens = line.split("\\s+");
            if (tokens.length < 3) {
                return;
            }
            String name = tokens[0];
            String type = tokens[1];
            boolean writable = "y".equals(tokens[2]);
            try {
                // create throws for a name that is already registered, so such a line is logged
                // and left out of xplaneDatarefs.
                InternalClientDataRef ref = create(name, writable, initValueFromType(type));
                xplaneDatarefs.put(name, ref);
            } catch (DataRefCreateException ex) {
                LogManager.getLogger(Client.class.getName()).log(Level.ERROR, "", ex);
            }
        });
        try {
            reader.close();
        } catch (IOException ex) {
            LogManager.getLogger().log(Level.FATAL, "", ex);
        }
    }

    private Object initValueFromType(String type) {
        // A scalar int, float or double gets a zero of that type; any other scalar type name falls
        // through to null.
        if(type.indexOf('[') == -1) {
            switch (type) {
                case "int":
                    return 0;
                case "float":
                    return 0.0f;
                case "double":
                    return 0.0;
            }
        } else {
            // Multiplies every bracketed dimension. float[4][3] splits into float, 4] and 3]; each
            // part loses its trailing bracket, giving dim 12 and new float[12]. A non-numeric
            // dimension throws NumberFormatException out of the loader.
            String[] t = type.split("\\[");
            type = t[0];
            int dim = 1;
            for(int k = 1; k < t.length; k++) {
                dim *= Integer.valueOf(t[k].substring(0, t[k].length() - 1));
            }
            
            // Arrays are built only for int, float and byte elements; any other element type
            // returns null.
            switch (type) {
                case "int":
                    return new int[dim];
                case "float":
                    return new float[dim];
                case "byte":
                    return new byte[dim];
            }            
        }
        return null;
    }

    public Map<String, InternalClientDataRef> getXplaneRefs() {
        // If the resource produces no refs, the map stays empty and the file is read again on the
        // next call.
        if (xplaneDatarefs.isEmpty()) {
            initXPlaneDatarefs();
        }
        return xplaneDatarefs;
    }

}
