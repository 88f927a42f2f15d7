package com.alnoro.jxplm.display;

import com.alnoro.util.SingleServiceLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class offers routines to create a window and dispatch events to it.
 * 
 * Coordinates are relative to the lower left corner of the global desktop
 * space, to support multiple monitors correctly.
 */

public class JXPLMWindow {

	/**
	 * If the user clicks the mouse button within the bounds of the window, then
	 * this function will be called with the mouse down message.
	 */
	public static final int XPLM_MOUSE_DOWN = 1;

	/**
	 * This is dispatched while a mouse button is held down and the mouse moves.
	 */
	public static final int XPLM_MOUSE_DRAG = 2;

	/**
	 * This message is sent once for each time a down click is received, to balance
	 * every mouse-down message with a mouse-up message.
	 */
	public static final int XPLM_MOUSE_UP = 3;

	/**
	 * Do whatever the global default is.
	 */
	public static final int XPLM_CURSOR_DEFAULT = 0;

	/**
	 * Hide cursor
	 */
	public static final int XPLM_CURSOR_HIDDEN = 1;

	/**
	 * Show cursor as an arrow
	 */
	public static final int XPLM_CURSOR_ARROW = 2;

	/**
	 * Show system-provided custom cursor
	 */
	public static final int XPLM_CURSOR_CUSTOM = 3;

	/**
	 * Pass the mouse message on to the window below yours.
	 */
	public static final int MOUSE_PASS_DOWN = 0;

	/**
	 * If the window you are called with returns this from one of its mouse handler
	 * functions, the event is consumed. Otherwise, it is passed on to the window
	 * below yours.
	 */
	public static final int MOUSE_CONSUME = 1;

	/**
	 * Layer in which a window is placed.
	 */
	public enum WindowLayer {

		/**
		 * toInt gives each layer's number, 0 to 3 in declaration order.
		 */
		WindowLayerFlightOverlay(0), WindowLayerFloatingWindows(1), WindowLayerModal(2),
		WindowLayerGrowlNotifications(3);

		private int intValue;

		WindowLayer(int value) {
			this.intValue = value;
		}

		public int toInt() {
			return this.intValue;
		}

	}

	/**
	 * Window positioning mode.
	 */
	public enum PositioningMode {
		/**
		 * This is the mode you get when you create a legacy window. The window's
		 * position is dictated by the left, top, right, and bottom coordinates you pass
		 * during creation (although these can be changed later). The window will ‘float’
		 * over the OpenGL scene, will not be clipped to the bounds of the screen, and
		 * will not respond to resolution changes.
		 */
		WindowPositionFree(0),
		/**
		 * This mode keeps the window centered on the monitor you specify with the
		 * monitor index parameter whenever the resolution changes. The window will be
		 * compact (around 100x100 boxels) and will contain standard X-Plane window
		 * graphics. You can resize the window but it will still be centered.
		 */
		WindowCenterOnMonitor(1),
		/**
		 * This mode keeps the window filling the whole screen pointed to by the monitor
		 * parameter, which is 0 based. The window will be identical to the ‘main’
		 * X-Plane window on that monitor. Specific details of handling the resolution
		 * change are left up to the plugin.
		 */
		WindowFullScreenOnMonitor(2),

		/**
		 * This mode is like {@link PositioningMode#WindowFullScreenOnMonitor}, but the
		 * window fills all monitors.
		 */
		WindowFullScreenOnAllMonitors(3),

		/**
		 * This mode puts your window into "pop out" mode, where it is not a window in
		 * the sim but an independent window in the operating system. This may not be
		 * available in all environments in which your plug-in runs. You can use this
		 * mode for an info panel that can be moved off the screen or to a 2nd monitor.
		 */
		WindowPopOut(4);

		private int intValue;

		PositioningMode(int value) {
			this.intValue = value;
		}

		public int toInt() {
			return this.intValue;
		}
	}

	private static final Logger log = LogManager.getLogger();

	/**
	 * One helper per window. The helper calls below carry no window handle, so this helper stands
	 * for the window created in the constructor.
	 */
	private WindowHelper helper = SingleServiceLoader.loadService(WindowHelper.class);

	/**
	 * Takes the legacy creation path, without the extended API.
	 */
	public JXPLMWindow(int left, int top, int right, int bottom, boolean visible) {
		this(left, top, right, bottom, visible, false);
	}

