/*
 * Backs one float-array dataref with its own direct FloatBuffer in native byte order. The length
 * set at construction is the array size and never grows. Reads and writes first move the buffer
 * position to offset, then copy in bulk.
 */
package com.alnoro.jxplm.client.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectBufferFloatArrayDataRef extends ClientDirectDataRef {
    
    private static final Logger LOG = LogManager.getLogger(DirectBufferFloatArrayDataRef.class.getSimpleName());

    private FloatBuffer buffer;
    private long infoPtr;

    DirectBufferFloatArrayDataRef(String name, int size) {
        super(name, XPLM_TYPE_FLOATARRAY);
        buffer = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        LOG.debug("Direct floatarray dataref registered:" + dataRefName);
    }

    @Override
    public void unregister() {
        super.unregister();
        LOG.debug("Direct floatarray dataref unregistered:" + dataRefName);
    }

    @Override
    public int getFloatArrayValue(int offset, float[] buf) {
        int count = buf.length;
        // Copies at most the values left after offset: with capacity 10, offset 8 and a buf of
        // length 5, count is 2. An offset above capacity makes position throw
        // IllegalArgumentException.
        count = Math.min(count, buffer.capacity() - offset);
        buffer.position(offset);        
        buffer.get(buf, 0, count);
        return count;
    }

    @Override
    public void setFloatArrayValue(float[] value, int offset, int size) {
        buffer.position(offset);
        // If size exceeds the room left after offset, put throws BufferOverflowException; the
        // buffer is never resized.
        buffer.put(value, 0, size);
    }

    @Override
    public int getFloatArraySize() {
        return buffer.capacity();
    }
}
