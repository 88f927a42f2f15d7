package com.alnoro.jxplm.display;

import com.alnoro.util.SingleServiceLoader;

/**
 * This class is a wrapper for the XPLMDisplay API.
 */
public class JXPLMDisplay {

	/**
	 * Resolved once when the class loads and shared by every static method below, including
	 * getScreenBoundsGlobal and the monitor queries.
	 */
	private static DisplayHelper helper = SingleServiceLoader.loadService(DisplayHelper.class);

	/**
	 * Execution point of a plug-in: first scenery pass.
	 */
	public static final int XPLM_PHASE_FIRSTSCENE = 0;

	/**
	 * Execution point of a plug-in: terrain.
	 */
	public static final int XPLM_PHASE_TERRAIN = 5;

	/**
	 * Execution point of a plug-in: airports (runways, etc.).
	 */
	public static final int XPLM_PHASE_AIRPORTS = 10;

	/**
	 * Execution point of a plug-in: vectors (roads, etc.).
	 */
	public static final int XPLM_PHASE_VECTORS = 15;

	/**
	 * Execution point of a plug-in: objects: houses.
	 */
	public static final int XPLM_PHASE_OBJECTS = 20;

	/**
	 * Execution point of a plug-in: aircraft.
	 */
	public static final int XPLM_PHASE_AIRPLANES = 25;

	/**
	 * Execution point of a plug-in: last scenery pass.
	 */
	public static final int XPLM_PHASE_LASTSCENE = 30;

	/**
	 * Execution point of a plug-in: first point for 2-d (cockpit) drawing
	 * callbacks.
	 */
	public static final int XPLM_PHASE_FIRSTCOCKPIT = 35;

	/**
	 * Execution point of a plug-in: the panel is about to be drawn.
	 */
	public static final int XPLM_PHASE_PANEL = 40;

	/**
	 * Execution point of a plug-in: the gauges are about to be drawn.
	 */
	public static final int XPLM_PHASE_GAUGES = 45;

	/**
	 * Execution point of a plug-in: windows are drawn.
	 */
	public static final int XPLM_PHASE_WINDOW = 50;

	/**
	 * Execution point of a plug-in: last point for 2-d (cockpit) drawing
	 * callbacks.
	 */
	public static final int XPLM_PHASE_LASTCOCKPIT = 55;

	/**
	 * Execution point of a plug-in: draw local map 3-d
	 */
	public static final int XPLM_PHASE_LOCALMAP3D = 100;

	/**
	 * Execution point of a plug-in: draw local map 2-d
	 */
	public static final int XPLM_PHASE_LOCALMAP2D = 101;

	/**
	 * Execution point of a plug-in: draw local map profile
	 */
	public static final int XPLM_PHASE_LOCALMAPPROFILE = 102;

	/**
	 * Returns the size of the X-Plane OpenGL window in global desktop boxels.
	 * This number represents the extent of X-Plane's window on the virtual
	 * desktop.
	 * 
	 * @param lrtb
	 */
	public static void getScreenBoundsGlobal(int[] lrtb) {

		// Going by its name, lrtb holds four slots: left, right, top and bottom. The caller
		// allocates the array.
		helper.getScreenBoundsGlobal(lrtb);
	}

	/**
	 * Returns the actual dimensions in pixels of the OpenGL window represented
	 * by the SDK. If X-Plane is running in full-screen mode, this will be the
	 * X-Plane window size; if X-Plane is running in windowed mode, this will be
	 * the main monitor dimensions - not the dimensions of the X-Plane window.
	 * 
	 * @param wh
	 */
	public static void getScreenSize(int[] wh) {
		// wh receives width then height, in pixels as described above.
		helper.getScreenSize(wh);
	}

	/**
	 * Returns the current mouse location, in pixels of the OpenGL window.
	 * 
	 * @param xy
	 */
	public static void getMouseLocation(int[] xy) {
		helper.getMouseLocation(xy);
	}

	/**
	 * Returns the current mouse location in global desktop boxels.
	 * 
	 * @param xy
	 */
	public static void getMouseLocationGlobal(int[] xy) {
		helper.getMouseLocationGlobal(xy);
	}

	/**
	 * The callback runs with each monitor's index and bounds, in global desktop boxels.
	 */
	public static void getAllMonitorBoundsGlobal(ReceiveMonitorBoundsGlobalCallback callback) {
		helper.getAllMonitorBoundsGlobal(callback);
	}

	/**
	 * Same callback type as the global variant, but the bounds are in operating-system
	 * coordinates.
	 */
	public static void getAllMonitorBoundsOS(ReceiveMonitorBoundsGlobalCallback callback) {
		helper.getAllMonitorBoundsOS(callback);
	}

}
