/*
 * Exercises draw callbacks, windows, mouse and key input, key sniffers, display queries, menus,
 * camera control and graphics calls. User input comes from XPlaneStandIn's mouse, wheel, key and
 * menu-pick calls, and frame advances one frame. The screen is a single 1920 x 1080 monitor, which
 * the window geometry and display expectations rely on. Each test destroys or unregisters the
 * windows, callbacks, sniffers and menu items it makes, so later tests do not see them.
 */
package com.alnoro.jxplm.display;

import static org.junit.jupiter.api.Assertions.*;

import com.alnoro.jxplm.JXPLM;
import com.alnoro.jxplm.camera.JXPLMCamera;
import com.alnoro.jxplm.camera.JXPLMCameraPosition;
import com.alnoro.jxplm.graphics.JXPLMGraphics;
import com.alnoro.jxplm.menu.JXPLMMenu;
import com.alnoro.jxplm.menu.MenuItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xplane.XPlaneStandIn;

/**
 * One test for each drawing, window, input, key, display, menu, camera and graphics job on the
 * X-Plane stand-in, with a user's input from its natives.
 */
public class UiJobsTest {

    @BeforeAll
    static void init() {
        JXPLM.init();
    }

    /**
     * Builds a draw callback for one phase and before/after flag that records the phase and flag
     * it is called with and answers 1; constructing it registers it, as the frame below shows.
     */
    static JXPLMDrawCallback drawCallback(List<String> calls, int phase, boolean before) throws Exception {
        return new JXPLMDrawCallback(phase, before) {
            public int callback(int p, boolean b) {
                calls.add(p + (b ? " before" : " after"));
                return 1;
            }
        };
    }

    @Test
    public void drawCallbacksPerPhaseBeforeAndAfter() throws Exception {
        List<String> calls = new ArrayList<>();
        // Registered as window-after, first-scene-before, window-before, yet the frame calls them
        // by phase and then before ahead of after; first scene reports 0 and window 50.
        List<JXPLMDrawCallback> cbs = List.of(drawCallback(calls, JXPLMDisplay.XPLM_PHASE_WINDOW, false),
                drawCallback(calls, JXPLMDisplay.XPLM_PHASE_FIRSTSCENE, true),
                drawCallback(calls, JXPLMDisplay.XPLM_PHASE_WINDOW, true));
        XPlaneStandIn.frame();
        assertEquals(List.of("0 before", "50 before", "50 after"), calls);
        // Once unregistered, none of them runs on the next frame.
        cbs.forEach(JXPLMDrawCallback::unregister);
        XPlaneStandIn.frame();
        assertEquals(3, calls.size());
        // Phase 7 is refused at construction with DrawCallbackCreateException.
        assertThrows(DrawCallbackCreateException.class, () -> drawCallback(calls, 7, true));
    }

