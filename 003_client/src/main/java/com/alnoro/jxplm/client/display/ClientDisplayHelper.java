/*
 * Answers display queries for the client by asking the client object for the screen size.
 * getScreenSize hands the caller's array straight through, and getScreenBoundsGlobal turns the
 * same data into a rectangle anchored at zero.
 */
package com.alnoro.jxplm.client.display;

import com.alnoro.jxplm.client.Client;
import com.alnoro.jxplm.display.DisplayHelper;
import com.alnoro.jxplm.display.ReceiveMonitorBoundsGlobalCallback;

public class ClientDisplayHelper implements DisplayHelper {

    public void getScreenBoundsGlobal(int[] bounds) {
        int[] sizes = new int[4];
        // Only sizes[0] and sizes[1] are read from this four-element buffer.
        Client.getClient().getScreenSize(sizes);

        bounds[2] = sizes[1]; //right
        // Left and bottom are fixed at 0, so bounds[1] and the right edge come straight from
        // sizes[0] and sizes[1].
        bounds[1] = sizes[0];
        bounds[0] = 0;
        bounds[3] = 0; //bottom
    }

    public void getMouseLocation(int[] loc) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void getMouseLocationGlobal(int[] loc) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void getScreenSize(int[] size) {
        Client.getClient().getScreenSize(size);
    }

    public void getAllMonitorBoundsGlobal(ReceiveMonitorBoundsGlobalCallback callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void getAllMonitorBoundsOS(ReceiveMonitorBoundsGlobalCallback callback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
