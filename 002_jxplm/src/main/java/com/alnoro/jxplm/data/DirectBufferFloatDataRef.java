package com.alnoro.jxplm.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dataref backed by a slot in a shared direct buffer.
 */
public class DirectBufferFloatDataRef extends XPlaneDataRef {
    private static final Logger LOG = LogManager.getLogger(DirectBufferFloatDataRef.class.getSimpleName());

    /**
     * Slot indices freed by unregister. The smallest is reused first, and only once the buffer has
     * no unused tail left.
     */
    static SortedSet<Integer> empties = new TreeSet<>();
    /**
     * One native-order buffer shared by all instances. It stays null until the first dataref is
     * created.
     */
    static FloatBuffer buffer;

    int bufferPos;

    DirectBufferFloatDataRef(String name, float value) {
        bufferPos = allocateNewFloat(value);
        this.types = XPLM_TYPE_FLOAT;
        this.writable = true;
        this.dataRefName = name;
        this.dataRefPtr = registerDirectFloatDataAccessor(name, bufferPos);
        LOG.trace("Direct float dataref registered:" + dataRefName);
    }

    @Override
    public void unregister() {
        // Zero marks an already-unregistered dataref. A second call neither unregisters twice nor
        // frees the slot twice.
        if (dataRefPtr == 0) {
            return;
        }
        unregisterDataAccessor(this.dataRefPtr, 0, 0);
        XPlaneDataRefFactory.unregister(this);
        LOG.trace("Direct float dataref unregistered:" + dataRefName);

        // The slot is freed only after native unregistration, so no new dataref takes it while the
        // old registration exists.
        empties.add(bufferPos);

        dataRefPtr = 0;
    }

    @Override
    public float getFloatValue() {
        return buffer.get(bufferPos);
    }

    @Override
    public void setFloatValue(float value) {
        buffer.put(bufferPos, value);
    }

    private int allocateNewFloat(float value) {
        if (buffer == null) {
            buffer = ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder()).asFloatBuffer();
            floatBufferReallocated(buffer);
        } else if (buffer.position() == buffer.capacity()) {
            // see if we have empty slots
            if (!empties.isEmpty()) {
                // take the smallest empty slot
                int empty = empties.first();
                empties.remove(empty);
                buffer.put(empty, value);
                LOG.trace("Direct float dataref reallocated: " + empty);
                return empty;
            } else {
                // capacity * 4 bytes keeps the old size and 4096 adds 1024 floats. 1024 slots
                // (4096 bytes) become 2048 (8192 bytes).
                FloatBuffer newBuffer = ByteBuffer.allocateDirect(buffer.capacity() * 4 + 4096).order(ByteOrder.nativeOrder()).asFloatBuffer();
                // Flip sets limit to the old position (equal to capacity) and position to 0. Slots
                // keep their indices, and new ones append after them.
                buffer.flip();
                newBuffer.put(buffer);
                buffer = newBuffer;
                floatBufferReallocated(buffer);
                LOG.trace("Float buffer reallocated.");
            }
        }
        buffer.put(value);
        // put advanced the position, so the slot just written is the one before it.
        int pos = buffer.position() - 1;
        LOG.trace("Direct float dataref allocated: " + pos);
        return pos;
    }
}
