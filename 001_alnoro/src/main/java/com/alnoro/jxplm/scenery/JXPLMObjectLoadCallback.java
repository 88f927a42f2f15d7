/*
 * Callback given along with loadObjectAsync; objectLoaded receives a JXPLMObjectRef.
 */
package com.alnoro.jxplm.scenery;

public interface JXPLMObjectLoadCallback {

	void objectLoaded(JXPLMObjectRef obj);
	
	
}
