/*
 * Starts the standalone client the way a plugin would meet it, through Client.main with a plugin
 * class name or through ClientRun.run, and checks each job on the public API: datarefs, commands,
 * debug output, flight loops, draw callbacks, windows, input, key sniffers, aircraft and screen
 * state. ClientRun.run takes a setup Runnable and a predicate on a running count n; the tests use
 * n to act at a chosen step and to end the run. Calls that need to happen at a given step go
 * inside that predicate, and results are read only after run returns. The static pluginEvents list
 * is how TestPlugin, which the client builds from its class name, reports back to the test.
 */
package com.alnoro.jxplm.client;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.alnoro.jxplm.JXPLMPlugin;
import com.alnoro.jxplm.data.AbstractDataAccessor;
import com.alnoro.jxplm.data.DataRefNotFoundException;
import com.alnoro.jxplm.data.JXPLMDataRef;
import com.alnoro.jxplm.display.JXPLMDisplay;
import com.alnoro.jxplm.display.JXPLMDrawCallback;
import com.alnoro.jxplm.display.JXPLMKeySniffer;
import com.alnoro.jxplm.display.JXPLMWindow;
import com.alnoro.jxplm.graphics.JXPLMGraphics;
import com.alnoro.jxplm.planes.JXPLMPlanes;
import com.alnoro.jxplm.processing.JXPLMFlightLoopCallback;
import com.alnoro.jxplm.util.JXPLMCommandRef;
import com.alnoro.jxplm.util.JXPLMDebug;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL;

/** One test for each of the client's jobs, as a plugin uses the API. */
public class ClientJobsTest {

    /**
     * Static because Client.main builds TestPlugin itself from the class name, so the test has no
     * handle on the instance; each test using it clears the list first.
     */
    static final List<String> pluginEvents = new ArrayList<>();

    public static class TestPlugin extends JXPLMPlugin {
        public String getName() { return "Test plugin"; }
        public String getSignature() { return "test.plugin"; }
        public String getDescription() { return "records its calls"; }

        public boolean start() {
            int[] texture = new int[1];
            // A texture number greater than 0 is logged as "start true", which shows a GL context
            // is already current when start() runs.
            JXPLMGraphics.generateTextureNumbers(texture); // GL works in start(), as in X-Plane
            pluginEvents.add("start " + (texture[0] > 0));
            // Interval -1 asks for a call every frame; the third call logs "frames" and flags the
            // GLFW main window to close, which is what lets Client.main return.
            new JXPLMFlightLoopCallback(-1) {
                int frames = 0;

                public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                    if (++frames == 3) {
                        pluginEvents.add("frames");
                        glfwSetWindowShouldClose(Client.getClient().getMainWindow(), true);
                    }
                    return -1;
                }
            };
            return true;
        }

