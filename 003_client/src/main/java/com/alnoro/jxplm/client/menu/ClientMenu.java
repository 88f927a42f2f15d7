/*
 * Fulfills JXPLMMenu without a native menu: structural calls do nothing and check reads return 0.
 * Appending builds a ClientMenuItem that this menu does not keep.
 */
package com.alnoro.jxplm.client.menu;

import com.alnoro.jxplm.menu.JXPLMMenu;
import com.alnoro.jxplm.menu.MenuAction;
import com.alnoro.jxplm.menu.MenuItem;

public class ClientMenu extends JXPLMMenu
{

    public void destroy()
    {
    }

    public void clearAllMenuItems()
    {
    }

    public void appendMenuSeparator()
    {
    }

    public void removeMenuItem(MenuItem item)
    {
    }

    public void setMenuItemCheck(MenuItem it, int checked)
    {
    }

    public int getMenuItemCheck(MenuItem it)
    {
        return 0;
    }

    public MenuItem appendMenuItem(String name, MenuAction action, boolean forceEnglish)
    {
        return new ClientMenuItem(name, forceEnglish, action);
    }

    /**
     * Same as the three-argument form, with forceEnglish false.
     */
    public MenuItem appendMenuItem(String name, MenuAction action)
    {
        return new ClientMenuItem(name, false, action);
    }

}
