/*
 * Abstract terrain probe created through the scenery factory; probeTerrainXYZ takes a
 * caller-supplied JXPLMProbeInfo with the query point.
 */
package com.alnoro.jxplm.scenery;

import com.alnoro.jxplm.JXPLM;

public abstract class JXPLMProbeRef {
	
	/**
	 * The only probe type constant defined here, for passing to create.
	 */
	public static final int XPLM_PROBE_Y=0;
	
	public static JXPLMProbeRef create(int probeType)
	{
		return JXPLM.getSceneryFactory().createProbe(probeType);
	}
	
	public abstract void probeTerrainXYZ(JXPLMProbeInfo info,float x,float y,float z);
	
	public abstract void destroy();


}
