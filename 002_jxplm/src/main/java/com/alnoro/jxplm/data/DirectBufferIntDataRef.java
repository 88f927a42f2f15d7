/*
 * Stores each int dataref in one slot of a shared direct IntBuffer and registers the slot index
 * with native code. The static buffer and empties set, together with each instance's bufferPos,
 * are shared by all instances. unregister returns a slot to empties for later reuse. Each time the
 * buffer object is replaced, intBufferReallocated is given the new buffer.
 */
package com.alnoro.jxplm.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dataref backed by a slot in a shared direct buffer.
 */
public class DirectBufferIntDataRef extends XPlaneDataRef {
    private static final Logger LOG = LogManager.getLogger(DirectBufferIntDataRef.class.getSimpleName());

    /**
     * Sorted free slots. Allocation takes the first, which is the smallest, but only when the
     * buffer's capacity is used up.
     */
    static SortedSet<Integer> empties = new TreeSet<>();
    static IntBuffer buffer;

    int bufferPos;

    DirectBufferIntDataRef(String name, int value) {
        bufferPos = allocateNewInt(value);
        this.types = XPLM_TYPE_INT;
        this.writable = true;
        this.dataRefName = name;
        this.dataRefPtr = registerDirectIntDataAccessor(name, bufferPos);
        LOG.trace("Direct int dataref registered:" + dataRefName);
    }

    @Override
    public void unregister() {
        // The zero check keeps a repeated unregister from releasing the same slot twice.
        if (dataRefPtr == 0) {
            return;
        }
        unregisterDataAccessor(this.dataRefPtr, 0, 0);
        XPlaneDataRefFactory.unregister(this);
        LOG.trace("Direct int dataref unregistered:" + dataRefName);

        empties.add(bufferPos);

        dataRefPtr = 0;
    }

    @Override
    public int getIntValue() {
        return buffer.get(bufferPos);
    }

    @Override
    public void setIntValue(int value) {
        buffer.put(bufferPos, value);
    }

    private int allocateNewInt(int value) {
        if (buffer == null) {
            // On the first allocation, 4096 bytes gives 1024 int slots.
            buffer = ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder()).asIntBuffer();
            intBufferReallocated(buffer);
        } else if (buffer.position() == buffer.capacity()) {
            // see if we have empty slots
            if (!empties.isEmpty()) {
                // take the smallest empty slot
                int empty = empties.first();
                empties.remove(empty);
                buffer.put(empty, value);
                LOG.trace("Direct int dataref reallocated: " + empty);
                return empty;
            } else {
                // The new size in bytes is the old capacity times four plus 4096. For example, a
                // full 1024-slot buffer grows to 8192 bytes, which is 2048 slots. flip bounds the
                // copy to the filled slots, and the new position after the copy is the old
                // capacity.
                IntBuffer newBuffer = ByteBuffer.allocateDirect(buffer.capacity() * 4 + 4096).order(ByteOrder.nativeOrder()).asIntBuffer();
                buffer.flip();
                newBuffer.put(buffer);
                buffer = newBuffer;
                intBufferReallocated(buffer);
                LOG.trace("Int buffer reallocated.");
            }
        }
        // Appends the value, and the slot is the position minus one. For example, with 3 slots
        // already used, the value goes to index 3 and 3 is returned.
        buffer.put(value);
        int pos = buffer.position() - 1;
        LOG.trace("Direct int dataref allocated: " + pos);
        return pos;
    }
}
