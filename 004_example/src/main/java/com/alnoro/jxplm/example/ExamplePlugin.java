/*
 * A plugin that shares one click count among three users: a floating window, a reset command and
 * stop(). start() builds the window. The window paints the count and counts mouse-down events.
 * start() also looks up the heading dataref and creates the reset command, whose handler zeroes
 * the count. setEnabled(true) registers a new flight loop that prints the heading once a second,
 * and setEnabled(false) unregisters it. stop() removes the command's handlers and destroys the
 * window, so it needs a start() that succeeded.
 */
package com.alnoro.jxplm.example;

import com.alnoro.jxplm.JXPLMPlugin;
import com.alnoro.jxplm.data.JXPLMDataRef;
import com.alnoro.jxplm.display.JXPLMWindow;
import com.alnoro.jxplm.graphics.JXPLMGraphics;
import com.alnoro.jxplm.processing.JXPLMFlightLoopCallback;
import com.alnoro.jxplm.util.CommandRefCreateException;
import com.alnoro.jxplm.util.JXPLMCommandRef;

/**
 * The API's one short example: a floating window that counts clicks and shows keys, a flight loop
 * that reads the heading every second, and a command that resets the count.
 */
public class ExamplePlugin extends JXPLMPlugin {

    private JXPLMWindow window;
    private JXPLMFlightLoopCallback flightLoop;
    private JXPLMCommandRef reset;
    private JXPLMDataRef heading;
    /**
     * Written by the window's click handler and the reset command, and read by draw and stop.
     */
    private int clicks;

    @Override
    public String getName() {
        return "JXPLM Example";
    }

    @Override
    public String getSignature() {
        return "com.alnoro.jxplm.example";
    }

    @Override
    public String getDescription() {
        return "Counts clicks in a window and reports the heading.";
    }

    @Override
    public boolean start() {
        window = new JXPLMWindow(100, 400, 400, 200, true, true, JXPLMWindow.WindowLayer.WindowLayerFloatingWindows) {
            @Override
            public void draw() {
                int[] g = new int[4];
                // g holds left, top, right, bottom; the string sits 10 right of left and 20 below
                // top because y grows upward.
                getGeometry(g);
                JXPLMGraphics.drawTranslucentDarkBox(g[0], g[1], g[2], g[3]);
                JXPLMGraphics.drawString(new float[] { 1, 1, 1 }, g[0] + 10, g[1] - 20, "Clicks: " + clicks, 0,
                        JXPLMGraphics.XPLM_FONT_BASIC);
            }

            @Override
            public int mouseClick(int x, int y, int mouse) {
                // Only the press counts; drag and release events still return MOUSE_CONSUME but
                // change nothing, so a down-then-up gives one click.
                if (mouse == XPLM_MOUSE_DOWN) {
                    // Focus is claimed on each press; in ExamplePluginTest the key sent after the
                    // click reaches keyPressed.
                    takeFocus();
                    clicks++;
                    System.out.println("Click " + clicks + " at " + x + "," + y);
                }
                return MOUSE_CONSUME;
            }

            @Override
            public void keyPressed(byte key, int flags, byte vkey, boolean losingFocus) {
                System.out.println("Key '" + (char) key + "' flags " + flags);
            }
        };
        window.setTitle(getName());
        heading = JXPLMDataRef.findInternal("sim/flightmodel/position/true_psi");
        try {
            reset = JXPLMCommandRef.create("jxplm/example/reset_clicks", "Resets the click count");
        } catch (CommandRefCreateException e) {
            // A failed command creation becomes an unchecked exception, so start() fails rather
            // than returning with reset null.
            throw new IllegalStateException(e);
        }
        reset.registerCommandHandler((cmd, phase) -> {
            // Only the begin phase resets, so one press and release of the command resets the
            // count once.
            if (phase == JXPLMCommandRef.XPLM_COMMAND_BEGIN) {
                clicks = 0;
                System.out.println("Clicks reset by " + cmd.getName());
            }
            return true;
        }, true);
        System.out.println(getName() + " started");
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        System.out.println(getName() + (enabled ? " enabled" : " disabled"));
        if (enabled) {
            // Each enable builds a new callback; returning 1.0f schedules the next call one second
            // later.
            flightLoop = new JXPLMFlightLoopCallback(1.0f) {
                @Override
                public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                    System.out.printf("Flight loop %d: heading %.1f%n", counter, heading.getFloatValue());
                    return 1.0f;
                }
            };
        } else if (flightLoop != null) {
            flightLoop.unregister();
        }
    }

    @Override
    public void receiveMessage(int fromPluginId, long message, Object param) {
        System.out.println("Message " + message + " from plugin " + fromPluginId);
    }

    @Override
    public void stop() {
        // Uses reset and window from start(), so stop() must follow a successful start().
        reset.unregisterCommandHandlers();
        window.destroy();
        System.out.println(getName() + " stopped after " + clicks + " clicks");
    }
}
