/*
 * Stores each int dataref in one slot of a single direct IntBuffer in native byte order, shared by
 * all instances; an instance keeps only its slot index. Allocation appends at the shared position,
 * and unregistered slots are queued for reuse. Access is by absolute index and never moves the
 * position.
 */
package com.alnoro.jxplm.client.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectBufferIntDataRef extends ClientDirectDataRef {

    private static final Logger LOG = LogManager.getLogger(DirectBufferIntDataRef.class.getSimpleName());

    /**
     * Sorted indices of freed slots; they are used only when the buffer has no room left to
     * append.
     */
    static SortedSet<Integer> empties = new TreeSet<>();
    static IntBuffer buffer;
    int bufferPos;

    DirectBufferIntDataRef(String name, int value) {
        super(name, XPLM_TYPE_INT);
        this.bufferPos = allocateNewInt(value);
        LOG.debug("Direct int dataref registered:" + dataRefName);
    }

    @Override
    public void unregister() {
        super.unregister();
        LOG.debug("Direct int dataref unregistered:" + dataRefName);
        // The slot can be handed to another ref after this, so this instance must not be used
        // again.
        empties.add(bufferPos);
    }

    @Override
    public int getIntValue() {
        return buffer.get(bufferPos);
    }

    @Override
    public void setIntValue(int value) {
        buffer.put(bufferPos, value);
    }

    // Appends to the shared buffer; once full, reuses a freed slot or grows the buffer by 4096 bytes.
    private int allocateNewInt(int value) {
        if (buffer == null) {
            buffer = ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder()).asIntBuffer();
        } else if (buffer.position() == buffer.capacity()) {
            if (!empties.isEmpty()) {
                int empty = empties.first();
                empties.remove(empty);
                // An absolute put leaves the position at capacity, so later allocations take from
                // empties again before growing.
                buffer.put(empty, value);
                LOG.debug("Direct int dataref reallocated: " + empty);
                return empty;
            }
            // Capacity counts ints, so multiplying by 4 gives bytes: 1024 ints (4096 bytes) become
            // 8192 bytes, that is 2048 ints.
            IntBuffer newBuffer = ByteBuffer.allocateDirect(buffer.capacity()*4 + 4096).order(ByteOrder.nativeOrder()).asIntBuffer();
            // flip makes every written slot readable from 0 so put copies them all. newBuffer
            // stops at the old capacity, where appending resumes and old indices stay valid.
            buffer.flip();
            newBuffer.put(buffer);
            buffer = newBuffer;
            LOG.debug("Int buffer reallocated.");
        }

        buffer.put(value);
        // The relative put left the position just past the slot it filled.
        int pos = buffer.position() - 1;
        LOG.debug("Direct int dataref allocated: " + pos);
        return pos;
    }
}
