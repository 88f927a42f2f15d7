/*
 * Backs one int-array dataref with its own direct IntBuffer in native byte order and registers it
 * with native code. Registration returns the dataref pointer and an info pointer, and both are
 * needed again at unregistration. Reads and writes move the buffer's position before each bulk
 * transfer.
 */
package com.alnoro.jxplm.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dataref backed by its own direct buffer.
 */
public class DirectBufferIntArrayDataRef extends XPlaneDataRef {
    private static final Logger LOG = LogManager.getLogger(DirectBufferIntArrayDataRef.class.getSimpleName());

    private IntBuffer buffer;
    private long infoPtr;

    DirectBufferIntArrayDataRef(String name, int size) {
        // Each int takes four bytes, so the capacity in ints equals size. For example, a size of 8
        // allocates 32 bytes.
        buffer = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        this.types = XPLM_TYPE_INTARRAY;
        this.writable = true;
        this.dataRefName = name;
        long[] ret = registerDirectIntArrayDataAccessor(name, buffer);
        this.dataRefPtr = ret[0];
        this.infoPtr = ret[1];
        LOG.trace("Direct intarray dataref registered:" + dataRefName + ", dataRefPtr: " + dataRefPtr + ", infoPtr: " + infoPtr);
    }

    @Override
    public void unregister() {
        // Zero marks a dataref that has already been unregistered, which makes a second call a
        // no-op.
        if (dataRefPtr == 0) {
            return;
        }
        LOG.debug("Unregistering direct intarray dataref: " + dataRefName + ", dataRefPtr: " + this.dataRefPtr + ", infoPtr: " + infoPtr);
        unregisterDirectArrayDataAccessor(this.dataRefPtr, infoPtr);
        XPlaneDataRefFactory.unregister(this);
        LOG.trace("Direct intarray dataref unregistered:" + dataRefName);
        dataRefPtr = 0;
    }

    @Override
    public int getIntArrayValue(int offset, int[] buf) {
        // The count is clipped to the elements left after offset. For example, capacity 6, offset
        // 4 and a buf of length 10 return 2, and only the first two entries of buf are written.
        int count = buf.length;
        count = Math.min(count, buffer.capacity() - offset);
        buffer.position(offset);
        buffer.get(buf, 0, count);
        return count;
    }

    @Override
    public void setIntArrayValue(int[] value, int offset, int size) {
        // offset plus size must not exceed the capacity, otherwise put throws
        // BufferOverflowException.
        buffer.position(offset);
        buffer.put(value, 0, size);
    }

    @Override
    public int getIntArrayElement(int offset) {
        return buffer.get(offset);
    }

    @Override
    public int getIntArraySize() {
        return buffer.capacity();
    }
}
