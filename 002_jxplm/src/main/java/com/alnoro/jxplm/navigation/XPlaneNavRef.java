/*
 * Navigation-aid record that adds an int ref. XPlaneNavigation passes this ref back to native code
 * to find the next aid or to fill an FMS entry.
 */
package com.alnoro.jxplm.navigation;

import com.alnoro.jxplm.navigation.JXPLMNavigation.XPLMNavType;

public class XPlaneNavRef extends JXPLMNavRef {
	private final int ref;

	public int getRef() {
		return ref;
	}

	public XPlaneNavRef(int ref, XPLMNavType navType, float latitude, float longitude, float height, int frequency, float heading, String id, String name, String reg) {
		super(navType, latitude, longitude, height, frequency, heading, id, name, reg);
		this.ref = ref;
	}

	/**
	 * Takes the nav type as its numeric code and converts it with XPLMNavType.fromInt, for callers
	 * that have only the int.
	 */
	public XPlaneNavRef(int ref, int navType, float latitude, float longitude, float height, int frequency, float heading, String id, String name, String reg) {
		super(XPLMNavType.fromInt(navType), latitude, longitude, height, frequency, heading, id, name, reg);
		this.ref = ref;
	}
}
