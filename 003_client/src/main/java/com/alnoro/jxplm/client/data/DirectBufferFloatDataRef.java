/*
 * Stores each float dataref in one slot of a single direct FloatBuffer in native byte order,
 * shared by all instances; an instance keeps only its slot index. New refs append at the shared
 * position, and freed slots go into a sorted set for reuse. Getters and setters use absolute
 * indexing, so they leave the position alone.
 */
package com.alnoro.jxplm.client.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectBufferFloatDataRef extends ClientDirectDataRef {

    private static final Logger LOG = LogManager.getLogger(DirectBufferFloatDataRef.class.getSimpleName());

    /**
     * Indices of unregistered slots, smallest first; they are looked at only once the buffer is
     * full.
     */
    static SortedSet<Integer> empties = new TreeSet<>();
    static FloatBuffer buffer;
    int bufferPos;

    DirectBufferFloatDataRef(String name, float value) {
        super(name, XPLM_TYPE_FLOAT);
        this.bufferPos = allocateNewFloat(value);
        LOG.debug("Direct float dataref registered:" + dataRefName);
    }

    @Override
    public void unregister() {
        super.unregister();
        LOG.debug("Direct float dataref unregistered:" + dataRefName);
        // After this the slot can go to another ref, so this instance must not be used again.
        empties.add(bufferPos);
    }

    @Override
    public float getFloatValue() {
        return buffer.get(bufferPos);
    }

    @Override
    public void setFloatValue(float value) {
        buffer.put(bufferPos, value);
    }

    // Appends to the shared buffer; once full, reuses a freed slot or grows the buffer by 4096 bytes.
    private int allocateNewFloat(float value) {
        if (buffer == null) {
            buffer = ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder()).asFloatBuffer();
        } else if (buffer.position() == buffer.capacity()) {
            if (!empties.isEmpty()) {
                int empty = empties.first();
                empties.remove(empty);
                // An absolute put does not advance the position, so the buffer stays full and
                // later allocations keep drawing on empties first.
                buffer.put(empty, value);
                LOG.debug("Direct float dataref reallocated: " + empty);
                return empty;
            }
            // Capacity counts floats, so multiplying by 4 converts to bytes: 1024 floats (4096
            // bytes) become 8192 bytes, that is 2048 floats.
            FloatBuffer newBuffer = ByteBuffer.allocateDirect(buffer.capacity()*4 + 4096).order(ByteOrder.nativeOrder()).asFloatBuffer();
            // flip limits the old buffer to its written slots and rewinds it, so put copies them
            // all. newBuffer ends at the old capacity, where appending continues and existing
            // indices still point at the same values.
            buffer.flip();
            newBuffer.put(buffer);
            buffer = newBuffer;
            LOG.debug("Float buffer reallocated.");
        }

        buffer.put(value);
        // The relative put advanced the position one past the new slot.
        int pos = buffer.position() - 1;
        LOG.debug("Direct float dataref allocated: " + pos);
        return pos;
    }
}
