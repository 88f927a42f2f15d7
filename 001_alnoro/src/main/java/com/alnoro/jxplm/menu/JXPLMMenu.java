/*
 * Abstract menu handle whose static create and findPluginsMenu forward to one MenuFactory, while
 * concrete subclasses manage items, separators and check states.
 */
package com.alnoro.jxplm.menu;

import com.alnoro.util.SingleServiceLoader;

public abstract class JXPLMMenu {
	static MenuFactory factory;
	
	static
	{
		// Runs once in the static initializer, so every create and findPluginsMenu call for the
		// life of the class uses this same factory.
		factory = SingleServiceLoader.loadService(MenuFactory.class);
	}
	
	
	public static JXPLMMenu create(String name,JXPLMMenu parent,MenuItem parentItem)
	{
		return factory.create(name, parent, parentItem);
	}
	
	public static JXPLMMenu findPluginsMenu()
	{
		return factory.findPluginsMenu();
	}
	
	public abstract void destroy();
	
	public abstract void clearAllMenuItems();
	

	public abstract MenuItem appendMenuItem(String name,MenuAction action,boolean forceEnglish);
	
	public abstract MenuItem appendMenuItem(String name,MenuAction action);
	
	public abstract void appendMenuSeparator();
	
	public abstract void removeMenuItem(MenuItem itemIdx);
	
	/**
	 * Check-state codes accepted by setMenuItemCheck and returned by getMenuItemCheck.
	 */
	public static final int XPLM_MENU_NOCHECK=0,XPLM_MENU_UNCHECKED=1,XPLM_MENU_CHECKED=2;
	
	public abstract void setMenuItemCheck(MenuItem itemIdx,int checkState);//TODO use enum?
	
	public abstract int getMenuItemCheck(MenuItem itemIdx);
}
