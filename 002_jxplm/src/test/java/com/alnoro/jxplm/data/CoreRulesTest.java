/*
 * Checks the internal behaviour that dataref, plugin and command calls depend on. A float read
 * through JXPLMDataRef is cached until a frame runs the flight loop. Direct float datarefs share
 * one growing buffer, whose freed slots are reused smallest first. The factory keeps one object
 * per dataref name, unknown names throw, and a command keeps one handler per slot.
 */
package com.alnoro.jxplm.data;

import static org.junit.jupiter.api.Assertions.*;

import com.alnoro.jxplm.JXPLM;
import com.alnoro.jxplm.JXPLMPlugin;
import com.alnoro.jxplm.PluginNotFoundException;
import com.alnoro.jxplm.processing.JXPLMFlightLoopCallback;
import com.alnoro.jxplm.util.JXPLMCommandRef;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xplane.XPlaneStandIn;

/** The rules of 002 that the plugin, dataref, command and flight-loop jobs rest on. */
public class CoreRulesTest {

    @BeforeAll
    static void init() {
        JXPLM.init();
    }

    @Test
    public void floatValueCachedUntilTheNextFlightLoop() throws Exception {
        // mine is this plugin's handle and other the second plugin's view of the same dataref.
        JXPLMDataRef mine = JXPLMDataRef.find("sim/time/framerate_period");
        XPlaneDataRef other = XPlaneDataRef.find("sim/time/framerate_period");
        // A callback answering -1 runs on every frame while the caching is checked, and is
        // unregistered at the end.
        JXPLMFlightLoopCallback loop = new JXPLMFlightLoopCallback(-1) {
            public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                return -1;
            }
        };
        XPlaneStandIn.frame();
        float before = mine.getFloatValue();
        // Writing before + 1 through the other handle changes the stored value, while mine still
        // answers the cached before.
        other.setFloatValue(before + 1);
        assertEquals(before, mine.getFloatValue(), "cached");
        assertEquals(before + 1, other.getFloatValue());
        XPlaneStandIn.frame(); // the flight loop clears the caches; the frame sets the period again
        // After the frame mine reads the fresh frame period, 0.05 s, not before + 1.
        assertEquals(0.05f, mine.getFloatValue());
        loop.unregister();
    }

    @Test
    public void freedSlotReusedAndSharedBufferGrowsKeepingValues() throws Exception {
        List<JXPLMDataRef> refs = new ArrayList<>();
        int i = 0;
        // Registers float datarefs test/slots/0, 1, 2 and so on, each holding its own index, until
        // the shared buffer's position reaches its capacity, so the buffer is full.
        do {
            refs.add(JXPLMDataRef.registerDirectDataref("test/slots/" + i, JXPLMDataRef.XPLM_TYPE_FLOAT, (float) i));
            i++;
        } while (DirectBufferFloatDataRef.buffer.position() < DirectBufferFloatDataRef.buffer.capacity());
        int capacity = DirectBufferFloatDataRef.buffer.capacity();
        // Unregistering test/slots/1 puts its slot into empties; the next registration takes the
        // smallest free slot instead of growing the buffer.
        DirectBufferFloatDataRef freed = (DirectBufferFloatDataRef) refs.remove(1);
        freed.unregister();
        int smallest = DirectBufferFloatDataRef.empties.first();
        DirectBufferFloatDataRef reused = (DirectBufferFloatDataRef) JXPLMDataRef.registerDirectDataref("test/slots/reused",
                JXPLMDataRef.XPLM_TYPE_FLOAT, 0.5f);
        assertEquals(smallest, reused.bufferPos);
        assertEquals(0.5f, XPlaneDataRef.find("test/slots/reused").getFloatValue());
        // Fills every remaining free slot, so the next registration finds none.
        while (!DirectBufferFloatDataRef.empties.isEmpty()) {
            refs.add(JXPLMDataRef.registerDirectDataref("test/slots/" + i++, JXPLMDataRef.XPLM_TYPE_FLOAT, 0f));
        }
        // With no free slot and a full buffer, registering doubles the capacity, and values
        // already stored, such as 0 in slot 0 and 2 in slot 2, are copied into the new buffer.
        JXPLMDataRef grown = JXPLMDataRef.registerDirectDataref("test/slots/grown", JXPLMDataRef.XPLM_TYPE_FLOAT, 7f);
        assertEquals(2 * capacity, DirectBufferFloatDataRef.buffer.capacity());
        assertEquals(7f, XPlaneDataRef.find("test/slots/grown").getFloatValue());
        assertEquals(0f, XPlaneDataRef.find("test/slots/0").getFloatValue());
        assertEquals(2f, XPlaneDataRef.find("test/slots/2").getFloatValue(), "values kept in the new buffer");
        assertEquals(0.5f, reused.getFloatValue());
        refs.add(reused);
        refs.add(grown);
        // Unregisters every dataref made here, returning their slots to empties.
        refs.forEach(JXPLMDataRef::unregister);
    }

    @Test
    public void factoryKeepsOneInstancePerNameAndUnknownNamesThrow() throws Exception {
        DataRefFactory factory = JXPLM.getDataRefFactory();
        // The factory hands back the same object for a name, while XPlaneDataRef.find makes a
        // separate object that still compares equal.
        JXPLMDataRef a = factory.find("sim/graphics/view/viewport");
        assertSame(a, factory.find("sim/graphics/view/viewport"));
        XPlaneDataRef b = XPlaneDataRef.find("sim/graphics/view/viewport");
        assertNotSame(a, b);
        assertEquals(a, b);
        // Unknown dataref names and plugin signatures throw rather than answering null.
        assertThrows(DataRefNotFoundException.class, () -> factory.find("sim/no/such/dataref"));
        assertThrows(PluginNotFoundException.class, () -> JXPLMPlugin.findPluginBySignature("no.such.plugin"));
    }

    @Test
    public void aSecondHandlerInTheSameSlotIsNotRegisteredTwice() throws Exception {
        List<Integer> phases = new ArrayList<>();
        JXPLMCommandRef cmd = JXPLMCommandRef.create("test/rules/cmd", "");
        // The second registration in the true slot displaces the first: once records phases 0 and
        // 2 from the second handler only, and never -1.
        cmd.registerCommandHandler((c, phase) -> phases.add(-1), true);
        cmd.registerCommandHandler((c, phase) -> phases.add(phase), true);
        cmd.once();
        assertEquals(List.of(0, 2), phases);
        cmd.unregisterCommandHandlers();
    }
}
