/*
 * Mutable record for one FMS entry; the constructor turns the raw integer type code into an
 * XPLMNavType.
 */
package com.alnoro.jxplm.navigation;

import com.alnoro.jxplm.navigation.JXPLMNavigation.XPLMNavType;

public class JXPLMFmsEntryInfo {
	public XPLMNavType type;
	public String id;
	public JXPLMNavRef ref;
	public int altitude;
	public float lat,lon;
	
	public JXPLMFmsEntryInfo(int type, String id, JXPLMNavRef ref, int altitude, float lat, float lon) {
		// Any code that is not exactly one known flag, such as 0 or 3, becomes XPLM_NAV_UNKNOWN.
		this.type = XPLMNavType.fromInt(type);
		this.id = id;
		this.ref = ref;
		this.altitude = altitude;
		this.lat = lat;
		this.lon = lon;
	}
}
