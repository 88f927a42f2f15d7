/*
 * Turns input on the main GLFW window into calls on the plugin windows drawn inside it, then draws
 * those windows. Client's internal-window list serves as the z-order: the front is topmost for hit
 * tests and is drawn last. A left or right mouse down that a window accepts moves it to the front
 * and makes it both the focused window, which gets keys, and the capture window, which gets drags
 * and the release. windowDestroyed clears both references when their window goes away.
 */
package com.alnoro.jxplm.client;

import com.alnoro.jxplm.client.display.ClientDrawCallbackHelper;
import com.alnoro.jxplm.client.display.ClientWindowHelper;
import com.alnoro.jxplm.client.display.ClientWindowHelper.MouseButton;
import com.alnoro.jxplm.client.display.ClientWindowHelper.MouseWheel;
import com.alnoro.jxplm.display.JXPLMDisplay;
import com.alnoro.jxplm.display.JXPLMWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL11;

public class ClientGLFWMainWindow extends ClientGLFWWindow {
	private static final Logger LOG = LogManager.getLogger();

	private Client client;
	/**
	 * The constructor replaces this with Client's own list, so reordering here changes the list
	 * Client keeps.
	 */
	private LinkedList<ClientWindowHelper> internalWindows = new LinkedList<ClientWindowHelper>();
	/**
	 * The window that accepted the last mouse down. It gets every drag and button event until it
	 * returns 0 or accepts a release.
	 */
	private ClientWindowHelper mouseEventWindow = null;
	private ClientWindowHelper focusedWindow = null;

	public ClientGLFWMainWindow(int w, int h, String title, Client client) {
		super(w, h, title, 0L);
		this.client = client;
		this.internalWindows = client.getInternalWindows();
		// Sets the screen-size refs and projection to the initial size. The super constructor has
		// already created the window and made its context current.
		client.mainWindowResized(w, h);
	}

	@Override
	public void keyPressed(char key, int flags, char virtualKey) {
		// Key sniffers hear the key first.
		for (Client.KeyListener l : client.getKeyListeners()) {
			l.keyPressed(key, flags, virtualKey);
		}
		// With no focused window the first internal window gets the key; with none, no window
		// does.
		ClientWindowHelper w = focusedWindow;
		if (w == null) {
			w = internalWindows.peekFirst();
		}
		if (w != null) {
			w.getWindow().keyPressed((byte) key, flags, (byte) virtualKey, false);
		}
	}

	void setFocusedWindow(ClientWindowHelper w) {
		focusedWindow = w;
	}

	void windowDestroyed(ClientWindowHelper w) {
		if (focusedWindow == w) {
			focusedWindow = null;
		}
		if (mouseEventWindow == w) {
			mouseEventWindow = null;
		}
	}

	@Override
	public int mouseWheelMoved(int xpos, int ypos, MouseWheel wheel, int clicks) {
		// Checked front to back. A visible window under the cursor that returns 0 lets the windows
		// behind it try.
		for (ClientWindowHelper w : internalWindows) {
			if (!w.isVisible()) {
				continue;
			}
			if (isUnderMouse(xpos, ypos, w)) {
				int ret = w.getWindow().mouseWheel(xpos, ypos, wheel.ordinal(), clicks);
				if (ret != 0) {
					return ret;
				}
			}

		}
		return 0;
	}

