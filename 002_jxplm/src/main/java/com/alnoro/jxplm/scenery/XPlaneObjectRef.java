package com.alnoro.jxplm.scenery;

public class XPlaneObjectRef extends JXPLMObjectRef {
	/**
	 * Package-visible so XPlaneInstance can create instances from it.
	 */
	long objectRefPtr = 0;
	private boolean loaded = false;

	/**
	 * Package-private; instances are created by the factory implementation. This
	 * class cannot be used as a factory for object references.
	 * 
	 * @param objRefPtr the native object reference pointer.
	 */
	XPlaneObjectRef(long objRefPtr) {
		// Built only by XPlaneSceneryFactory after loadObjectN returned a nonzero pointer.
		this.objectRefPtr = objRefPtr;
		this.loaded = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unload() {
		XPlaneObjectRef.unloadN(this.objectRefPtr);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(float x, float y, float z, float pitch, float heading, float roll) {
		XPlaneObjectRef.drawN(this.objectRefPtr, x, y, z, pitch, heading, roll);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(JXPLMDrawInfo drawInfo) {
		// Draws getSize() entries from the struct in one native call; drawInfo must be an
		// XPlaneDrawInfo.
		XPlaneObjectRef.drawInstancesN(this.objectRefPtr, drawInfo.getSize(), ((XPlaneDrawInfo) drawInfo).drawInfoPtr);
	}

	private static native void unloadN(long objectRefPtr);

	private static native void drawN(long objectRefPtr, float x, float y, float z, float pitch, float heading, float roll);

	private static native void drawInstancesN(long objectRefPtr, int n, long infoStruct);

}
