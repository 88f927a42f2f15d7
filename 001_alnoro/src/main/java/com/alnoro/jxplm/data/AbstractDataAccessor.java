/*
 * Implements both accessor interfaces in one class, so a single subclass instance can be passed as
 * both readAccessor and writeAccessor to JXPLMDataRef.register. Because every default throws
 * instead of returning a value, a call to an operation the subclass did not override fails only at
 * runtime, never at compile time.
 */
package com.alnoro.jxplm.data;

/**
 *
 * Accessor whose operations all throw UnsupportedOperationException;
 * subclasses override only the operations they support.
 *
 */
public class AbstractDataAccessor implements DataReadAccessor, DataWriteAccessor {

    @Override
    public int readInt() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public float readFloat() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double readDouble() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Each array kind has a read method taking the start offset and a destination buffer, plus a
     * separate size method. Overriding only one of the pair leaves the other still throwing.
     */
    @Override
    public int readIntArray(int offset, int[] buf) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getIntArraySize() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readFloatArray(int offset, float[] buf) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getFloatArraySize() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int readData(int offset, byte[] buf) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getDataArraySize() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeInt(int value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeFloat(float value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeDouble(double value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Array writes take the source array first, then offset and size. This is the reverse of the
     * reads, which take the offset first and the buffer second.
     */
    @Override
    public void writeIntArray(int[] value, int offset, int size) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeFloatArray(float[] value, int offset, int size) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeData(byte[] value, int offset, int size) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