    @Test
    public void windows() {
        // Coordinates are left, top, right, bottom, with top above bottom.
        RecordingWindow legacy = new RecordingWindow(10, 100, 110, 10, false);
        RecordingWindow extended = new RecordingWindow(20, 200, 120, 20, true);
        RecordingWindow floating = new RecordingWindow(200, 300, 400, 100);
        // Each visible window is drawn once per frame.
        XPlaneStandIn.frame();
        assertEquals(List.of(1, 1, 1), List.of(legacy.draws, extended.draws, floating.draws));
        int[] g = new int[4];
        // getGeometry fills the array in the same left, top, right, bottom order that setGeometry
        // takes.
        floating.setGeometry(210, 320, 420, 110);
        floating.getGeometry(g);
        assertArrayEquals(new int[] { 210, 320, 420, 110 }, g);
        floating.setTitle("Floating");
        floating.setResizingLimits(50, 50, 800, 600);
        floating.setGravity(0, 1, 0, 1);

        // Centring keeps the 210 x 210 size: left = (1920 - 210) / 2 = 855, right 1065, top =
        // (1080 + 210) / 2 = 645, bottom 435.
        floating.setPositioningMode(JXPLMWindow.PositioningMode.WindowCenterOnMonitor);
        floating.getGeometry(g);
        assertArrayEquals(new int[] { 855, 645, 1065, 435 }, g, "centred on the 1920x1080 screen");
        // Once popped out, the window is placed with the OS-coordinate setter and read back with
        // the OS-coordinate getter.
        floating.setPositioningMode(JXPLMWindow.PositioningMode.WindowPopOut);
        assertTrue(floating.isPoppedOut());
        floating.setGeometryOS(0, 210, 210, 0);
        floating.getGeometryOS(g);
        assertArrayEquals(new int[] { 0, 210, 210, 0 }, g);
        // Full screen on the monitor covers 0, 1080, 1920, 0.
        extended.setPositioningMode(JXPLMWindow.PositioningMode.WindowFullScreenOnMonitor);
        extended.getGeometry(g);
        assertArrayEquals(new int[] { 0, 1080, 1920, 0 }, g);

        legacy.setVisible(false);
        assertFalse(legacy.isVisible());
        // Focus moving from legacy to extended sends legacy a keyPressed call with losingFocus
        // set, recorded as focus lost.
        legacy.takeFocus();
        extended.takeFocus();
        assertEquals("focus lost", legacy.events.get(legacy.events.size() - 1));
        assertTrue(extended.isInFront());
        // Bringing the hidden legacy window to the front leaves extended counted in front; once
        // legacy is shown, extended no longer is.
        legacy.bringToFront();
        assertTrue(extended.isInFront(), "a hidden window in front does not count");
        legacy.setVisible(true);
        assertFalse(extended.isInFront());
        // On the next frame the hidden legacy window and the destroyed extended window are not
        // drawn, so only floating reaches two draws.
        legacy.setVisible(false);
        extended.destroy();
        XPlaneStandIn.frame();
        assertEquals(List.of(1, 1, 2), List.of(legacy.draws, extended.draws, floating.draws));
        legacy.destroy();
        floating.destroy();
    }

    @Test
    public void windowInput() {
        // The window spans x 100 to 300 and y 100 to 300 and takes keyboard focus.
        RecordingWindow w = new RecordingWindow(100, 300, 300, 100);
        w.takeFocus();
        // The fourth argument picks the handler: false reaches mouseClick, true reaches
        // rightMouseClick.
        XPlaneStandIn.mouse(150, 160, 1, false);
        XPlaneStandIn.mouse(155, 165, 2, false);
        // This event at 400,500 lies outside the window yet is still delivered to it, following
        // the two before it.
        XPlaneStandIn.mouse(400, 500, 3, false);
        XPlaneStandIn.mouse(150, 160, 1, true);
        XPlaneStandIn.mouse(150, 160, 3, true);
        XPlaneStandIn.wheel(120, 130, 0, -2);
        // The frame polls the cursor at the last mouse position, the wheel event's 120,130.
        XPlaneStandIn.frame();
        // The key goes to the focused window and is recorded as q with flags 8, the value
        // XPLM_DOWN_FLAG has here.
        XPlaneStandIn.key('q', JXPLMKeySniffer.XPLM_DOWN_FLAG, 'Q');
        // A press at 10,10 outside the window records no click.
        XPlaneStandIn.mouse(10, 10, 1, false);
        w.events.remove("left"); // its first draw came with no cursor poll before it
        assertEquals(List.of("click 150,160 1", "click 155,165 2", "click 400,500 3", "right 150,160 1", "right 150,160 3",
                "wheel 120,130 0 -2", "cursor 120,130", "key q 8"), w.events);
        w.destroy();
    }

    @Test
    public void keySniffersBeforeAndAfterWindows() {
        List<String> keys = new ArrayList<>();
        RecordingWindow w = new RecordingWindow(100, 300, 300, 100) {
            public void keyPressed(byte key, int flags, byte vkey, boolean losingFocus) {
                keys.add("window " + (char) key);
            }
        };
        w.takeFocus();
        // after is registered with false and before with true; the focused window is handled
        // between the two.
        JXPLMKeySniffer after = new JXPLMKeySniffer(false) {
            public boolean keyEvent(char key, int flags, char vkey) {
                return keys.add("after " + key);
            }
        };
        JXPLMKeySniffer before = new JXPLMKeySniffer(true) {
            public boolean keyEvent(char key, int flags, char vkey) {
                keys.add("before " + key);
                // Answering false for x stops the key there, so neither the window nor the after
                // sniffer sees it.
                return key != 'x';
            }
        };
        XPlaneStandIn.key('a', 8, 'A');
        XPlaneStandIn.key('x', 8, 'X');
        before.unregister();
        after.unregister();
        // With both sniffers gone, only the window receives b.
        XPlaneStandIn.key('b', 8, 'B');
        assertEquals(List.of("before a", "window a", "after a", "before x", "window b"), keys);
        w.destroy();
    }

