/*
 * Holds a menu entry's name, forceEnglish flag and MenuAction, which subclasses set once through
 * the protected constructor; the private actionPerformed forwards to the stored action.
 */
package com.alnoro.jxplm.menu;

public abstract class MenuItem
{
	private String name;
	private boolean forceEnglish;
	private MenuAction action;
	private int itemIdx;

	protected MenuItem(String name,boolean forceEnglish,MenuAction action)
	{
		this.name=name;
		this.forceEnglish=forceEnglish;
		this.action=action;
	}

	private void actionPerformed()
	{
		action.actionPerformed();
	}

	public String getName()
	{
		return name;
	}

	public boolean isForceEnglish()
	{
		return forceEnglish;
	}

}
