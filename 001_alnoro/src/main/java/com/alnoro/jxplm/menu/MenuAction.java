/*
 * Single-method callback that a MenuItem stores and invokes through its actionPerformed.
 */
package com.alnoro.jxplm.menu;

@FunctionalInterface
public interface MenuAction
{
	void actionPerformed();
}