    @Test
    public void display() {
        int[] wh = new int[2], lrtb = new int[4], xy = new int[2];
        JXPLMDisplay.getScreenSize(wh);
        assertArrayEquals(new int[] { 1920, 1080 }, wh);
        // The bounds array reads 0, 1920, 1080, 0, while the monitor callback below reports the
        // same screen as 0, 1080, 1920, 0, so the two orders differ.
        JXPLMDisplay.getScreenBoundsGlobal(lrtb);
        assertArrayEquals(new int[] { 0, 1920, 1080, 0 }, lrtb);
        List<String> monitors = new ArrayList<>();
        // One monitor, index 0, is reported by both the global and the OS enumeration.
        JXPLMDisplay.getAllMonitorBoundsGlobal((i, l, t, r, b) -> monitors.add(i + ": " + l + " " + t + " " + r + " " + b));
        JXPLMDisplay.getAllMonitorBoundsOS((i, l, t, r, b) -> monitors.add("os " + i));
        assertEquals(List.of("0: 0 1080 1920 0", "os 0"), monitors);
        // The wheel event moves the mouse, so both location queries answer 640, 480.
        XPlaneStandIn.wheel(640, 480, 0, 1);
        JXPLMDisplay.getMouseLocation(xy);
        assertArrayEquals(new int[] { 640, 480 }, xy);
        JXPLMDisplay.getMouseLocationGlobal(wh);
        assertArrayEquals(new int[] { 640, 480 }, wh);
    }

    @Test
    public void menus() {
        List<String> picked = new ArrayList<>();
        // findPluginsMenu answers the same object on each call.
        JXPLMMenu plugins = JXPLMMenu.findPluginsMenu();
        assertSame(plugins, JXPLMMenu.findPluginsMenu());
        MenuItem parent = plugins.appendMenuItem("Test menu", () -> picked.add("parent"));
        // The submenu hangs off the parent item, and pickMenuItem addresses it by the name Test
        // menu and an item index.
        JXPLMMenu sub = JXPLMMenu.create("Test menu", plugins, parent);
        MenuItem one = sub.appendMenuItem("One", () -> picked.add("one"));
        sub.appendMenuSeparator();
        MenuItem two = sub.appendMenuItem("Two", () -> picked.add("two"), true);
        sub.setMenuItemCheck(two, JXPLMMenu.XPLM_MENU_CHECKED);
        assertEquals(JXPLMMenu.XPLM_MENU_CHECKED, sub.getMenuItemCheck(two));
        assertEquals(JXPLMMenu.XPLM_MENU_NOCHECK, sub.getMenuItemCheck(one));
        // Index 0 is One, index 1 the separator, which records nothing, and index 2 is Two.
        XPlaneStandIn.pickMenuItem("Test menu", 0);
        XPlaneStandIn.pickMenuItem("Test menu", 1); // the separator
        XPlaneStandIn.pickMenuItem("Test menu", 2);
        // Removing One shifts Two down to index 1.
        sub.removeMenuItem(one);
        XPlaneStandIn.pickMenuItem("Test menu", 1);
        // After clearing, index 0 picks nothing until Three is appended there.
        sub.clearAllMenuItems();
        XPlaneStandIn.pickMenuItem("Test menu", 0);
        MenuItem three = sub.appendMenuItem("Three", () -> picked.add("three"));
        XPlaneStandIn.pickMenuItem("Test menu", 0);
        // A destroyed menu no longer answers picks.
        sub.destroy();
        XPlaneStandIn.pickMenuItem("Test menu", 0);
        JXPLMMenu top = JXPLMMenu.create("Test top menu", null, null); // in the menu bar, on no item
        top.appendMenuItem("Top", () -> picked.add("top"));
        XPlaneStandIn.pickMenuItem("Test top menu", 0);
        top.destroy();
        assertEquals(List.of("one", "two", "two", "three", "top"), picked);
        assertEquals("Three", three.getName());
        // The parent item is removed from the shared plugins menu.
        plugins.removeMenuItem(parent);
    }

