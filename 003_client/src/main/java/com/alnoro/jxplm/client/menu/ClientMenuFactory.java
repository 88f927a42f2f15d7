/*
 * Both methods return a new ClientMenu each time, built without reading name, parent or item, so
 * no two calls share a menu.
 */
package com.alnoro.jxplm.client.menu;

import com.alnoro.jxplm.menu.JXPLMMenu;
import com.alnoro.jxplm.menu.MenuFactory;
import com.alnoro.jxplm.menu.MenuItem;

public class ClientMenuFactory implements MenuFactory {

		@Override
		public JXPLMMenu create(String name, JXPLMMenu parent, MenuItem item)
		{
				return new ClientMenu();
		}

		@Override
		public JXPLMMenu findPluginsMenu()
		{
				return new ClientMenu();
		}

}
