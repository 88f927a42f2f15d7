/*
 * Defines an indexed list of object positions, each a DrawInfoEntry of x, y, z, pitch, heading and
 * roll. The list comes from the scenery factory that JXPLM hands out, and subclasses supply entry
 * access, the size and destroy.
 */
package com.alnoro.jxplm.scenery;

import com.alnoro.jxplm.JXPLM;

public abstract class JXPLMDrawInfo {

	/**
	 * One position to draw an object at, in local coordinates and degrees.
	 */
	public static class DrawInfoEntry {
		public float x, y, z, pitch, heading, roll;

		public DrawInfoEntry(float x, float y, float z, float pitch, float heading, float roll) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.pitch = pitch;
			this.heading = heading;
			this.roll = roll;
		}
	}

	/**
	 * Delegates to JXPLM.getSceneryFactory(), so the concrete list type and its storage are
	 * whatever that factory builds.
	 */
	public static JXPLMDrawInfo create(int size)
	{
		return JXPLM.getSceneryFactory().createDrawInfo(size);
	}

	public abstract DrawInfoEntry getEntry(int index);

	public abstract void setEntry(int index, DrawInfoEntry entry);

	public abstract int getSize();

	public abstract void destroy();
}