    @Test
    public void camera() {
        List<String> calls = new ArrayList<>();
        // The callback records x, moves it by 10 and answers 1 while fewer than two calls are
        // recorded: frame 1 sees the start x, frame 2 sees start + 10 and answers 0, and the
        // losing call is recorded by the end of the third frame.
        JXPLMCamera.controlCamera((pos, losing) -> {
            calls.add(losing ? "losing" : "x " + pos.getX());
            pos.setX(pos.getX() + 10);
            return calls.size() < 2 ? 1 : 0;
        }, JXPLMCamera.XPLM_CONTROL_CAMERA_FOREVER);
        // isCameraBeingControlled reports the mode passed to controlCamera.
        assertEquals(JXPLMCamera.XPLM_CONTROL_CAMERA_FOREVER, JXPLMCamera.isCameraBeingControlled());
        JXPLMCameraPosition start = new JXPLMCameraPosition();
        JXPLMCamera.readCameraPosition(start);
        XPlaneStandIn.frame();
        XPlaneStandIn.frame();
        XPlaneStandIn.frame();
        assertEquals(List.of("x " + start.getX(), "x " + (start.getX() + 10), "losing"), calls);
        // After the 0 answer the query falls back to 0.
        assertEquals(0, JXPLMCamera.isCameraBeingControlled());
        JXPLMCameraPosition pos = new JXPLMCameraPosition();
        JXPLMCamera.readCameraPosition(pos);
        assertEquals(start.getX() + 10, pos.getX()); // the 0 answer's move is not kept

        // Both branches of the conditional give 1, so this callback never gives up control, and
        // the released call comes only after dontControlCamera.
        JXPLMCamera.controlCamera((p, losing) -> calls.add(losing ? "released" : "frame") ? 1 : 1,
                JXPLMCamera.XPLM_CONTROL_CAMERA_UNTIL_VIEW_CHANGES);
        XPlaneStandIn.frame();
        JXPLMCamera.dontControlCamera();
        XPlaneStandIn.frame();
        // subList from 3 skips the three entries of the first camera session.
        assertEquals(List.of("frame", "released"), calls.subList(3, calls.size()));
        assertEquals(0, JXPLMCamera.isCameraBeingControlled());
    }

    @Test
    public void graphics() {
        // These calls carry no assertion; they only have to complete without an exception.
        JXPLMGraphics.drawTranslucentDarkBox(0, 100, 100, 0);
        JXPLMGraphics.drawString(new float[] { 1, 1, 1 }, 10, 10, "text", 0, JXPLMGraphics.XPLM_FONT_BASIC);
        JXPLMGraphics.setGraphicsState(false, 1, false, true, true, false, false);
        int[] textures = new int[3];
        // Fills the array with three new texture numbers; together with the numbers for every
        // XPLMTextureID value, the set must hold 6 distinct values.
        JXPLMGraphics.generateTextureNumbers(textures);
        JXPLMGraphics.bindTexture2d(textures[0], 0);
        Set<Integer> numbers = new HashSet<>();
        for (int t : textures) numbers.add(t);
        for (JXPLMGraphics.XPLMTextureID id : JXPLMGraphics.XPLMTextureID.values()) numbers.add(JXPLMGraphics.getTexture(id));
        assertEquals(6, numbers.size(), "texture numbers are unique");

        double[] local = new double[3], world = new double[3];
        // worldToLocal keeps the elevation 1200 as local y, and localToWorld turns the result back
        // into the same latitude, longitude and elevation within 1e-9.
        JXPLMGraphics.worldToLocal(46.5, 7.25, 1200, local);
        assertEquals(1200, local[1], 1e-9);
        JXPLMGraphics.localToWorld(local[0], local[1], local[2], world);
        assertArrayEquals(new double[] { 46.5, 7.25, 1200 }, world, 1e-9);
        // Positive x and negative z place 46.5, 7.25 east and north of the local origin.
        assertTrue(local[0] > 0 && local[2] < 0, "east is +x, north is -z");
    }
}
