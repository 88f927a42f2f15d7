/*
 * Menu item that also holds the native global reference and index that XPlaneMenu sets on append.
 */
package com.alnoro.jxplm.menu;

public class XPlaneMenuItem extends MenuItem {
	long itemPtr = 0;
	int itemIdx = 0;

	public XPlaneMenuItem(String name, boolean forceEnglish, MenuAction action) {
		super(name, forceEnglish, action);
	}

}
