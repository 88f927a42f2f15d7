package com.alnoro.jxplm.scenery;

/**
 * What a terrain probe reports; JXPLMProbeRef.probeTerrainXYZ fills it in place.
 */
public class JXPLMProbeInfo {
	public float locationX, locationY, locationZ;
	public float normalX, normalY, normalZ;
	public float velocityX, velocityY, velocityZ;
	public boolean isWet;
}