	@Override
	public int mouseClicked(int xpos, int ypos, int state, MouseButton button) {
		// While captured, no hit test happens. A nonzero release, or any zero return, ends the
		// capture.
		if (mouseEventWindow != null) {
			int ret = (button == MouseButton.LEFT) ? mouseEventWindow.getWindow().mouseClick(xpos, ypos, state)
					: mouseEventWindow.getWindow().rightMouseClick(xpos, ypos, state);

			if (ret != 0) {
				if (state == JXPLMWindow.XPLM_MOUSE_UP) {
					mouseEventWindow = null;
				}
				return ret;
			}
			mouseEventWindow = null;
			return 0;
		}

		for (ClientWindowHelper w : internalWindows) {
			if (!w.isVisible()) {
				continue;
			}

			if (isUnderMouse(xpos, ypos, w)) {
				int ret = (button == MouseButton.LEFT) ? w.getWindow().mouseClick(xpos, ypos, state)
						: w.getWindow().rightMouseClick(xpos, ypos, state);
				if (ret != 0) {
					// A window that destroyed itself in its handler is no longer in the list and
					// stays out.
					if (state == JXPLMWindow.XPLM_MOUSE_DOWN && internalWindows.remove(w)) {
						mouseEventWindow = w;
						focusedWindow = w;
						internalWindows.addFirst(w);
					}
					return ret;
				}
			}
		}
		return 0;
	}

	@Override
	public int mouseDragged(int xpos, int ypos, MouseButton button) {
		// Drags that began outside every window, or after capture ended, are dropped.
		if (mouseEventWindow == null) {
			return 0;
		}
		// The window gets a cursor update, then the drag as a button event in drag state.
		mouseEventWindow.getWindow().cursorStatus(xpos, ypos);
		int ret = (button == MouseButton.LEFT) ? mouseEventWindow.getWindow().mouseClick(xpos, ypos, JXPLMWindow.XPLM_MOUSE_DRAG)
				: mouseEventWindow.getWindow().rightMouseClick(xpos, ypos, JXPLMWindow.XPLM_MOUSE_DRAG);
		if (ret == 0) {
			mouseEventWindow = null;
		}
		return ret;
	}

	@Override
	public int mouseMoved(int xpos, int ypos) {
		for (ClientWindowHelper w : internalWindows) {
			if (!w.isVisible()) {
				continue;
			}
			if (isUnderMouse(xpos, ypos, w)) {
				int ret = w.getWindow().cursorStatus(xpos, ypos);
				if (ret != 0) {
					return ret;
				}
			}
		}
		return 0;
	}

	@Override
	public void windowResized(int width, int height) {
		if (client != null) {
			client.mainWindowResized(width, height);
		}
	}

	private int[] geom = new int[4];

	private boolean isUnderMouse(int x, int y, ClientWindowHelper h) {
		h.getGeometry(geom);
		// Left and bottom are inclusive, right and top exclusive. With geometry (10, 200, 110,
		// 100), the point (10, 100) hits and (110, 150) misses.
		return x >= geom[0] && x < geom[2] && y >= geom[3] && y < geom[1];
	}

	@Override
	public void drawInt() { // Draw from the back of the list so the most recently focused window paints on top

		// Texture colours are multiplied by the current colour while windows draw.
		GL11.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);

		Map<Integer, ArrayList<ClientDrawCallbackHelper>> drawHelpers = client.getDrawHelpers();
		Integer phase = JXPLMDisplay.XPLM_PHASE_WINDOW;
		// Only the window phase is drawn here: the before-callbacks, then the windows, then the
		// after-callbacks.
		if (drawHelpers.get(phase) != null) {
			for (ClientDrawCallbackHelper helper : drawHelpers.get(phase)) {
				if (helper.isBefore()) {
					helper.callback(phase, true);
				}
			}
		}

		// Flight-overlay windows lie under the floating ones.
		for (ClientWindowHelper window : client.getFlightOverlayWindows()) {
			window.draw();
		}
		// Reverse order paints the back windows first, so the front of the list ends on top.
		Iterator<ClientWindowHelper> it = internalWindows.descendingIterator();
		while (it.hasNext()) {
			ClientWindowHelper window = it.next();
			window.draw();
		}

		if (drawHelpers.get(phase) != null) {
			for (ClientDrawCallbackHelper helper : drawHelpers.get(phase)) {
				if (!helper.isBefore()) {
					helper.callback(phase, false);
				}
			}
		}
	}
}
