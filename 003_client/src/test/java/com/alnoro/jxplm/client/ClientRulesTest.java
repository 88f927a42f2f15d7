/*
 * Tests the client's rules by driving it through ClientRun. In each test, setup builds windows on
 * the loop thread. The frame callback feeds GLFW input on a chosen frame and returns true to close
 * the main window. Assertions run only after run() returns. Single-element arrays carry windows,
 * handles and observations out of the lambdas. The three tests cover mouse hit-testing and
 * capture, a pop-out window's coordinates and reopening, and dataref setters and sizes.
 */
package com.alnoro.jxplm.client;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.alnoro.jxplm.client.data.ClientDataRefManager;
import com.alnoro.jxplm.client.data.InternalClientDataRef;
import com.alnoro.jxplm.data.JXPLMDataRef;
import com.alnoro.jxplm.display.JXPLMWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The client's rules that the jobs rest on. */
public class ClientRulesTest {

    @Test
    public void mainWindowHitTestAndCaptureUntilRelease() {
        // w[1] starts at x 300, where w[0] ends, and passes every click down instead of consuming
        // it.
        RecordingWindow[] w = new RecordingWindow[2];
        ClientRun.run(() -> {
            w[0] = new RecordingWindow(100, 300, 300, 100);
            w[1] = new RecordingWindow(300, 300, 400, 100) {
                @Override
                public int mouseClick(int x, int y, int mouse) {
                    super.mouseClick(x, y, mouse);
                    return MOUSE_PASS_DOWN;
                }
            };
        }, n -> {
            if (n == 2) {
                ClientRun.Input in = new ClientRun.Input(Client.getClient().getMainWindow(), ClientRun.HEIGHT);
                // Input flips y against HEIGHT, so these points are in the windows' bottom-left
                // coordinates; x 99 is left of w[0]'s left edge of 100, so this press reaches
                // neither window.
                in.move(99, 150); // left of the window: no one
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS);
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_RELEASE);
                in.move(100, 299); // inside: left edge in, top edge out
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS);
                // The drag reaches w[0] as mouse 2 at 350,200, outside its right edge of 300,
                // because the press captured the mouse.
                in.move(350, 200); // dragged over the other window: still the first one's
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_RELEASE);
                // After the release (mouse 3) the capture ends, so this press at 350,200 goes to
                // w[1], the window under the cursor.
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS); // released: the window under the mouse
            }
            return n == 2;
        });
        // Cursor queries come with every move, so they are dropped and only clicks are compared.
        w[0].events.removeIf(e -> e.startsWith("cursor"));
        w[1].events.removeIf(e -> e.startsWith("cursor"));
        assertEquals(List.of("click 100,299 1", "click 350,200 2", "click 350,200 3"), w[0].events);
        assertEquals(List.of("click 350,200 1"), w[1].events);
    }

    @Test
    public void popOutWindowShiftsItsCoordinatesAndPopsOutAgainAfterTheUserClosedIt() {
        RecordingWindow[] w = new RecordingWindow[1];
        long[] popup = new long[1];
        List<Boolean> poppedOut = new ArrayList<>();
        int[] draws = new int[1];
        String[] last = new String[1];
        ClientRun.run(() -> {
            w[0] = new RecordingWindow(100, 250, 300, 50);
            w[0].setPositioningMode(JXPLMWindow.PositioningMode.WindowPopOut);
            // Read right after the pop-out is set up, this context is the popup's GLFW window, as
            // the assertNotEquals against the main window confirms.
            popup[0] = glfwGetCurrentContext();
        }, n -> {
            if (n == 2) {
                // The window spans 100..300 by 50..250, so the popup is 200 high; a point 10,20 in
                // the popup becomes 110,70 in window coordinates, shifted by left and bottom.
                ClientRun.Input in = new ClientRun.Input(popup[0], 200);
                in.move(10, 20);
                in.button(GLFW_MOUSE_BUTTON_LEFT, GLFW_PRESS);
                last[0] = w[0].events.get(w[0].events.size() - 1);
                poppedOut.add(w[0].isPoppedOut());
                // By frame 3 the client has seen the close request and the window is no longer
                // popped out.
                glfwSetWindowShouldClose(popup[0], true); // the user closes the popup
            } else if (n == 3) {
                poppedOut.add(w[0].isPoppedOut());
                // Setting the mode again and showing the window opens a new popup; draws is
                // sampled so frame 4 can prove that popup draws it.
                w[0].setPositioningMode(JXPLMWindow.PositioningMode.WindowPopOut);
                w[0].setVisible(true);
                poppedOut.add(w[0].isPoppedOut());
                draws[0] = w[0].draws;
            }
            return n == 4;
        });
        assertEquals(List.of(true, false, true), poppedOut);
        assertTrue(w[0].isPoppedOut());
        assertTrue(w[0].draws > draws[0], "the new popup draws the window");
        assertNotEquals(Client.getClient().getMainWindow(), popup[0]);
        assertTrue(w[0].events.contains("cursor 110,70"));
        assertEquals("click 110,70 1", last[0]);
    }

    @Test
    public void publicSettersRefuseReadOnlyDatarefsAndTypesGiveArraySizes() throws Exception {
        Map<String, InternalClientDataRef> refs = new ClientDataRefManager().getXplaneRefs();
        InternalClientDataRef height = refs.get("sim/graphics/view/window_height");
        // window_height is read-only, so the public setter leaves it unchanged.
        int before = height.getIntValue();
        height.setIntValue(before + 1);
        assertEquals(before, height.getIntValue());
        InternalClientDataRef matrix = refs.get("sim/graphics/view/modelview_matrix");
        float old = matrix.getFloatArrayElement(3);
        // The public array setter is refused too, while the internal setFloatArrayValueI writes
        // element 3.
        matrix.setFloatArrayValue(new float[] { old + 1 }, 3, 1);
        assertEquals(old, matrix.getFloatArrayElement(3));
        matrix.setFloatArrayValueI(new float[] { old + 1 }, 3, 1);
        assertEquals(old + 1, matrix.getFloatArrayElement(3));
        // Writes the old value back, undoing the test's change to the matrix.
        matrix.setFloatArrayValueI(new float[] { old }, 3, 1);

        assertEquals(16, matrix.getFloatArraySize());
        assertEquals(4, refs.get("sim/graphics/view/viewport").getIntArraySize());
        assertEquals(8, JXPLMDataRef.find("sim/cockpit/electrical/battery_array_on").getIntArraySize());
        // getDataSize gives 40 for this byte dataref.
        assertEquals(40, JXPLMDataRef.find("sim/aircraft/view/acf_tailnum").getDataSize());
        assertEquals(JXPLMDataRef.XPLM_TYPE_DOUBLE, refs.get("sim/flightmodel/position/local_x").getTypes());
    }
}
