/*
 * Backs one float-array dataref with its own direct FloatBuffer in native byte order and hands it
 * to native registration. That registration returns two handles: the dataref pointer, and an info
 * pointer that unregister later passes back.
 */
package com.alnoro.jxplm.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dataref backed by its own direct buffer.
 */
public class DirectBufferFloatArrayDataRef extends XPlaneDataRef {
    private static final Logger LOG = LogManager.getLogger(DirectBufferFloatArrayDataRef.class.getSimpleName());

    private FloatBuffer buffer;
    private long infoPtr;

    DirectBufferFloatArrayDataRef(String name, int size) {
        // Each float takes four bytes, so the buffer's capacity in floats equals size.
        buffer = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.types = XPLM_TYPE_FLOATARRAY;
        this.writable = true;
        this.dataRefName = name;
        long[] ret = registerDirectFloatArrayDataAccessor(name, buffer);
        this.dataRefPtr = ret[0];
        this.infoPtr = ret[1];
        LOG.trace("Direct floatarray dataref registered:" + dataRefName);
    }

    @Override
    public void unregister() {
        // A zero pointer means this dataref is already unregistered, so repeated calls return
        // early.
        if (dataRefPtr == 0) {
            return;
        }
        unregisterDirectArrayDataAccessor(this.dataRefPtr, infoPtr);
        XPlaneDataRefFactory.unregister(this);
        LOG.trace("Direct floatarray dataref unregistered:" + dataRefName);
        dataRefPtr = 0;
    }

    @Override
    public int getFloatArrayValue(int offset, float[] buf) {
        // Copies at most what remains after offset. For example, capacity 10, offset 8 and a buf
        // of length 5 give a count of 2. The caller learns from the return value how many elements
        // were filled.
        int count = buf.length;
        count = Math.min(count, buffer.capacity() - offset);
        buffer.position(offset);
        buffer.get(buf, 0, count);
        return count;
    }

    @Override
    public void setFloatArrayValue(float[] value, int offset, int size) {
        // offset plus size must fit within the capacity, otherwise put throws
        // BufferOverflowException. Values are taken from value starting at index 0.
        buffer.position(offset);
        buffer.put(value, 0, size);
    }

    @Override
    public int getFloatArraySize() {
        return buffer.capacity();
    }

    @Override
    public float getFloatArrayElement(int offset) {
        return buffer.get(offset);
    }
}
