/*
 * Abstract handle to a scenery object. The static load and loadAsync forward to the scenery
 * factory from JXPLM. The synchronous form throws ObjectRefNotFoundException, while the async form
 * returns a Future and also passes the callback.
 */
package com.alnoro.jxplm.scenery;

import com.alnoro.jxplm.JXPLM;

import java.util.concurrent.Future;

public abstract class JXPLMObjectRef {

	public static JXPLMObjectRef load(String path) throws ObjectRefNotFoundException
	{
		return JXPLM.getSceneryFactory().loadObject(path);
	}
	
	public static Future<JXPLMObjectRef> loadAsync(String path,JXPLMObjectLoadCallback callback){
		return JXPLM.getSceneryFactory().loadObjectAsync(path, callback);
	}
	
	public abstract void unload();
	
	public abstract void draw(float x,float y,float z,float pitch,float heading,float roll);
	
	public abstract void draw(JXPLMDrawInfo info);
}
