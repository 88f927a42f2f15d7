/*
 * Abstract object instance created through the scenery factory from an object ref and dataref
 * names, positioned with draw info plus a float array.
 */
package com.alnoro.jxplm.scenery;

import com.alnoro.jxplm.JXPLM;

public abstract class JXPLMInstance {

	public static JXPLMInstance create(JXPLMObjectRef obj,String[] datarefs)
	{
		return JXPLM.getSceneryFactory().createInstance(obj, datarefs);
	}

	
	
	public abstract void setPosition(JXPLMDrawInfo pos,float[] data);
	
	public abstract void destroy();
}
