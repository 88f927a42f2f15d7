/*
 * Creates X-Plane scenery objects: loaded object references, terrain probes, draw-info arrays and
 * instances. Synchronous loading treats a zero native pointer as failure and throws
 * ObjectRefNotFoundException naming the path. Asynchronous loading hands the result to the
 * callback.
 */
package com.alnoro.jxplm.scenery;

import java.util.concurrent.Future;

public class XPlaneSceneryFactory implements SceneryFactory {

	public native static void initialize();

	@Override
	public JXPLMObjectRef loadObject(String path) throws ObjectRefNotFoundException {
		long objRefPtr = this.loadObjectN(path);
		// Example: if loadObjectN returns 0L for a path, no wrapper is built and the exception is
		// thrown instead.
		if (objRefPtr != 0L)
			return new XPlaneObjectRef(objRefPtr);
		throw new ObjectRefNotFoundException("Could not load object: " + path);
	}

	@Override
	public Future<JXPLMObjectRef> loadObjectAsync(String path, JXPLMObjectLoadCallback callback) {
		this.loadObjectAsyncN(path, callback);
		// The result is delivered through the callback only; no future is provided.
		return null;
	}

	private native long loadObjectN(String path);

	private native void loadObjectAsyncN(String path, JXPLMObjectLoadCallback callback);

	@Override
	public JXPLMProbeRef createProbe(int probeType) {
		long probePtr = createProbeN(probeType);
		return new XPlaneProbeRef(probePtr);
	}

	private native long createProbeN(int probeType);

	@Override
	public JXPLMDrawInfo createDrawInfo(int size) {
		return new XPlaneDrawInfo(size);
	}

	@Override
	public JXPLMInstance createInstance(JXPLMObjectRef obj, String[] datarefs) {
		return new XPlaneInstance(obj, datarefs);
	}

}