        public void setEnabled(boolean enabled) { pluginEvents.add("enabled " + enabled); }
        public void receiveMessage(int fromPluginId, long message, Object param) { }
        public void stop() { pluginEvents.add("stop"); }
    }

    @Test
    public void mainRunsThePluginUntilTheWindowCloses() {
        pluginEvents.clear();
        // Clears LWJGL's capabilities for this thread, so a context left current by an earlier
        // test cannot make the texture check in start() pass.
        GL.setCapabilities(null); // as in a new process, where no GL context was made current yet
        Client.main(new String[] { TestPlugin.class.getName() });
        // Expected order: start, enable, three frames, then disable before stop on the way out.
        assertEquals(List.of("start true", "enabled true", "frames", "enabled false", "stop"), pluginEvents);
        assertFalse(JXPLMPlugin.isInsideXPlane());

        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // String is no JXPLMPlugin, so main prints its usage text to System.err; the stream is
        // swapped to capture it and restored in finally even if main throws.
        System.setErr(new PrintStream(buf));
        try {
            Client.main(new String[] { "java.lang.String" });
        } finally {
            System.setErr(err);
        }
        assertTrue(buf.toString().startsWith("Usage"));
    }

    @Test
    public void simulatorDatarefs() throws Exception {
        ClientRun.run(() -> { }, n -> n == 2);
        // find gives refs of the simulator's own table; each set is read back right away through
        // the same ref.
        JXPLMDataRef psi = JXPLMDataRef.find("sim/flightmodel/position/true_psi");
        psi.setFloatValue(42.5f);
        assertEquals(42.5f, psi.getFloatValue());
        JXPLMDataRef x = JXPLMDataRef.find("sim/flightmodel/position/local_x");
        x.setDoubleValue(1.5);
        assertEquals(1.5, x.getDoubleValue());
        JXPLMDataRef thro = JXPLMDataRef.findInternal("sim/flightmodel/engine/ENGN_thro");
        // Offset 6 and count 2 write elements 6 and 7. Reading from 6 into a buffer of 4 returns
        // 2, so only two elements remain after offset 6 and the array holds 8.
        thro.setFloatArrayValue(new float[] { 0.5f, 0.75f }, 6, 2);
        float[] f = new float[4];
        assertEquals(2, thro.getFloatArrayValue(6, f));
        assertEquals(0.75f, thro.getFloatArrayElement(7));
        JXPLMDataRef bat = JXPLMDataRef.find("sim/cockpit/electrical/battery_array_on");
        // Elements 1 and 2 become 1 while elements 0 and 3 still read 0, so a ranged write leaves
        // its neighbours untouched.
        bat.setIntArrayValue(new int[] { 1, 1 }, 1, 2);
        assertEquals(Arrays.asList(0, 1, 1, 0), Arrays.asList(bat.getIntArrayElement(0), bat.getIntArrayElement(1),
                bat.getIntArrayElement(2), bat.getIntArrayElement(3)));
        JXPLMDataRef tail = JXPLMDataRef.find("sim/aircraft/view/acf_tailnum");
        tail.setDataValue("N123".getBytes(), 0, 4);
        byte[] b = new byte[4];
        assertEquals(4, tail.getDataValue(0, b));
        assertEquals("N123", new String(b));
        // Writes two raw bytes at offset 1 over '1' and '2'; the read back gives the bytes
        // unchanged, with no text conversion on either side.
        tail.setDataValue(new byte[] { (byte) 0xC3, (byte) 0xFF }, 1, 2); // bytes that are no text
        assertEquals(4, tail.getDataValue(0, b));
        assertArrayEquals(new byte[] { 'N', (byte) 0xC3, (byte) 0xFF, '3' }, b);
        // The size is 40 although only 4 bytes were written, so getDataSize reports the capacity
        // of the byte buffer, not the text in it.
        assertEquals(40, tail.getDataSize());
        JXPLMDataRef width = JXPLMDataRef.find("sim/graphics/view/window_width");
        assertEquals(ClientRun.WIDTH, width.getIntValue());
        assertFalse(width.canWrite());

        List<JXPLMDataRef> refs = JXPLMDataRef.listRefs();
        assertTrue(refs.contains(width));
        // Each name must compare strictly less than the next, so listRefs returns names sorted
        // with no name twice.
        for (int i = 1; i < refs.size(); i++) {
            assertTrue(refs.get(i - 1).getName().compareTo(refs.get(i).getName()) < 0);
        }
        assertThrows(DataRefNotFoundException.class, () -> JXPLMDataRef.find("sim/no/such/dataref"));
        // findInternal reports an unknown name with an unchecked exception instead of
        // DataRefNotFoundException.
        assertThrows(RuntimeException.class, () -> JXPLMDataRef.findInternal("sim/no/such/dataref"));
    }

    @Test
    public void ownDatarefs() throws Exception {
        int[] stored = { 7 };
        ClientRun.run(() -> { }, n -> n == 1);
        // The reader answers stored[0] and the writer sets it, so a write through any ref found by
        // this name lands in the array and shows up in later reads.
        JXPLMDataRef acc = JXPLMDataRef.register("test/own/accessor", JXPLMDataRef.XPLM_TYPE_INT, true,
                new AbstractDataAccessor() {
                    public int readInt() { return stored[0]; }
                }, new AbstractDataAccessor() {
                    public void writeInt(int v) { stored[0] = v; }
                });
        // find hands back the very object register returned, not a second ref for the same name.
        assertSame(acc, JXPLMDataRef.find("test/own/accessor"));
        JXPLMDataRef.find("test/own/accessor").setIntValue(9);
        assertEquals(9, stored[0]);
        assertEquals(9, acc.getIntValue());

        JXPLMDataRef i = JXPLMDataRef.registerDirectDataref("test/own/int", JXPLMDataRef.XPLM_TYPE_INT, 3);
        JXPLMDataRef f = JXPLMDataRef.registerDirectDataref("test/own/float", JXPLMDataRef.XPLM_TYPE_FLOAT, 2.5f);
        JXPLMDataRef d = JXPLMDataRef.registerDirectDataref("test/own/double", JXPLMDataRef.XPLM_TYPE_DOUBLE, 0.25);
        JXPLMDataRef fa = JXPLMDataRef.registerDirectDataref("test/own/floats", JXPLMDataRef.XPLM_TYPE_FLOATARRAY, new float[] { 1, 2, 3 });
        JXPLMDataRef ia = JXPLMDataRef.registerDirectDataref("test/own/ints", JXPLMDataRef.XPLM_TYPE_INTARRAY, new int[] { 4, 5 });
        assertEquals(3, JXPLMDataRef.find("test/own/int").getIntValue());
        assertEquals(2.5f, JXPLMDataRef.find("test/own/float").getFloatValue());
        assertEquals(0.25, JXPLMDataRef.find("test/own/double").getDoubleValue());
        assertEquals(3, JXPLMDataRef.find("test/own/floats").getFloatArraySize());
        assertEquals(5, JXPLMDataRef.find("test/own/ints").getIntArrayElement(1));
        JXPLMDataRef.find("test/own/double").setDoubleValue(8.0);
        // The value set through the found ref is read back through d, so both handles share one
        // stored value.
        assertEquals(8.0, d.getDoubleValue());
        assertTrue(JXPLMDataRef.listRefs().contains(fa));

        // After unregister each name must be unknown again; the loop variable is effectively
        // final, so the lambda can capture it.
        for (JXPLMDataRef r : List.of(acc, i, f, d, fa, ia)) {
            r.unregister();
            assertThrows(DataRefNotFoundException.class, () -> JXPLMDataRef.find(r.getName()));
        }
    }

    @Test
    public void commands() throws Exception {
        List<String> calls = new ArrayList<>();
        ClientRun.run(() -> { }, n -> n == 1);
        JXPLMCommandRef cmd = JXPLMCommandRef.create("test/cmd/one", "a test command");
        assertSame(cmd, JXPLMCommandRef.find("test/cmd/one"));
        assertEquals("test/cmd/one", cmd.getName());
        assertEquals("CommandRef[test/cmd/one]", cmd.toString());
        cmd.registerCommandHandler((c, phase) -> calls.add("before " + c.getName() + " " + phase), true);
        cmd.registerCommandHandler((c, phase) -> calls.add("after " + phase), false);
        // begin runs the handlers with phase 0 and end with phase 2; once runs both phases in
        // turn, so each command run logs four entries.
        cmd.begin();
        cmd.end();
        cmd.once();
        assertEquals(List.of("before test/cmd/one 0", "after 0", "before test/cmd/one 2", "after 2",
                "before test/cmd/one 0", "after 0", "before test/cmd/one 2", "after 2"), calls);

        calls.clear();
        // calls.add returns true, so this handler answers false. Only the two stop entries appear,
        // so the newest before-handler ran first and its false answer kept both older handlers
        // from running.
        cmd.registerCommandHandler((c, phase) -> !calls.add("stop " + phase), true);
        cmd.once();
        assertEquals(List.of("stop 0", "stop 2"), calls, "a before-handler answering false stops the after-handler");
        cmd.unregisterCommandHandlers();
        // With every handler removed, once adds nothing and the list stays at its two entries.
        cmd.once();
        assertEquals(2, calls.size());
    }

    @Test
    public void debugOutputReachesTheLog() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            // Both overloads write to System.out with no line break added; stdout is swapped to
            // capture it and restored in finally.
            JXPLMDebug.debugString("text ");
            JXPLMDebug.debugString("bytes".getBytes());
        } finally {
            System.setOut(out);
        }
        assertEquals("text bytes", buf.toString());
    }

    @Test
    public void flightLoopsRunAtTheirIntervals() {
        List<Integer> seconds = new ArrayList<>(), everyThird = new ArrayList<>(), unregistered = new ArrayList<>(),
                added = new ArrayList<>();
        float[] firstWait = new float[1];
        ClientRun.run(() -> {
            // A positive interval is in seconds: the first call may come no sooner than 0.2 s
            // after registration. The loop then returns -1 to run again next frame, and on its
            // third call returns 0, after which it is not called again.
            new JXPLMFlightLoopCallback(0.2f) {
                public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                    seconds.add(counter);
                    if (seconds.size() == 1) {
                        firstWait[0] = sinceLastCall;
                        return -1;
                    }
                    return seconds.size() < 3 ? -1 : 0;
                }
            };
            // Interval -3 counts frames, so the counters this loop sees grow by 3 from one call to
            // the next, for example 4, 7, 10.
            new JXPLMFlightLoopCallback(-3) {
                public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                    everyThird.add(counter);
                    return -3;
                }
            };
            new JXPLMFlightLoopCallback(-1) {
                public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                    unregistered.add(counter);
                    // On its fourth call this loop unregisters itself and registers a fresh one
                    // from inside its own callback; the -1 it still returns must not bring it
                    // back.
                    if (unregistered.size() == 4) { // a callback unregisters its own loop and registers a new one
                        unregister();
                        new JXPLMFlightLoopCallback(-1) {
                            public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                                added.add(counter);
                                return -1;
                            }
                        };
                    }
                    return -1;
                }
            };
        }, n -> seconds.size() == 3 && n > 12 || n == 100000);
        assertTrue(firstWait[0] >= 0.2f, "first call after 0.2 s: " + firstWait[0]);
        assertEquals(3, seconds.size());
        assertEquals(seconds.get(0) + 1, seconds.get(1));
        assertEquals(seconds.get(1) + 1, seconds.get(2));
        for (int i = 1; i < everyThird.size(); i++) {
            assertEquals(everyThird.get(i - 1) + 3, everyThird.get(i));
        }
        assertEquals(4, unregistered.size());
        // The new loop's first counter is one past the old loop's last, so it runs from the next
        // frame and not in the frame that registered it.
        assertEquals(unregistered.get(3) + 1, added.get(0), "the new loop runs from the next frame on");
    }

    @Test
    public void drawCallbacksBeforeAndAfterInTheWindowPhase() {
        List<String> calls = new ArrayList<>();
        JXPLMDrawCallback[] cbs = new JXPLMDrawCallback[2];
        ClientRun.run(() -> {
            // Geometry is given as left, top, right, bottom, as the getGeometry checks in
            // windows() show.
            new RecordingWindow(0, 10, 10, 0) {
                public void draw() {
                    calls.add("window");
                }
            };
            try {
                // The after-callback is registered first, yet the expected order is before,
                // window, after, so the phase and before flag decide the order, not the order of
                // registration.
                cbs[0] = new JXPLMDrawCallback(JXPLMDisplay.XPLM_PHASE_WINDOW, false) {
                    public int callback(int phase, boolean before) {
                        calls.add("after " + phase);
                        return 1;
                    }
                };
                cbs[1] = new JXPLMDrawCallback(JXPLMDisplay.XPLM_PHASE_WINDOW, true) {
                    public int callback(int phase, boolean before) {
                        calls.add("before " + phase);
                        return 1;
                    }
                };
            } catch (Exception e) {
                // The constructors throw a checked exception, which a Runnable cannot pass on, so
                // it is wrapped in an unchecked one.
                throw new IllegalStateException(e);
            }
        }, n -> {
            // Both callbacks are unregistered here, so of the four window draws logged only the
            // first two are wrapped by the phase 50 callbacks.
            if (n == 3) {
                cbs[0].unregister();
                cbs[1].unregister();
            }
            return n == 4;
        });
        assertEquals(List.of("before 50", "window", "after 50", "before 50", "window", "after 50", "window", "window"), calls);
    }

    @Test
    public void windows() {
        RecordingWindow[] w = new RecordingWindow[3];
        int[] g = new int[4], atDestroy = new int[2];
        List<Boolean> front = new ArrayList<>();
        ClientRun.run(() -> {
            // The extra true argument makes this a legacy window, per the assertion messages
            // below.
            w[0] = new RecordingWindow(10, 100, 110, 10, true);
            w[1] = new RecordingWindow(200, 300, 400, 100) {
                @Override
                public int mouseClick(int x, int y, int mouse) {
                    super.mouseClick(x, y, mouse);
                    if (mouse == 1) {
                        // Destroying the window from inside its own click handler must be allowed.
                        destroy(); // as a close button does
                    }
                    return MOUSE_CONSUME;
                }
            };
            // Hidden before any frame, so it is never drawn.
            w[2] = new RecordingWindow(50, 60, 70, 40);
            w[1].setTitle("second");
            w[1].setGeometry(210, 320, 420, 110);
            w[2].setVisible(false);
        }, n -> {
            if (n == 2) {
                w[1].bringToFront();
                front.addAll(List.of(w[1].isInFront(), w[0].isInFront()));
                w[0].takeFocus();
                // Input drives the main GLFW window; it is given ClientRun.HEIGHT and its
                // coordinates come back unchanged in the window events, as the cursor and click
                // entries in windowInput() show.
                ClientRun.Input in = new ClientRun.Input(Client.getClient().getMainWindow(), ClientRun.HEIGHT);
                // Key flags 8 and 16 are the key-down and key-up values of XPLM's key flags, so
                // each typed character gives two events.
                in.type('f');
                // 300,200 lies inside w[1], which spans 210 to 420 across and 110 to 320 up, so
                // the press reaches w[1] and destroys it.
                in.move(300, 200);
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS);
                // Counts taken right after the destroy must still hold at the end, so neither
                // later frames nor the later release, press and key reach w[1].
                atDestroy[0] = w[1].draws;
                atDestroy[1] = w[1].events.size();
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_RELEASE);
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS);
                // 'g' still reaches w[0] after the clicks, so the focus given by takeFocus was
                // kept.
                in.type('g');
                front.add(w[0].isInFront());
            }
            return n == 4;
        });
        assertTrue(w[0].draws > 0, "a legacy window is drawn");
        w[0].getGeometry(g);
        assertArrayEquals(new int[] { 10, 100, 110, 10 }, g, "a legacy window keeps its geometry");
        assertEquals(List.of(true, false, true), front);
        assertEquals(List.of("key f 8", "key f 16", "key g 8", "key g 16"), w[0].events, "the focused window gets the keys");
        assertArrayEquals(atDestroy, new int[] { w[1].draws, w[1].events.size() }, "a destroyed window is not drawn and gets nothing");
        assertTrue(w[1].draws > 0);
        w[1].getGeometry(g);
        assertArrayEquals(new int[] { 210, 320, 420, 110 }, g);
        assertEquals(0, w[2].draws);
        assertFalse(w[2].isVisible());
        assertFalse(w[1].isPoppedOut());
    }

    @Test
    public void windowInput() {
        RecordingWindow[] w = new RecordingWindow[1];
        // The step-2 input runs once; the run ends at step 3.
        ClientRun.run(() -> w[0] = new RecordingWindow(100, 300, 300, 100, true), n -> { // a legacy window
            if (n == 2) {
                ClientRun.Input in = new ClientRun.Input(Client.getClient().getMainWindow(), ClientRun.HEIGHT);
                in.move(150, 160);
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS);
                in.move(155, 165);
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_RELEASE);
                in.button(GLFW_MOUSE_BUTTON_RIGHT, GLFW_PRESS);
                in.button(GLFW_MOUSE_BUTTON_RIGHT, GLFW_RELEASE);
                in.scroll(2);
                in.type('k');
            }
            return n == 3;
        });
        // Cursor events depend on how many polls happen, so only their presence is checked and
        // then they are dropped from the list.
        assertTrue(w[0].events.containsAll(List.of("cursor 150,160", "cursor 155,165")));
        w[0].events.removeIf(e -> e.startsWith("cursor"));
        // Left press, drag and release give statuses 1, 2 and 3, with the drag at the point moved
        // to while pressed. The right button gives only 1 and 3, since it was not moved while
        // pressed. The scroll of 2 shows as wheel axis 0 with 2 clicks at the last mouse point.
        assertEquals(List.of("click 150,160 1", "click 155,165 2", "click 155,165 3", "right 155,165 1", "right 155,165 3",
                "wheel 155,165 0 2", "key k 8", "key k 16"), w[0].events);
    }

    @Test
    public void keySniffersSeeTheKeys() {
        List<String> keys = new ArrayList<>();
        JXPLMKeySniffer[] sniffer = new JXPLMKeySniffer[1];
        RecordingWindow[] w = new RecordingWindow[1];
        ClientRun.run(() -> {
            // Returning true lets each key go on after the sniffer has seen it.
            sniffer[0] = new JXPLMKeySniffer(true) {
                public boolean keyEvent(char key, int flags, char vkey) {
                    keys.add(key + " " + flags);
                    return true;
                }
            };
        }, n -> {
            ClientRun.Input in = new ClientRun.Input(Client.getClient().getMainWindow(), ClientRun.HEIGHT);
            if (n == 2) {
                // The same 'a' key logs down and up flags, 8 and 16, with no window to receive it.
                in.type('a'); // no window yet: the sniffer hears it, and the client goes on
                sniffer[0].unregister();
                w[0] = new RecordingWindow(100, 300, 300, 100);
                // Once the sniffer is unregistered, 'b' reaches only the new window, so the
                // sniffer's list keeps just the 'a' entries.
                in.type('b');
            }
            return n == 2;
        });
        assertEquals(List.of("a 8", "a 16"), keys);
        assertEquals(List.of("key b 8", "key b 16"), w[0].events);
    }

    @Test
    public void aircraftFromTheClientsSettings() {
        // Index 0 gives the file name and its path relative to the simulator folder, taken from
        // the client's settings.
        assertArrayEquals(new String[] { "Test.acf", "Aircraft/Test/Test.acf" }, JXPLMPlanes.getNthAircraftModel(0));
    }

    @Test
    public void timeHeadingAndScreenKeptUpToDate() throws Exception {
        float[] times = new float[2];
        // At step 2 the flight time is noted and the main window is resized to 800 by 600. The run
        // goes on until the running time is more than 0.15 s past that noted value, so several
        // frames follow the resize.
        ClientRun.run(() -> { }, n -> {
            if (n == 2) {
                times[0] = JXPLMDataRef.findInternal("sim/time/total_flight_time_sec").getFloatValue();
                new ClientRun.Input(Client.getClient().getMainWindow(), ClientRun.HEIGHT).resize(800, 600);
            }
            times[1] = JXPLMDataRef.findInternal("sim/time/total_running_time_sec").getFloatValue();
            return n > 2 && times[1] > times[0] + 0.15f;
        });
        float t = JXPLMDataRef.findInternal("sim/time/total_flight_time_sec").getFloatValue();
        // The heading follows the flight time at 10 degrees a second, wrapped at 360; for t of 40
        // s, 400 % 360 gives 40.
        assertEquals((t * 10) % 360, JXPLMDataRef.find("sim/flightmodel/position/true_psi").getFloatValue(), 1e-3);
        assertEquals(0.01f, JXPLMDataRef.find("sim/time/framerate_period").getFloatValue());
        int[] wh = new int[2];
        JXPLMDisplay.getScreenSize(wh);
        assertArrayEquals(new int[] { 800, 600 }, wh);
        int[] lrtb = new int[4];
        JXPLMDisplay.getScreenBoundsGlobal(lrtb);
        // Bounds are left, right, top, bottom, so after the resize they span 0 to 800 across and 0
        // to 600 up.
        assertArrayEquals(new int[] { 0, 800, 600, 0 }, lrtb);
        int[] viewport = new int[4];
        JXPLMDataRef.find("sim/graphics/view/viewport").getIntArrayValue(0, viewport);
        assertArrayEquals(new int[] { 0, 0, 800, 600 }, viewport);
        JXPLMDataRef proj = JXPLMDataRef.find("sim/graphics/view/projection_matrix");
        // Elements 0, 5 and 12 give an orthographic projection of window pixels: x becomes 2x/800
        // - 1, so x 0 maps to -1 and x 800 to 1, and y scales by 2/600 the same way.
        assertEquals(2f / 800, proj.getFloatArrayElement(0), 1e-6);
        assertEquals(2f / 600, proj.getFloatArrayElement(5), 1e-6);
        assertEquals(-1f, proj.getFloatArrayElement(12));
        assertEquals(1f, JXPLMDataRef.find("sim/graphics/view/modelview_matrix").getFloatArrayElement(15));
    }
}
