/*
 * Wraps a native object instance built from a loaded XPlaneObjectRef and a list of dataref names.
 * setPosition passes an XPlaneDrawInfo's native struct and the dataref values to native code. The
 * object and the draw info must be the X-Plane implementations, or the casts throw
 * ClassCastException.
 */
package com.alnoro.jxplm.scenery;

public class XPlaneInstance extends JXPLMInstance {
	private long ref = 0;

	public XPlaneInstance(JXPLMObjectRef obj, String[] datarefs) {
		XPlaneObjectRef or = (XPlaneObjectRef) obj;
		this.ref = XPlaneInstance.createInstance(or.objectRefPtr, datarefs);
	}

	@Override
	public void setPosition(JXPLMDrawInfo pos, float[] onGroundDatarefs) {
		XPlaneDrawInfo p = (XPlaneDrawInfo) pos;
		XPlaneInstance.setPosition(this.ref, p.drawInfoPtr, onGroundDatarefs);
	}

	@Override
	public void destroy() {
		XPlaneInstance.destroyInstance(this.ref);
	}

	private static native long createInstance(long ref, String[] datarefs);

	private static native void destroyInstance(long ptr);

	private static native void setPosition(long ptr, long drawInfoPtr, float[] onGroundDatarefs);

}
