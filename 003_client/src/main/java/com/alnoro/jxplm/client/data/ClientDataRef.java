/*
 * Wraps a named dataref whose values live outside this object. Each getter forwards to the
 * supplied read accessor, and each setter forwards to the write accessor only when the ref was
 * registered writable. Name, type flags and writability are fixed at construction. unregister
 * removes the name from the manager's shared map, unless the manager holds it as a resource-loaded
 * dataref.
 */
package com.alnoro.jxplm.client.data;

import com.alnoro.jxplm.data.DataReadAccessor;
import com.alnoro.jxplm.data.DataWriteAccessor;
import com.alnoro.jxplm.data.JXPLMDataRef;

public class ClientDataRef extends JXPLMDataRef {

    protected String dataRefName;
    private int dataType;
    /**
     * When false, no setter ever touches writeAccessor, so a read-only ref can be built with a
     * null writeAccessor.
     */
    private boolean writable;
    /**
     * Every getter calls this without a null check, so it must be non-null before any read.
     */
    private DataReadAccessor readAccessor;
    private DataWriteAccessor writeAccessor;

    public ClientDataRef(String dataRefName, int dataType, boolean writable, DataReadAccessor readAccessor, DataWriteAccessor writeAccessor) {
        this.dataRefName = dataRefName;
        this.dataType = dataType;
        this.writable = writable;
        this.readAccessor = readAccessor;
        this.writeAccessor = writeAccessor;
    }

    @Override
    public void unregister() {
        ClientDataRefManager.unregister(dataRefName);
    }

    @Override
    public int getIntValue() {
        return readAccessor.readInt();
    }

    @Override
    public void setIntValue(int value) {
        // A write to a read-only ref is dropped silently rather than raising an error; the same
        // guard precedes each setter.
        if (!writable) {
            return;
        }
        writeAccessor.writeInt(value);
    }

    @Override
    public float getFloatValue() {
        return readAccessor.readFloat();
    }

    @Override
    public void setFloatValue(float value) {
        if (!writable) {
            return;
        }
        writeAccessor.writeFloat(value);
    }

    @Override
    public double getDoubleValue() {
        return readAccessor.readDouble();
    }

    @Override
    public void setDoubleValue(double value) {
        if (!writable) {
            return;
        }
        writeAccessor.writeDouble(value);
    }

    @Override
    public int getFloatArrayValue(int offset, float[] buf) {
        // Returns whatever count the accessor reports; this class adds no bounds check on offset
        // or buf.
        return readAccessor.readFloatArray(offset, buf);
    }

    @Override
    public void setFloatArrayValue(float[] value, int offset, int size) {
        if (!writable) {
            return;
        }
        writeAccessor.writeFloatArray(value, offset, size);
    }

    @Override
    public int getFloatArraySize() {
        return readAccessor.getFloatArraySize();
    }

    @Override
    public int getIntArrayValue(int offset, int[] buf) {
        return readAccessor.readIntArray(offset, buf);
    }

    @Override
    public void setIntArrayValue(int[] value, int offset, int size) {
        if (!writable) {
            return;
        }
        writeAccessor.writeIntArray(value, offset, size);
    }

    @Override
    public int getIntArraySize() {
        return readAccessor.getIntArraySize();
    }

    @Override
    public int getDataValue(int offset, byte[] buf) {
        return readAccessor.readData(offset, buf);
    }

    @Override
    public void setDataValue(byte[] value, int offset, int size) {
        if (!writable) {
            return;
        }
        writeAccessor.writeData(value, offset, size);
    }

    @Override
    public int getDataSize() {
        return readAccessor.getDataArraySize();
    }

    @Override
    public int getTypes() {
        // Bit flags exactly as given at registration, for example 2 for float.
        return dataType;
    }

    @Override
    public boolean canWrite() {
        return writable;
    }

    @Override
    public String getName() {
        return dataRefName;
    }

    /**
     * Static one-slot scratch array shared by every instance; getFloatArrayElement reads a single
     * value into it and returns slot 0.
     */
    private static float[] floatBuf = new float[1];

    @Override
    public float getFloatArrayElement(int offset) {
        // Because buf has length 1, the accessor is asked for one value at offset. If it copies
        // nothing, the value left over from an earlier call is returned.
        readAccessor.readFloatArray(offset, floatBuf);
        return floatBuf[0];
    }

    private static int[] intBuf = new int[1];

    @Override
    public int getIntArrayElement(int offset) {
        // Same one-value read as getFloatArrayElement, through the shared int scratch array.
        readAccessor.readIntArray(offset, intBuf);
        return intBuf[0];
    }

}
