/*
 * Drives the plugin, dataref, command, debug and flight-loop calls of JXPLM through XPlaneStandIn
 * and compares what they record against expected lists. XPlaneStandIn.frame advances one frame,
 * during which flight loops run and held commands repeat, so many expectations are counted in
 * frames. TestPlugin.events is a static list shared across tests, so each test that reads it
 * clears it first, and several tests unregister the datarefs, handlers and callbacks they create.
 */
package com.alnoro.jxplm;

import static org.junit.jupiter.api.Assertions.*;

import com.alnoro.jxplm.data.AbstractDataAccessor;
import com.alnoro.jxplm.data.DataRefNotFoundException;
import com.alnoro.jxplm.data.JXPLMDataRef;
import com.alnoro.jxplm.data.XPlaneDataRef;
import com.alnoro.jxplm.processing.JXPLMFlightLoopCallback;
import com.alnoro.jxplm.util.JXPLMCommandRef;
import com.alnoro.jxplm.util.JXPLMDebug;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xplane.XPlaneStandIn;

/**
 * One test for each plugin, dataref, command, debug and flight-loop job on the X-Plane stand-in,
 * as a plugin uses the API.
 */
public class CoreJobsTest {

    /**
     * Initialises JXPLM once before any test in the class touches its API.
     */
    @BeforeAll
    static void init() {
        JXPLM.init();
    }

