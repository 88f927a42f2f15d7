/*
 * Registers a custom dataref whose reads and writes are delegated to caller-supplied accessor
 * objects rather than kept in a buffer. The constructor passes the name, type, writability and
 * both accessors to native registration and keeps the returned pointer. Each typed getter calls
 * readAccessor, and each setter calls writeAccessor. Array and byte-data getters return whatever
 * count the accessor reports.
 */
package com.alnoro.jxplm.data;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Custom dataref backed by Java accessors.
 */
class JavaBackedDataRef extends XPlaneDataRef {
    private DataReadAccessor readAccessor;
    private DataWriteAccessor writeAccessor;
    private long readRef;
    private long writeRef;

    private static final Logger LOG = LogManager.getLogger(XPlaneDataRef.class.getSimpleName());

    /**
     * The setters call writeAccessor directly and the getters call readAccessor directly, so each
     * one needs a non-null accessor before it is used.
     */
    JavaBackedDataRef(String dataRefName, int dataType, boolean writable, DataReadAccessor readAccessor, DataWriteAccessor writeAccessor) {
        this.dataRefName = dataRefName;
        this.readAccessor = readAccessor;
        this.writeAccessor = writeAccessor;
        this.types = dataType;
        this.writable = writable;
        this.dataRefPtr = registerDataAccessor(dataRefName, dataType, writable, readAccessor, writeAccessor);
        LOG.debug("Custom dataref registered:" + dataRefName);
    }

    @Override
    public void unregister() {
        // Zero marks a dataref that was never registered or was already unregistered, so this call
        // returns without touching native code or the factory.
        if (dataRefPtr == 0) {
            return;
        }
        unregisterDataAccessor(this.dataRefPtr, this.readRef, this.writeRef);
        XPlaneDataRefFactory.unregister(this);
        dataRefPtr = 0;
    }

    @Override
    public int getIntValue() {
        return readAccessor.readInt();
    }

    @Override
    public void setIntValue(int value) {
        writeAccessor.writeInt(value);
    }

    @Override
    public float getFloatValue() {
        return readAccessor.readFloat();
    }

    @Override
    public void setFloatValue(float value) {
        writeAccessor.writeFloat(value);
    }

    @Override
    public double getDoubleValue() {
        return readAccessor.readDouble();
    }

    @Override
    public void setDoubleValue(double value) {
        writeAccessor.writeDouble(value);
    }

    @Override
    public int getFloatArrayValue(int offset, float[] buf) {
        return readAccessor.readFloatArray(offset, buf);
    }

    @Override
    public void setFloatArrayValue(float[] value, int offset, int size) {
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
        writeAccessor.writeData(value, offset, size);
    }

    @Override
    public int getDataSize() {
        return readAccessor.getDataArraySize();
    }
}
