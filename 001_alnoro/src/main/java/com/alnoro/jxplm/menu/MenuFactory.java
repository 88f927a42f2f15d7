/*
 * Supplies the JXPLMMenu objects that JXPLMMenu's static create and findPluginsMenu return.
 */
package com.alnoro.jxplm.menu;

public interface MenuFactory {
	
	public JXPLMMenu create(String name,JXPLMMenu parent,MenuItem parentItem);
	
	public JXPLMMenu findPluginsMenu();
	
}
