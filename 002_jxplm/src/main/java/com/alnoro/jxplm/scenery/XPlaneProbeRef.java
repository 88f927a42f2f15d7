package com.alnoro.jxplm.scenery;

public class XPlaneProbeRef extends JXPLMProbeRef {
	/**
	 * The native probe pointer that probing and destroy pass back to native code.
	 */
	private long probeRefPtr;

	/**
	 * The actual constructor is in the factory implementation. This class cannot be
	 * used as a factory for probe references.
	 * 
	 * @param probeRefPtr the native probe reference pointer.
	 */
	XPlaneProbeRef(long probeRefPtr) {
		this.probeRefPtr = probeRefPtr;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void probeTerrainXYZ(JXPLMProbeInfo pinfo, float x, float y, float z) {
		// Results are written into pinfo rather than returned.
		probeTerrainXYZ_N(this.probeRefPtr, pinfo, x, y, z);
	}

	private native static void probeTerrainXYZ_N(long probePtr, JXPLMProbeInfo pinfo, float x, float y, float z);

	@Override
	public void destroy() {
		destroyN(this.probeRefPtr);
	}

	private native static void destroyN(long probePtr);
}
