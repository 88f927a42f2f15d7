/*
 * Abstract dataref handle whose typed getters and setters are left to subclasses, with static
 * entry points that forward to the DataRefFactory held by JXPLM. find reports a missing name as a
 * checked exception, while findInternal turns it into an unchecked one. listRefs returns a sorted
 * copy, and the two register methods create new datarefs.
 */
package com.alnoro.jxplm.data;

import com.alnoro.jxplm.JXPLM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named dataref. Datarefs are compared, ordered and hashed by their name.
 *
 */
public abstract class JXPLMDataRef
        implements Comparable<JXPLMDataRef> {

    /**
     * Type codes are single bits, so several can be OR-ed into one int. For example, XPLM_TYPE_INT
     * | XPLM_TYPE_DOUBLE = 1 | 4 = 5, and 5 & XPLM_TYPE_FLOAT = 0.
     */
    public static final int XPLM_TYPE_UNKNOWN = 0;
    public static final int XPLM_TYPE_INT = 1;
    public static final int XPLM_TYPE_FLOAT = 2;
    public static final int XPLM_TYPE_DOUBLE = 4;
    public static final int XPLM_TYPE_FLOATARRAY = 8;
    public static final int XPLM_TYPE_INTARRAY = 16;
    public static final int XPLM_TYPE_DATA = 32;

    public abstract void unregister();

    public abstract int getIntValue();

    public abstract void setIntValue(int value);

    public abstract float getFloatValue();

    public abstract void setFloatValue(float value);

    public abstract double getDoubleValue();

    public abstract void setDoubleValue(double value);

    public abstract int getFloatArrayValue(int offset, float[] buf);

    public abstract void setFloatArrayValue(float[] value, int offset, int size);

    public abstract int getFloatArraySize();

    public abstract float getFloatArrayElement(int index);

    public abstract int getIntArrayValue(int offset, int[] buf);

    public abstract void setIntArrayValue(int[] value, int offset, int size);

    public abstract int getIntArraySize();

    public abstract int getIntArrayElement(int index);

    public abstract int getDataValue(int offset, byte[] buf);

    public abstract void setDataValue(byte[] value, int offset, int size);

    public abstract int getDataSize();

    public abstract int getTypes();

    public abstract boolean canWrite();

    public abstract String getName();

    /**
     * Use this for names the caller expects to exist. It wraps the checked
     * DataRefNotFoundException in a RuntimeException that keeps the original as its cause, so
     * callers need no try/catch.
     */
    public static JXPLMDataRef findInternal(String dataRefName) {
        try {
            return JXPLM.getDataRefFactory().find(dataRefName);
        } catch (DataRefNotFoundException e) {
            throw new RuntimeException("Could not find internal dataref: " + dataRefName, e);
        }
    }

    public static JXPLMDataRef find(String dataRefName)
            throws DataRefNotFoundException {
        return JXPLM.getDataRefFactory().find(dataRefName);
    }

    /**
     * The copy is sorted rather than the factory's collection, so this method never reorders the
     * factory's data. The returned list is ordered by compareTo and is free for the caller to
     * modify.
     */
    public static List<JXPLMDataRef> listRefs() {
        ArrayList<JXPLMDataRef> copy = new ArrayList<>(JXPLM.getDataRefFactory().listAll());
        Collections.sort(copy);
        return copy;
    }

    public static JXPLMDataRef register(String dataRefName, int dataType, boolean writable,
            DataReadAccessor readAccessor, DataWriteAccessor writeAccessor) throws DataRefCreateException {
        return JXPLM.getDataRefFactory().register(dataRefName, dataType, writable, readAccessor, writeAccessor);
    }

    public static JXPLMDataRef registerDirectDataref(String dataRefName, int dataType, Object value)
            throws DataRefCreateException {
        return JXPLM.getDataRefFactory().registerDirect(dataRefName, dataType, value);
    }

    /**
     * Any two subclass instances with the same name are equal, whatever their concrete class or
     * types. A null name on this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof JXPLMDataRef)) {
            return false;
        }
        JXPLMDataRef c = (JXPLMDataRef) o;
        return this.getName().equals(c.getName());
    }

    @Override
    public int compareTo(JXPLMDataRef r) {
        // A null argument returns 1, so null orders before every dataref.
        if (r == null) {
            return 1;
        }
        return this.getName().compareTo(r.getName());
    }

    /**
     * Hashes only the name, consistent with equals, so in a HashMap or HashSet datarefs behave as
     * keys by name.
     */
    @Override
    public int hashCode() {
        return this.getName().hashCode();
    }

}
