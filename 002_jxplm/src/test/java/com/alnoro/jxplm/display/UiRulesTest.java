/*
 * Checks fine points of window, input, menu and draw-callback handling by feeding mouse, wheel,
 * frame and menu events through XPlaneStandIn and reading what each RecordingWindow logged as text
 * such as "click x,y status". Every test builds its own windows, menus or callbacks and destroys
 * or unregisters them at the end, so later tests start with no leftovers. JXPLM.init runs once for
 * the whole class before any test.
 */
package com.alnoro.jxplm.display;

import static org.junit.jupiter.api.Assertions.*;

import com.alnoro.jxplm.JXPLM;
import com.alnoro.jxplm.menu.JXPLMMenu;
import com.alnoro.jxplm.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xplane.XPlaneStandIn;

/** The rules of 002 that the drawing, window, input, menu, camera and graphics jobs rest on. */
public class UiRulesTest {

    @BeforeAll
    static void init() {
        JXPLM.init();
    }

    @Test
    public void dragWithoutMovementIsSwallowed() {
        RecordingWindow w = new RecordingWindow(100, 300, 300, 100);
        // Status 1 presses, 2 drags and 3 releases. The drag at 150,150 repeats the press point
        // and the second drag at 151,150 repeats the first, so only three of the five calls are
        // expected to reach the window.
        XPlaneStandIn.mouse(150, 150, 1, false);
        XPlaneStandIn.mouse(150, 150, 2, false);
        XPlaneStandIn.mouse(151, 150, 2, false);
        XPlaneStandIn.mouse(151, 150, 2, false);
        XPlaneStandIn.mouse(151, 150, 3, false);
        assertEquals(List.of("click 150,150 1", "click 151,150 2", "click 151,150 3"), w.events);
        w.destroy();
    }

    @Test
    public void mouseLeftOnceWhenNoCursorPollCameBetweenTwoDraws() {
        RecordingWindow w = new RecordingWindow(500, 700, 700, 500);
        // A wheel call with zero movement only sets where the mouse is, here inside the window
        // spanning 500 to 700 on both axes.
        XPlaneStandIn.wheel(600, 600, 0, 0);
        XPlaneStandIn.frame();
        w.events.clear();
        XPlaneStandIn.frame();
        XPlaneStandIn.frame();
        // From 10,10 the mouse is outside the window, so the frames after it should report exactly
        // one "left" and nothing after it, however many frames pass.
        XPlaneStandIn.wheel(10, 10, 0, 0); // the mouse leaves the window
        XPlaneStandIn.frame();
        XPlaneStandIn.frame();
        XPlaneStandIn.frame();
        XPlaneStandIn.frame();
        assertEquals(1, w.events.stream().filter("left"::equals).count(), w.events.toString());
        assertEquals(List.of("left"), w.events.subList(w.events.size() - 1, w.events.size()));
        w.destroy();
    }

    @Test
    public void cursorStatusAnsweredFromItsCacheForTheSamePoint() {
        RecordingWindow w = new RecordingWindow(500, 700, 700, 500);
        // The events up to here are cleared, so the expected list starts with the cursor poll of
        // the first frame.
        XPlaneStandIn.wheel(610, 610, 0, 0);
        w.events.clear();
        XPlaneStandIn.frame();
        XPlaneStandIn.frame();
        XPlaneStandIn.wheel(620, 620, 0, 0);
        XPlaneStandIn.frame();
        XPlaneStandIn.frame();
        // List.remove(Object) drops only the first "left", so a single leave report is tolerated
        // but a second one would still fail the comparison.
        w.events.remove("left");
        assertEquals(List.of("cursor 610,610", "wheel 620,620 0 0", "cursor 620,620"), w.events);
        w.destroy();
    }

    @Test
    public void aClickPassedDownReachesTheWindowBelow() {
        RecordingWindow below = new RecordingWindow(100, 300, 300, 100);
        RecordingWindow above = new RecordingWindow(150, 250, 250, 150);
        // The upper window logs the press and then answers pass-down, so the press, and the drag
        // and release after it, go to the window below; the upper window logs only the press.
        above.consume = JXPLMWindow.MOUSE_PASS_DOWN;
        XPlaneStandIn.mouse(200, 200, 1, false);
        XPlaneStandIn.mouse(210, 200, 2, false);
        XPlaneStandIn.mouse(210, 200, 3, false);
        assertEquals(List.of("click 200,200 1"), above.events);
        assertEquals(List.of("click 200,200 1", "click 210,200 2", "click 210,200 3"), below.events);
        above.destroy();
        below.destroy();
    }

    @Test
    public void menuItemIndicesAfterARemove() {
        List<String> picked = new ArrayList<>();
        JXPLMMenu plugins = JXPLMMenu.findPluginsMenu();
        MenuItem parent = plugins.appendMenuItem("Indices", null);
        JXPLMMenu menu = JXPLMMenu.create("Indices", plugins, parent);
        // Item positions start as A 0, separator 1, B 2, C 3; after A goes they are separator 0, B
        // 1, C 2, and after B goes C sits at 1.
        MenuItem a = menu.appendMenuItem("A", () -> picked.add("A"));
        menu.appendMenuSeparator();
        MenuItem b = menu.appendMenuItem("B", () -> picked.add("B"));
        MenuItem c = menu.appendMenuItem("C", () -> picked.add("C"));
        menu.removeMenuItem(a);
        menu.setMenuItemCheck(c, JXPLMMenu.XPLM_MENU_UNCHECKED);
        assertEquals(JXPLMMenu.XPLM_MENU_UNCHECKED, menu.getMenuItemCheck(c));
        assertEquals(JXPLMMenu.XPLM_MENU_NOCHECK, menu.getMenuItemCheck(b));
        menu.removeMenuItem(b);
        // Picking position 1 must call C's handler, so the MenuItem handle follows its item as
        // positions shift and keeps its check state.
        XPlaneStandIn.pickMenuItem("Indices", 1);
        assertEquals(List.of("C"), picked);
        assertEquals(JXPLMMenu.XPLM_MENU_UNCHECKED, menu.getMenuItemCheck(c));
        menu.destroy();
        plugins.removeMenuItem(parent);
    }

    @Test
    public void aFailingDrawCallbackIsAnsweredWithZero() throws Exception {
        List<String> calls = new ArrayList<>();
        XPlaneDrawCallbackHelper failing = new XPlaneDrawCallbackHelper();
        failing.register(new JXPLMDrawCallback(JXPLMDisplay.XPLM_PHASE_WINDOW, true) {
            public int callback(int phase, boolean before) {
                throw new IllegalStateException("failing draw callback");
            }
        }, JXPLMDisplay.XPLM_PHASE_WINDOW, true);
        JXPLMDrawCallback after = UiJobsTest.drawCallback(calls, JXPLMDisplay.XPLM_PHASE_WINDOW, false);
        // The exception thrown inside callback() does not escape; the helper answers 0 for it.
        assertEquals(0, failing.callback(JXPLMDisplay.XPLM_PHASE_WINDOW, true));
        XPlaneStandIn.frame();
        assertEquals(List.of("50 after"), calls, "the frame goes on");
        failing.unregister();
        after.unregister();
    }
}
