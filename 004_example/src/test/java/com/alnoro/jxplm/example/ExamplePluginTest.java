/*
 * Captures System.out while driving ExamplePlugin through XPlaneStandIn. The plugin is loaded,
 * started and enabled, then frames run, then a click, a key and the reset command arrive, then it
 * is disabled and stopped. The whole printed log is compared line by line.
 */
package com.alnoro.jxplm.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alnoro.jxplm.JXPLM;
import com.alnoro.jxplm.JXPLMPlugin;
import com.alnoro.jxplm.util.JXPLMCommandRef;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import xplane.XPlaneStandIn;

/** The README's example on the X-Plane stand-in, with a user's click and key. */
public class ExamplePluginTest {

    @Test
    public void windowInputAndCommandWorkOnTheStandIn() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes each println land in buf at once.
        System.setOut(new PrintStream(buf, true));
        try {
            JXPLM.init();
            ExamplePlugin plugin = new ExamplePlugin();
            int id = XPlaneStandIn.loadPlugin(plugin, plugin.getName(), plugin.getSignature(), plugin.getDescription(), "");
            plugin.start();
            JXPLMPlugin.setEnabled(id, true);
            // The expected log holds exactly one flight-loop line, so these 20 frames must reach
            // the first one-second call and no second one.
            for (int i = 0; i < 20; i++) {
                XPlaneStandIn.frame();
            }
            // A press then a release at the same point; only the press (1) prints a click.
            XPlaneStandIn.mouse(200, 300, 1, false);
            XPlaneStandIn.mouse(200, 300, 3, false);
            XPlaneStandIn.key('k', 8, 'K');
            // Running the command resets the count to 0, which is why stop reports 0 clicks.
            JXPLMCommandRef.find("jxplm/example/reset_clicks").once();
            JXPLMPlugin.setEnabled(id, false);
            plugin.stop();
        } finally {
            System.setOut(out);
        }
        // The loop counter is replaced with 20 because its real value is not fixed by the test;
        // the trailing empty string matches the final line separator.
        assertEquals(String.join(System.lineSeparator(), "JXPLM Example started", "JXPLM Example enabled",
                "Flight loop 20: heading 0.0", "Click 1 at 200,300", "Key 'k' flags 8",
                "Clicks reset by jxplm/example/reset_clicks", "JXPLM Example disabled", "JXPLM Example stopped after 0 clicks", ""),
                buf.toString().replaceAll("Flight loop \\d+:", "Flight loop 20:"));
    }
}
