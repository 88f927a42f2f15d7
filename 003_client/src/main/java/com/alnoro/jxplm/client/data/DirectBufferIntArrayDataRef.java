/*
 * Backs one int-array dataref with its own direct IntBuffer in native byte order. Its fixed
 * length, set at construction, is the reported array size. Reads and writes set the position to
 * offset, then copy in bulk.
 */
package com.alnoro.jxplm.client.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectBufferIntArrayDataRef extends ClientDirectDataRef {
    
    private static final Logger LOG = LogManager.getLogger(DirectBufferIntArrayDataRef.class.getSimpleName());

    private IntBuffer buffer;
    private long infoPtr;

    DirectBufferIntArrayDataRef(String name, int size) {
        super(name, XPLM_TYPE_INTARRAY);
        buffer = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        LOG.debug("Direct intarray dataref registered:" + dataRefName);
    }

    @Override
    public void unregister() {        
        super.unregister();
        LOG.debug("Direct intarray dataref unregistered:" + dataRefName);
    }

    @Override
    public int getIntArrayValue(int offset, int[] buf) {
        int count = buf.length;
        // Copies only the values left after offset: with capacity 6, offset 4 and a buf of length
        // 3, count is 2. An offset above capacity makes position throw IllegalArgumentException.
        count = Math.min(count, buffer.capacity() - offset);
        buffer.position(offset);        
        buffer.get(buf, 0, count);
        return count;
    }

    @Override
    public void setIntArrayValue(int[] value, int offset, int size) {
        buffer.position(offset);
        // If size exceeds the room left after offset, put throws BufferOverflowException; the
        // buffer never grows.
        buffer.put(value, 0, size);
    }

    @Override
    public int getIntArraySize() {
        return buffer.capacity();
    }
}
