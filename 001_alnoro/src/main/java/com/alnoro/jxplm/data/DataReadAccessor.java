/*
 * Read-side callbacks for a registered dataref: scalar reads plus, for each array kind, a buffered
 * read starting at an offset and a size query.
 */
package com.alnoro.jxplm.data;

public interface DataReadAccessor {

    public int readInt();

    public float readFloat();

    public double readDouble();

    public int readIntArray(int offset, int[] buf);

    public int getIntArraySize();

    public int readFloatArray(int offset, float[] buf);

    public int getFloatArraySize();

    public int readData(int offset, byte[] buf);

    public int getDataArraySize();
}
