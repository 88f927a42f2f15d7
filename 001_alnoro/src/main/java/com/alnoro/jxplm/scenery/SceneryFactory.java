/*
 * Supplies the scenery objects that JXPLMObjectRef, JXPLMProbeRef and JXPLMInstance reach through
 * JXPLM.getSceneryFactory. It creates object refs, both sync and async, probes, sized draw info
 * objects and instances.
 */
package com.alnoro.jxplm.scenery;

import java.util.concurrent.Future;

public interface SceneryFactory {
	
	public JXPLMObjectRef loadObject(String path) throws ObjectRefNotFoundException;
	
	public Future<JXPLMObjectRef> loadObjectAsync(String path,JXPLMObjectLoadCallback callback);
	
	public JXPLMProbeRef createProbe(int type);
	
	public JXPLMDrawInfo createDrawInfo(int size);
	
	public JXPLMInstance createInstance(JXPLMObjectRef obj,String[] datarefs);
}
