/*
 * Stores each double dataref in one slot of a single direct DoubleBuffer in native byte order,
 * shared by all instances; an instance keeps only its slot index. New refs append at the buffer
 * position, and unregistered slots are queued for reuse. Reads and writes use absolute get and put
 * at the slot, so they never move the shared position.
 */
package com.alnoro.jxplm.client.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectBufferDoubleDataRef extends ClientDirectDataRef {

    private static final Logger LOG = LogManager.getLogger(DirectBufferDoubleDataRef.class.getSimpleName());

    /**
     * Freed slot indices, lowest first; they are consulted only when the buffer is full.
     */
    static SortedSet<Integer> empties = new TreeSet<>();
    static DoubleBuffer buffer;
    int bufferPos;

    DirectBufferDoubleDataRef(String name, double value) {
        super(name, XPLM_TYPE_DOUBLE);
        this.bufferPos = allocateNewDouble(value);
        LOG.debug("Direct double dataref registered:" + dataRefName);
    }

    @Override
    public void unregister() {
        super.unregister();
        LOG.debug("Direct double dataref unregistered:" + dataRefName);
        // The slot is queued after the registry removal, and a later allocation can give it to
        // another ref, so this instance must not be read or written afterwards.
        empties.add(bufferPos);
    }

    @Override
    public double getDoubleValue() {
        return buffer.get(bufferPos);
    }

    @Override
    public void setDoubleValue(double value) {
        buffer.put(bufferPos, value);
    }

    // Appends to the shared buffer; once full, reuses a freed slot or grows the buffer by 4096 bytes.
    private int allocateNewDouble(double value) {
        if (buffer == null) {
            buffer = ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder()).asDoubleBuffer();
        } else if (buffer.position() == buffer.capacity()) {
            if (!empties.isEmpty()) {
                int empty = empties.first();
                empties.remove(empty);
                // An absolute put leaves the position at capacity, so the buffer stays full and
                // the next allocation checks empties again first.
                buffer.put(empty, value);
                LOG.debug("Direct double dataref reallocated: " + empty);
                return empty;
            }
            // Capacity counts doubles, so multiplying by 8 gives bytes: 512 doubles (4096 bytes)
            // become 8192 bytes, that is 1024 doubles.
            DoubleBuffer newBuffer = ByteBuffer.allocateDirect(buffer.capacity()*8 + 4096).order(ByteOrder.nativeOrder()).asDoubleBuffer();
            // flip sets the limit to the old position and rewinds to 0, so put copies every slot.
            // newBuffer then sits at the old capacity, where appending resumes with all old
            // indices still valid.
            buffer.flip();
            newBuffer.put(buffer);
            buffer = newBuffer;
            LOG.debug("Double buffer reallocated.");
        }

        buffer.put(value);
        // The relative put moved the position one past the slot just written.
        int pos = buffer.position() - 1;
        LOG.debug("Direct double dataref allocated: " + pos);
        return pos;
    }
}