    /**
     * Registers a callback with interval -1 that answers -1 again before reporting start, so it
     * runs on every loop and each frame the plugin lives through adds one frame event.
     */
    public static class LoopingPlugin extends TestPlugin {
        public boolean start() {
            new JXPLMFlightLoopCallback(-1) {
                public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                    events.add("frame");
                    return -1;
                }
            };
            return super.start();
        }
    }

    @Test
    public void pluginRunsOnXPlane() {
        // Cleared first because other tests also write to the shared list.
        TestPlugin.events.clear();
        // Loads LoopingPlugin by class name and runs two frames, matching the two frame events:
        // start, enable, one message numbered 102 from plugin id 0 with parameter 0, the frames,
        // then disable and stop.
        XPlaneStandIn.main(new String[] { LoopingPlugin.class.getName(), "2" });
        assertEquals(List.of("start", "enabled true", "message 102 from 0: 0", "frame", "frame", "enabled false", "stop"),
                TestPlugin.events);
    }

    @Test
    public void plugins() throws Exception {
        TestPlugin p = new TestPlugin();
        // After loading, getMyId answers the new plugin's id, and getPluginInfo gives back the
        // name, path, signature and description passed here.
        int id = XPlaneStandIn.loadPlugin(p, "Other plugin", "test.other", "another plugin", "/plugins/other");
        assertEquals(id, JXPLMPlugin.getMyId());
        assertEquals(id, JXPLMPlugin.findPluginBySignature("test.other"));
        // The simulator itself is found by the signature xplane and answers the XPLM_PLUGIN_XPLANE
        // constant.
        assertEquals(JXPLMPlugin.XPLM_PLUGIN_XPLANE, JXPLMPlugin.findPluginBySignature("xplane"));
        JXPLMPluginInfo info = JXPLMPlugin.getPluginInfo(id);
        assertEquals(List.of("Other plugin", "/plugins/other", "test.other", "another plugin"),
                List.of(info.getName(), info.getPath(), info.getSignature(), info.getDescription()));
        assertEquals(id, info.getPluginId());
        // A freshly loaded plugin starts disabled.
        assertFalse(JXPLMPlugin.isEnabled(id));
        JXPLMPlugin.setEnabled(id, true);
        assertTrue(JXPLMPlugin.isEnabled(id));
        // Cleared after enabling, so the enable event is not part of the expected list.
        TestPlugin.events.clear();
        JXPLMPlugin.sendMessage(id, 4711, "text");
        // A byte array parameter arrives as bytes, and TestPlugin turns it back into text.
        JXPLMPlugin.sendMessage(id, 4712, "bytes".getBytes());
        JXPLMPlugin.setEnabled(id, false);
        // Sent after disabling, so message 4713 never reaches the plugin and the list ends at the
        // disable event.
        JXPLMPlugin.sendMessage(id, 4713, "not enabled");
        assertEquals(List.of("message 4711 from " + id + ": text", "message 4712 from " + id + ": bytes", "enabled false"),
                TestPlugin.events);
        assertTrue(JXPLMPlugin.isInsideXPlane());
    }

    @Test
    public void simulatorDatarefs() throws Exception {
        JXPLMDataRef psi = JXPLMDataRef.find("sim/flightmodel/position/true_psi");
        psi.setFloatValue(42.5f);
        assertEquals(42.5f, psi.getFloatValue());
        assertEquals(JXPLMDataRef.XPLM_TYPE_FLOAT, psi.getTypes());
        assertEquals(0, psi.getIntValue(), "a type it lacks reads 0");
        JXPLMDataRef x = JXPLMDataRef.find("sim/flightmodel/position/local_x");
        x.setDoubleValue(1.5);
        assertEquals(1.5, x.getDoubleValue());
        // ENGN_thro holds eight floats, per getFloatArraySize; two values written at offset 6 fill
        // elements 6 and 7.
        JXPLMDataRef thro = JXPLMDataRef.findInternal("sim/flightmodel/engine/ENGN_thro");
        thro.setFloatArrayValue(new float[] { 0.5f, 0.75f }, 6, 2);
        float[] f = new float[4];
        // Reading from offset 6 into a four-slot buffer stops at the array's end: 8 - 6 = 2 values
        // copied, and that count is returned.
        assertEquals(2, thro.getFloatArrayValue(6, f));
        assertEquals(0.75f, thro.getFloatArrayElement(7));
        assertEquals(8, thro.getFloatArraySize());
        JXPLMDataRef bat = JXPLMDataRef.find("sim/cockpit/electrical/battery_array_on");
        // Writes 1s to elements 1 and 2 only; reading all eight from offset 0 shows the others at
        // 0.
        bat.setIntArrayValue(new int[] { 1, 1 }, 1, 2);
        int[] b = new int[8];
        assertEquals(8, bat.getIntArrayValue(0, b));
        assertArrayEquals(new int[] { 0, 1, 1, 0, 0, 0, 0, 0 }, b);
        JXPLMDataRef tail = JXPLMDataRef.find("sim/aircraft/view/acf_tailnum");
        // The tail number is a 40-byte data dataref; four bytes written at offset 0 read back as
        // the same text.
        tail.setDataValue("N123".getBytes(), 0, 4);
        byte[] t = new byte[4];
        assertEquals(4, tail.getDataValue(0, t));
        assertEquals("N123", new String(t));
        assertEquals(40, tail.getDataSize());

        JXPLMDataRef width = JXPLMDataRef.find("sim/graphics/view/window_width");
        // window_width cannot be written, so the set below is dropped and the value still reads 0.
        assertFalse(width.canWrite());
        width.setIntValue(5);
        assertEquals(0, width.getIntValue(), "read-only datarefs refuse writes");
        // listRefs contains every dataref looked up above.
        assertTrue(JXPLMDataRef.listRefs().containsAll(List.of(psi, x, thro, bat, tail, width)));
    }

    @Test
    public void ownDatarefs() throws Exception {
        int[] stored = { 7 };
        // Registers an int dataref served by two accessors: reads go to the first, writes to the
        // second, both working on the stored array.
        JXPLMDataRef acc = JXPLMDataRef.register("test/own/accessor", JXPLMDataRef.XPLM_TYPE_INT, true,
                new AbstractDataAccessor() {
                    public int readInt() { return stored[0]; }
                }, new AbstractDataAccessor() {
                    public void writeInt(int v) { stored[0] = v; }
                });
        // find hands back the registered object itself, not a new wrapper.
        assertSame(acc, JXPLMDataRef.find("test/own/accessor"));
        XPlaneDataRef byName = XPlaneDataRef.find("test/own/accessor"); // as another plugin finds it
        assertEquals(7, byName.getIntValue());
        // A write through the other plugin's handle reaches the writer accessor, so the owner then
        // reads 9.
        byName.setIntValue(9);
        assertEquals(9, acc.getIntValue());
        byte[] bytes = { 1, 2, 3 };
        // A data dataref over three bytes: readData copies one byte at the offset and answers 1,
        // and getDataArraySize gives the size other plugins see.
        JXPLMDataRef data = JXPLMDataRef.register("test/own/data", JXPLMDataRef.XPLM_TYPE_DATA, true,
                new AbstractDataAccessor() {
                    public int readData(int offset, byte[] buf) { buf[0] = bytes[offset]; return 1; }
                    public int getDataArraySize() { return bytes.length; }
                }, new AbstractDataAccessor() {
                    public void writeData(byte[] value, int offset, int size) { bytes[offset] = value[0]; }
                });
        XPlaneDataRef dataByName = XPlaneDataRef.find("test/own/data");
        assertEquals(3, dataByName.getDataSize());
        byte[] one = new byte[1];
        // Reading at offset 2 copies bytes[2], which is 3.
        assertEquals(1, dataByName.getDataValue(2, one));
        assertEquals(3, one[0]);
        // Writing at offset 1 lands in bytes[1] through writeData.
        dataByName.setDataValue(new byte[] { 9 }, 1, 1);
        assertEquals(9, bytes[1]);

        // Direct datarefs keep their own value, starting from the one given, and the other
        // plugin's handle reads and writes that same value.
        List<JXPLMDataRef> direct = List.of(
                JXPLMDataRef.registerDirectDataref("test/own/int", JXPLMDataRef.XPLM_TYPE_INT, 3),
                JXPLMDataRef.registerDirectDataref("test/own/float", JXPLMDataRef.XPLM_TYPE_FLOAT, 2.5f),
                JXPLMDataRef.registerDirectDataref("test/own/double", JXPLMDataRef.XPLM_TYPE_DOUBLE, 0.25),
                JXPLMDataRef.registerDirectDataref("test/own/floats", JXPLMDataRef.XPLM_TYPE_FLOATARRAY, new float[] { 1, 2, 3 }),
                JXPLMDataRef.registerDirectDataref("test/own/ints", JXPLMDataRef.XPLM_TYPE_INTARRAY, new int[] { 4, 5 }));
        assertEquals(3, XPlaneDataRef.find("test/own/int").getIntValue());
        assertEquals(2.5f, XPlaneDataRef.find("test/own/float").getFloatValue());
        XPlaneDataRef.find("test/own/double").setDoubleValue(8.0);
        assertEquals(8.0, direct.get(2).getDoubleValue());
        // The float array keeps its length of 3.
        assertEquals(3, XPlaneDataRef.find("test/own/floats").getFloatArraySize());
        // Writing 6 at offset 1 replaces the 5 in {4, 5}.
        XPlaneDataRef.find("test/own/ints").setIntArrayValue(new int[] { 6 }, 1, 1);
        assertEquals(6, direct.get(4).getIntArrayElement(1));
        assertSame(direct.get(3), JXPLMDataRef.find("test/own/floats"));

        // After unregistering, a lookup by the same name throws DataRefNotFoundException, for
        // accessor-backed and direct datarefs alike.
        for (JXPLMDataRef r : List.of(acc, data, direct.get(0), direct.get(1), direct.get(2), direct.get(3), direct.get(4))) {
            r.unregister();
            assertThrows(DataRefNotFoundException.class, () -> JXPLMDataRef.find(r.getName()));
        }
    }

    @Test
    public void commands() throws Exception {
        List<String> calls = new ArrayList<>();
        // create makes a new command; find by the same name returns a handle whose toString is
        // CommandRef[name].
        JXPLMCommandRef cmd = JXPLMCommandRef.create("test/cmd", "a test command");
        JXPLMCommandRef found = JXPLMCommandRef.find("test/cmd");
        assertEquals("CommandRef[test/cmd]", found.toString());
        // The flag picks the slot: the true-slot handler runs ahead of the false-slot one in every
        // phase, and since cmd and found name the same command, both handlers see every call.
        cmd.registerCommandHandler((c, phase) -> calls.add("before " + phase), true);
        found.registerCommandHandler((c, phase) -> calls.add("after " + phase), false);
        // begin gives phase 0, a frame while held gives phase 1, end gives phase 2; the frame
        // after end adds nothing, and once gives phases 0 and 2 with no 1.
        cmd.begin();
        XPlaneStandIn.frame();
        found.end();
        XPlaneStandIn.frame();
        cmd.once();
        assertEquals(List.of("before 0", "after 0", "before 1", "after 1", "before 2", "after 2", "before 0", "after 0",
                "before 2", "after 2"), calls);

        calls.clear();
        // A second true-slot handler takes the place of the first, since no before entries appear;
        // it answers false because add returns true, so the false-slot handler on found does not
        // run.
        cmd.registerCommandHandler((c, phase) -> !calls.add("stop " + phase), true);
        cmd.once();
        assertEquals(List.of("stop 0", "stop 2"), calls, "a before-handler answering false stops the rest");
        // With both slots cleared, once records nothing and the list stays at two entries.
        cmd.unregisterCommandHandlers();
        found.unregisterCommandHandlers();
        cmd.once();
        assertEquals(2, calls.size());
    }

    @Test
    public void debugOutputReachesTheLog() throws Exception {
        // Both the text and byte overloads end up in Log.txt in the working directory, each line
        // prefixed [XJet].
        JXPLMDebug.debugString("debug text\n");
        JXPLMDebug.debugString("debug bytes\n".getBytes());
        String log = Files.readString(Path.of("Log.txt"));
        assertTrue(log.contains("[XJet] debug text\n[XJet] debug bytes\n"), log);
    }

    @Test
    public void flightLoopsAtTheirIntervals() {
        List<String> calls = new ArrayList<>();
        // With a frame period of 0.05 s, the 0.2 s interval first fires on the fourth frame,
        // reporting 0.20 since the last call and 0.05 since the last loop.
        new JXPLMFlightLoopCallback(0.2f) {
            int n = 0;

            public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                calls.add(String.format("%.2f %.2f", sinceLastCall, sinceLastLoop));
                // A negative answer counts loops: -2 calls again two frames later (0.10 s); the
                // third call answers 0 and no further call appears in the twelve frames.
                return ++n < 3 ? -2 : 0;
            }
        };
        // Registered and unregistered before any frame runs, so dropped never appears.
        JXPLMFlightLoopCallback dropped = new JXPLMFlightLoopCallback(-1) {
            public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                calls.add("dropped");
                return -1;
            }
        };
        dropped.unregister();
        for (int i = 0; i < 12; i++) {
            XPlaneStandIn.frame();
            calls.add("frame");
        }
        // Twelve frame entries plus three callback entries make fifteen.
        assertEquals(List.of("frame", "frame", "frame", "0.20 0.05", "frame", "frame", "0.10 0.05", "frame", "frame",
                "0.10 0.05", "frame", "frame", "frame", "frame", "frame"), calls);
    }
}
