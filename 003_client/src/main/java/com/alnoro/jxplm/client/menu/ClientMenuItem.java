package com.alnoro.jxplm.client.menu;

import com.alnoro.jxplm.menu.MenuAction;
import com.alnoro.jxplm.menu.MenuItem;

public class ClientMenuItem extends MenuItem
{

    /**
     * Hands name, forceEnglish and action to MenuItem unchanged.
     */
    public ClientMenuItem(String name, boolean forceEnglish, MenuAction action)
    {
        super(name, forceEnglish, action);
    }

}
