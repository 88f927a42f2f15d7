/*
 * Owns a native array of draw-info structs. The constructor allocates it with size entries, and
 * destroy frees it with the same size. Entries are read and written by index through the native
 * pointer, which XPlaneObjectRef and XPlaneInstance also read directly.
 */
package com.alnoro.jxplm.scenery;

public class XPlaneDrawInfo extends JXPLMDrawInfo {

	private final int size;
	/**
	 * Package-private so other scenery classes can hand the struct to native calls.
	 */
	long drawInfoPtr = 0;

	public XPlaneDrawInfo(int size) {
		this.size = size;
		this.drawInfoPtr = allocateDrawInfoStruct(this.size);
	}

	@Override
	public DrawInfoEntry getEntry(int index) {
		return getEntry(this.drawInfoPtr, index);
	}

	@Override
	public void setEntry(int index, DrawInfoEntry entry) {
		// Copies the position and the three orientation angles of the entry into the struct at
		// index.
		setEntry(this.drawInfoPtr, index, entry.x, entry.y, entry.z, entry.pitch, entry.heading, entry.roll);
	}

	@Override
	public int getSize() {
		return this.size;
	}

	@Override
	public void destroy() {
		freeDrawInfoStruct(this.drawInfoPtr, this.size);
	}

	private static native long allocateDrawInfoStruct(int size);

	private static native void freeDrawInfoStruct(long ptr, int size);

	private static native DrawInfoEntry getEntry(long ptr, int idx);

	private static native void setEntry(long ptr, int index, float x, float y, float z, float pitch, float heading, float roll);

}
