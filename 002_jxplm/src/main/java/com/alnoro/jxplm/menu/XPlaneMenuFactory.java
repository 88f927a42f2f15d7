/*
 * Builds X-Plane menus for the generic menu API, casting the parent and parent item to the X-Plane
 * types.
 */
package com.alnoro.jxplm.menu;

public class XPlaneMenuFactory implements MenuFactory {

	@Override
	public JXPLMMenu create(String name, JXPLMMenu parent, MenuItem parentItem) {
		return new XPlaneMenu(name, (XPlaneMenu) parent, (XPlaneMenuItem) parentItem);
	}

	@Override
	public JXPLMMenu findPluginsMenu() {
		return XPlaneMenu.findPluginsMenu();
	}

}
