/*
 * Base for datarefs whose storage the subclass owns. It keeps the name and type flags, reports the
 * ref as writable and routes unregister to the manager's shared registry. Every value accessor
 * here throws UnsupportedOperationException, so a subclass overrides just the getters and setters
 * for its own type. The element getters read through getFloatArrayValue or getIntArrayValue, so
 * they work only in subclasses that override those.
 */
package com.alnoro.jxplm.client.data;

import com.alnoro.jxplm.data.JXPLMDataRef;

public abstract class ClientDirectDataRef extends JXPLMDataRef {

    protected String dataRefName;
    /**
     * Bit flags supplied by the subclass constructor, for example XPLM_TYPE_DOUBLE, and returned
     * unchanged.
     */
    private int types;

    public ClientDirectDataRef(String dataRefName, int dataType) {
        this.dataRefName = dataRefName;
        this.types = dataType;
    }

    @Override
    public void unregister() {
        ClientDataRefManager.unregister(dataRefName);
    }

    @Override
    public int getTypes() {
        return types;
    }

    @Override
    public boolean canWrite() {
        // There is no read-only mode; setters for types the subclass does not override still
        // throw.
        return true;
    }

    @Override
    public String getName() {
        return dataRefName;
    }

    @Override
    public int getIntValue() {
        // Each unsupported accessor throws instead of returning a default, so using the wrong type
        // on a ref fails at once.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setIntValue(int value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float getFloatValue() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setFloatValue(float value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double getDoubleValue() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setDoubleValue(double value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getFloatArrayValue(int offset, float[] buf) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setFloatArrayValue(float[] value, int offset, int size) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getFloatArraySize() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getIntArrayValue(int offset, int[] buf) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setIntArrayValue(int[] value, int offset, int size) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getIntArraySize() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getDataValue(int offset, byte[] buf) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setDataValue(byte[] value, int offset, int size) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getDataSize() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Static one-slot scratch array shared by all instances of every subclass.
     */
    private static float[] floatBuf = new float[1];

    @Override
    public float getFloatArrayElement(int offset) {
        // Goes through the overridable getFloatArrayValue. In the float-array subclass, an offset
        // equal to the array size copies nothing, so the value left in floatBuf from the previous
        // call is returned.
        getFloatArrayValue(offset, floatBuf);
        return floatBuf[0];
    }

    private static int[] intBuf = new int[1];

    @Override
    public int getIntArrayElement(int offset) {
        // Same single-value read as getFloatArrayElement, using the shared int scratch array.
        getIntArrayValue(offset, intBuf);
        return intBuf[0];
    }

}
