package com.alnoro.jxplm.client.data;

import com.alnoro.jxplm.data.JXPLMDataRef;

import java.nio.charset.StandardCharsets;

public class InternalClientDataRef extends JXPLMDataRef {

    private final String name;
    private Object value;
    private final boolean writable;
    /**
     * Stays 0 when the value matches none of the checked classes, null included, and setValue
     * never updates it.
     */
    private int type;

    public InternalClientDataRef(String name, Object value, boolean writable) {
        this.name = name;
        this.value = value;
        this.writable = writable;

        if (value instanceof Integer) this.type = XPLM_TYPE_INT;
        else if (value instanceof Float) this.type = XPLM_TYPE_FLOAT;
        else if (value instanceof Double) this.type = XPLM_TYPE_DOUBLE;
        else if (value instanceof String) this.type = XPLM_TYPE_DATA;
        else if (value instanceof float[]) this.type = XPLM_TYPE_FLOATARRAY;
        else if (value instanceof int[]) this.type = XPLM_TYPE_INTARRAY;
        else if (value instanceof byte[]) {
            // A byte[] is kept as a String, so it reports XPLM_TYPE_DATA, the same as a String
            // value.
            this.type = XPLM_TYPE_DATA;
            // Decoded with ISO-8859-1, one char per byte, so any bytes come back unchanged when
            // getDataValue, setDataValue and getDataSize re-encode with that same charset.
            this.value = new String((byte[]) value, StandardCharsets.ISO_8859_1);
        }
    }

    public void unregister() {
        // Removal is keyed by the name given at construction, not by this object.
        ClientDataRefManager.unregister(name);
    }

    public int getIntValue() {
        return (Integer) value;
    }

    public void setIntValue(int value) {
        if (!writable) {
            return;
        }

        this.value = value;
    }

    public void setIntValueI(int value) {
        this.value = value;
    }

    public float getFloatValue() {
        // A Double-backed ref can still be read as float; for example 2.5 becomes 2.5f, with
        // precision lost where a float cannot hold the value.
        if (value instanceof Double) return (float) ((double) (Double) value);
        return (Float) value;
    }

    @Override
    public void setFloatValue(float value) {
        if (!writable) {
            return;
        }

        this.value = value;
    }

    public void setFloatValueI(float value) {
        this.value = value;
    }

    public double getDoubleValue() {
        // A Float-backed ref reads as double by widening, which loses nothing.
        if (value instanceof Float) return (Float) value;
        return (Double) value;
    }

    public void setDoubleValue(double value) {
        if (!writable) {
            return;
        }

        this.value = value;
    }

    public void setDoubleValueI(double value) {
        this.value = value;
    }

    public int getFloatArrayValue(int offset, float[] buf) {
        int count = buf.length;

        float[] f = (float[]) value;
        // Copies only what fits in buf and what remains after offset; with 10 elements, offset 7
        // and a buf of 4, count is 3 and buf[3] is left untouched. An offset past the end gives a
        // negative count, which System.arraycopy rejects with an exception.
        count = Math.min(count, f.length - offset);

        System.arraycopy(f, offset, buf, 0, count);

        return count;
    }

    @Override
    public void setFloatArrayValue(float[] value, int offset, int size) {
        if (!writable) {
            return;
        }

        // Writes in place into the stored array, which cannot grow; offset + size past its length
        // throws ArrayIndexOutOfBoundsException.
        float[] f = (float[]) this.value;
        for (int i = 0; i < size; i++) {
            f[offset + i] = value[i];
        }
    }

    public void setFloatArrayValueI(float[] value, int offset, int size) {
        float[] f = (float[]) this.value;
        for (int i = 0; i < size; i++) {
            f[offset + i] = value[i];
        }
    }

    public int getFloatArraySize() {
        float[] f = (float[]) value;

        return f.length;
    }

    public int getIntArrayValue(int offset, int[] buf) {
        int[] f = (int[]) value;
        int count = buf.length;
        count = Math.min(count, f.length - offset);

        System.arraycopy(f, offset, buf, 0, count);

        return count;
    }

    @Override
    public void setIntArrayValue(int[] value, int offset, int size) {
        if (!writable) {
            return;
        }

        int[] i = (int[]) this.value;
        for (int j = 0; j < size; j++) {
            i[offset + j] = value[j];
        }
    }

    public void setIntArrayValueI(int[] value, int offset, int size) {
        int[] i = (int[]) this.value;
        for (int j = 0; j < size; j++) {
            i[offset + j] = value[j];
        }
    }

    public int getIntArraySize() {
        int[] f = (int[]) value;

        return f.length;
    }

    public int getDataValue(int offset, byte[] buf) {
        String s = (String) value;
        // The stored String is re-encoded on each call, and ISO-8859-1 maps every char back to the
        // byte it came from. With 10 bytes stored, offset 4 and a buf of 8, count is 6.
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);

        int count = buf.length;
        count = Math.min(count, b.length - offset);

        System.arraycopy(b, offset, buf, 0, count);

        return count;
    }

    public void setDataValue(byte[] value, int offset, int size) {
        if (!writable) {
            return;
        }

        String s = (String) this.value;
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        // The loop stops at the current byte length, so data can be overwritten but never
        // lengthened; with 4 bytes, offset 2 and size 5, only indices 2 and 3 change.
        for (int i = offset; i < Math.min(offset + size, b.length); i++) {
            b[i] = value[i - offset];
        }
        // The edited bytes become a new String, because the old String cannot be changed.
        this.value = new String(b, StandardCharsets.ISO_8859_1);
    }

    public void setDataValueI(byte[] value, int offset, int size) {
        String s = (String) this.value;
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = offset; i < Math.min(offset + size, b.length); i++) {
            b[i] = value[i - offset];
        }
        this.value = new String(b, StandardCharsets.ISO_8859_1);
    }

    public int getDataSize() {
        String s = (String) this.value;
        // Equals the String length, since ISO-8859-1 uses one byte per char.
        return s.getBytes(StandardCharsets.ISO_8859_1).length;
    }

    public int getTypes() {
        // Reports the type fixed by the constructor, even after setValue stores an object of
        // another class.
        return type;
    }

    public boolean canWrite() {
        return writable;
    }

    public String getName() {
        return this.name;
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * A single buffer shared by every instance; getFloatArrayElement fills index 0 and reads it
     * back straight away.
     */
    private static float[] floatBuf = new float[1];

    public float getFloatArrayElement(int offset) {
        getFloatArrayValue(offset, floatBuf);
        return floatBuf[0];
    }

    private static int[] intBuf = new int[1];

    public int getIntArrayElement(int offset) {
        getIntArrayValue(offset, intBuf);
        return intBuf[0];
    }
}
