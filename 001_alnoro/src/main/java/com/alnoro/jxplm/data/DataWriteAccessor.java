/*
 * Write-side callbacks for a registered dataref; each array write takes the source array, a start
 * offset and a size.
 */
package com.alnoro.jxplm.data;

public interface DataWriteAccessor {

    void writeInt(int value);

    void writeFloat(float value);

    void writeDouble(double value);

    void writeIntArray(int[] value, int offset, int size);

    void writeFloatArray(float[] value, int offset, int size);

    void writeData(byte[] value, int offset, int size);
}
