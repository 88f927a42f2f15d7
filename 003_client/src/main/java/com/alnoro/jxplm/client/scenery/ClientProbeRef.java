/*
 * Gives a probe whose terrain query and destroy do nothing, leaving any passed info unchanged.
 */
package com.alnoro.jxplm.client.scenery;

import com.alnoro.jxplm.scenery.JXPLMProbeInfo;
import com.alnoro.jxplm.scenery.JXPLMProbeRef;

public class ClientProbeRef extends JXPLMProbeRef {

    @Override
    public void probeTerrainXYZ(JXPLMProbeInfo info, float x, float y, float z) {}

    @Override
    public void destroy() {}
}
