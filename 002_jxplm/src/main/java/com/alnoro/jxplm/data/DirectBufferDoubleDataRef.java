/*
 * Gives each double dataref one slot in a shared direct DoubleBuffer in native byte order, and
 * registers that slot's index with native code. The constructor claims a slot first and then
 * registers it. unregister hands the index back to the empties set. The static buffer, the empties
 * set and each instance's bufferPos are shared state across all instances. Whenever the buffer
 * object is replaced, doubleBufferReallocated receives the new one.
 */
package com.alnoro.jxplm.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dataref backed by a slot in a shared direct buffer.
 */
public class DirectBufferDoubleDataRef extends XPlaneDataRef {
    private static final Logger LOG = LogManager.getLogger(DirectBufferDoubleDataRef.class.getSimpleName());

    /**
     * Freed slot indices, kept sorted so that reuse always takes the lowest. They are only
     * consulted once the buffer has no unused capacity left.
     */
    static SortedSet<Integer> empties = new TreeSet<>();
    static DoubleBuffer buffer;

    int bufferPos;

    DirectBufferDoubleDataRef(String name, double value) {
        // The slot is allocated before registration because registerDirectDoubleDataAccessor takes
        // the slot index.
        bufferPos = allocateNewDouble(value);
        this.types = XPLM_TYPE_DOUBLE;
        this.writable = true;
        this.dataRefName = name;
        this.dataRefPtr = registerDirectDoubleDataAccessor(name, bufferPos);
        LOG.trace("Direct double dataref registered:" + dataRefName);
    }

    @Override
    public void unregister() {
        // A zero pointer marks an already-unregistered dataref. A second call therefore does
        // nothing, and the slot is never added to empties twice.
        if (dataRefPtr == 0) {
            return;
        }
        unregisterDataAccessor(this.dataRefPtr, 0, 0);
        XPlaneDataRefFactory.unregister(this);
        LOG.trace("Direct double dataref unregistered:" + dataRefName);

        empties.add(bufferPos);

        dataRefPtr = 0;
    }

    @Override
    public double getDoubleValue() {
        return buffer.get(bufferPos);
    }

    @Override
    public void setDoubleValue(double value) {
        buffer.put(bufferPos, value);
    }

    private int allocateNewDouble(double value) {
        if (buffer == null) {
            // On the first allocation, 4096 bytes gives 512 double slots.
            buffer = ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder()).asDoubleBuffer();
            doubleBufferReallocated(buffer);
        } else if (buffer.position() == buffer.capacity()) {
            // see if we have empty slots
            if (!empties.isEmpty()) {
                // take the smallest empty slot
                int empty = empties.first();
                empties.remove(empty);
                buffer.put(empty, value);
                LOG.trace("Direct double dataref reallocated: " + empty);
                return empty;
            } else {
                // With no free slot, the buffer grows by 4096 bytes. For example, a full 512-slot
                // buffer becomes 8192 bytes, which is 1024 slots. flip then limits the copy to the
                // filled range, so newBuffer's position ends at the old capacity and the next put
                // appends after the copied values.
                DoubleBuffer newBuffer = ByteBuffer.allocateDirect(buffer.capacity() * 8 + 4096).order(ByteOrder.nativeOrder()).asDoubleBuffer();
                buffer.flip();
                newBuffer.put(buffer);
                buffer = newBuffer;
                doubleBufferReallocated(buffer);
                LOG.trace("Double buffer reallocated.");
            }
        }
        // The new value is appended at the current position, and its index is that position minus
        // one. For example, the very first put lands at 0, the position becomes 1, and the method
        // returns 0.
        buffer.put(value);
        int pos = buffer.position() - 1;
        LOG.trace("Direct double dataref allocated: " + pos);
        return pos;
    }
}