	/**
	 * Passes this to the helper before any subclass constructor body has run. Coordinates are
	 * left, top, right, bottom, matching setGeometry.
	 */
	public JXPLMWindow(int left, int top, int right, int bottom, boolean visible, boolean useDisplay2DExtendedAPI) {
		log.debug("Create window.");
		if (useDisplay2DExtendedAPI) {
			helper.createWindowEx(this, left, top, right, bottom, visible);
		} else {
			helper.createWindow(this, left, top, right, bottom, visible);
		}
	}

	/**
	 * Always uses the extended creation path, adding the decoration and layer choices.
	 */
	public JXPLMWindow(int left, int top, int right, int bottom, boolean visible, boolean decorationsVisible,
			WindowLayer layer) {
		helper.createWindowEx(this, left, top, right, bottom, visible, decorationsVisible, layer);
	}

	///////////////////////////////////////////////////////
	// CONTROL FUNCTION
	///////////////////////////////////////////////////////

	public void draw() {
	}

	/**
	 * Default 0 equals MOUSE_PASS_DOWN, so unhandled clicks go to the window below. Return
	 * MOUSE_CONSUME to keep them.
	 */
	public int mouseClick(int x, int y, int mouse) {
		return MOUSE_PASS_DOWN;
	}

	/**
	 * Same return convention as mouseClick: 0 passes the event down.
	 */
	public int rightMouseClick(int x, int y, int mouse) {
		return MOUSE_PASS_DOWN;
	}

	/**
	 * The default 0 passes wheel events down as well.
	 */
	public int mouseWheel(int x, int y, int wheel, int clicks) {
		return MOUSE_PASS_DOWN;
	}

	public void keyPressed(byte key, int flags, byte vkey, boolean losingFocus) {
	}

	/**
	 * Default 0 equals XPLM_CURSOR_DEFAULT. Return another XPLM_CURSOR_* value to change the
	 * cursor over this window.
	 */
	public int cursorStatus(int x, int y) {
		return XPLM_CURSOR_DEFAULT;
	}

	public void mouseLeft() {
	}

	public void getGeometry(int[] ltrb) {
		helper.getGeometry(ltrb);
	}

	/**
	 * Argument order here is left, top, right, bottom.
	 */
	public void setGeometry(int left, int top, int right, int bottom) {
		helper.setGeometry(left, top, right, bottom);
	}

	/**
	 * This object keeps no destroyed flag, so later calls still reach the helper.
	 */
	public void destroy() {
		helper.destroy();
	}

	/**
	 * The monitor index defaults to 0. Only the monitor-based modes refer to a monitor.
	 */
	public void setPositioningMode(PositioningMode mode) {
		setPositioningMode(mode, 0);
	}

	public void setPositioningMode(PositioningMode mode, int monitorIndex) {
		// The helper receives the numeric mode; for example, WindowPopOut sends 4.
		helper.setPositioningMode(mode.toInt(), monitorIndex);
	}

	/**
	 * Set window title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		helper.setTitle(title);
	}

	/**
	 * Set minimum and maximum window size
	 * 
	 * @param minWidthBoxels
	 * @param minHeightBoxels
	 * @param maxWidthBoxels
	 * @param maxHeightBoxels
	 */
	public void setResizingLimits(int minWidthBoxels, int minHeightBoxels, int maxWidthBoxels, int maxHeightBoxels) {
		// Limits are in boxels, with minimums first and then maximums.
		helper.setResizingLimits(minWidthBoxels, minHeightBoxels, maxWidthBoxels, maxHeightBoxels);
	}

	public void setGravity(float leftGravity, float topGravity, float rightGravity, float bottomGravity) {
		helper.setGravity(leftGravity, topGravity, rightGravity, bottomGravity);
	}

	public boolean isPoppedOut() {
		return helper.isPoppedOut();
	}

	/**
	 * Operating-system coordinates, matching the pop-out mode, where the window lives outside the
	 * sim.
	 */
	public void getGeometryOS(int[] ltrb) {
		helper.getGeometryOS(ltrb);
	}

	public void setGeometryOS(int left, int top, int right, int bottom) {
		helper.setGeometryOS(left, top, right, bottom);
	}

	public void setVisible(boolean visible) {
		helper.setVisible(visible);
	}

	public boolean isVisible() {
		return helper.isVisible();
	}

	public void takeFocus() {
		helper.takeFocus();
	}

	public void bringToFront() {
		helper.bringToFront();
	}

	public boolean isInFront() {
		return helper.isInFront();
	}
}
