/*
 * Plain holder for one navigation aid: its type, latitude, longitude, height, frequency, heading
 * and the id, name and reg strings, all public fields filled once by the constructor.
 */
package com.alnoro.jxplm.navigation;

import com.alnoro.jxplm.navigation.JXPLMNavigation.XPLMNavType;

public class JXPLMNavRef {
	public XPLMNavType type;
	public float latitude, longitude, height;
	public int frequency;
	public float heading;
	public String id, name, reg;

	public JXPLMNavRef(XPLMNavType type, float latitude, float longitude, float height, int frequency, float heading, String id, String name, String reg) {
		this.type = type;
		this.latitude = latitude;
		this.longitude = longitude;
		this.height = height;
		this.frequency = frequency;
		this.heading = heading;
		this.id = id;
		this.name = name;
		this.reg = reg;
	}
}
