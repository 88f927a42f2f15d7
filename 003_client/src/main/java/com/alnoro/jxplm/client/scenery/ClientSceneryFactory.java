/*
 * Serves the scenery factory calls for the client: probes and draw info get created, while object
 * loading and instancing throw UnsupportedOperationException.
 */
package com.alnoro.jxplm.client.scenery;

import com.alnoro.jxplm.scenery.JXPLMDrawInfo;
import com.alnoro.jxplm.scenery.JXPLMInstance;
import com.alnoro.jxplm.scenery.JXPLMObjectLoadCallback;
import com.alnoro.jxplm.scenery.JXPLMObjectRef;
import com.alnoro.jxplm.scenery.JXPLMProbeRef;
import com.alnoro.jxplm.scenery.ObjectRefNotFoundException;
import com.alnoro.jxplm.scenery.SceneryFactory;

import java.util.concurrent.Future;

public class ClientSceneryFactory implements SceneryFactory {

    @Override
    public JXPLMObjectRef loadObject(String path) throws ObjectRefNotFoundException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Future<JXPLMObjectRef> loadObjectAsync(String path, JXPLMObjectLoadCallback callback) {
        // Throws before touching the callback, so no Future is returned and the callback never
        // runs.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public JXPLMProbeRef createProbe(int probeType) {
        // probeType is ignored; every type yields the same no-op probe.
        return new ClientProbeRef();
    }

    @Override
    public JXPLMDrawInfo createDrawInfo(int size) {
        // The size becomes the fixed entry count; a negative size throws
        // NegativeArraySizeException.
        return new ClientDrawInfo(size);
    }

    @Override
    public JXPLMInstance createInstance(JXPLMObjectRef obj, String[] datarefs) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
