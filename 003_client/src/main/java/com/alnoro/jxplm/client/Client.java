package com.alnoro.jxplm.client;

import com.alnoro.jxplm.JXPLM;
import com.alnoro.jxplm.JXPLMPlugin;
import com.alnoro.jxplm.client.data.ClientDataRefManager;
import com.alnoro.jxplm.client.data.InternalClientDataRef;
import com.alnoro.jxplm.client.display.ClientDrawCallbackHelper;
import com.alnoro.jxplm.client.display.ClientWindowHelper;
import com.alnoro.jxplm.client.processing.ClientFlightLoop;
import com.alnoro.jxplm.display.JXPLMWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.vecmath.Matrix4f;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class Client {
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Read once when the class loads; each is null when its property is not set.
	 */
	private static final String AIRCRAFT_PATH = System.getProperty("com.alnoro.jxplm.client.acfPath");
	private static final String AIRCRAFT_MODEL = System.getProperty("com.alnoro.jxplm.client.acfModel");

	private ClientFlightLoop flightLoop;

	/**
	 * Set by init, which replaces any earlier instance; getClient returns null until init has run.
	 */
	private static Client instance;

	/**
	 * Keyed by drawing phase, in ascending order. Lists are created on first registration and stay
	 * in the map, possibly empty, after unregistering.
	 */
	private Map<Integer, ArrayList<ClientDrawCallbackHelper>> drawHelpers = new TreeMap<Integer, ArrayList<ClientDrawCallbackHelper>>();
	/**
	 * addWindow puts a window into one of these three lists. windowsInternal is the same list
	 * object that ClientGLFWMainWindow reorders on clicks.
	 */
	private LinkedList<ClientWindowHelper> windowsFlightOverlay = new LinkedList<ClientWindowHelper>();
	private LinkedList<ClientWindowHelper> windowsInternal = new LinkedList<ClientWindowHelper>();
	private LinkedList<ClientWindowHelper> windowsPoppedOut = new LinkedList<ClientWindowHelper>();

	private InternalClientDataRef screenWidth;
	private InternalClientDataRef screenHeight;
	private InternalClientDataRef modelViewMatrix;
	private InternalClientDataRef projectionViewMatrix;
	private InternalClientDataRef viewport;
	private boolean initialized = false;

	/**
	 * Size of the main window that main opens.
	 */
	public static final int WIDTH = 1024, HEIGHT = 768;

	/**
	 * Runs the plugin whose class name is the first argument until the main window closes.
	 */
	public static void main(String[] args) {
		JXPLMPlugin plugin;
		try {
			// Any failure prints the usage line and ends main before a window opens: no argument,
			// unknown class, no usable no-argument constructor, or a class that is not a
			// JXPLMPlugin.
			plugin = (JXPLMPlugin) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException | ArrayIndexOutOfBoundsException e) {
			System.err.println("Usage: Client <plugin class name>, a JXPLMPlugin with a no-argument constructor: " + e);
			return;
		}
		// init runs before start so the GL context and view datarefs exist when the plugin starts.
		// run blocks until the window closes, and only then is the plugin disabled and stopped.
		Client client = init(WIDTH, HEIGHT, plugin.getName());
		plugin.start();
		plugin.setEnabled(true);
		client.run();
		plugin.setEnabled(false);
		plugin.stop();
	}

	public static Client getClient() {
		return instance;
	}

	Map<Integer, ArrayList<ClientDrawCallbackHelper>> getDrawHelpers() {
		return drawHelpers;
	}

	public static Client init(int width, int height, String title) {
		instance = new Client(width, height, title);
		return instance;
	}

	/**
	 * Field initializers run before the constructor body, so this is set when the constructor
	 * reads getXplaneRefs. The cast throws ClassCastException unless JXPLM's factory is a
	 * ClientDataRefManager.
	 */
	private ClientDataRefManager dataRefMgr = (ClientDataRefManager) JXPLM.getDataRefFactory();
	/**
	 * Filled by invokeLater from any thread and drained only on the loop thread at the start of
	 * each frame.
	 */
	private ConcurrentLinkedQueue<Runnable> commandQueue = new ConcurrentLinkedQueue<Runnable>();
	private ClientGLFWMainWindow mainWindow;

	public long getMainWindow() {
		return mainWindow.getWindowPtr();
	}

	/**
	 * Must run on the thread that called init, where the main window's GL context is current.
	 */
	public void run() {
		// Run the rendering loop until the user has attempted to close
		// the window.
		loop();

		// Terminate GLFW and free the error callback
		GLFW.glfwTerminate();
		// Clearing the error callback returns the one the window constructor installed, and its
		// native memory is then freed.
		GLFW.glfwSetErrorCallback(null).free();
	}

	private void loop() {
		while (!mainWindow.shouldClose()) {
			// Polling until empty also runs any Runnable that a Runnable queued during this drain,
			// in the same frame.
			for (Runnable r = commandQueue.poll(); r != null; r = commandQueue.poll()) {
				r.run();
			}

			// The flight loop runs before drawing, so the frame shows state updated in this
			// iteration.
			flightLoop.loop();

			mainWindow.draw();
			// Each popped-out window draws into its own GLFW window after the main one.
			for (ClientWindowHelper wh : windowsPoppedOut) {
				wh.draw();
			}
		}
	}

	public static String getAircraftPath() {
		return AIRCRAFT_PATH;
	}

	public static String getAircraftModel() {
		return AIRCRAFT_MODEL;
	}

	public ClientFlightLoop getFlightLoop() {
		return flightLoop;
	}

	private long frame = 0;
	private File addonDir;

	private Client(int width, int height, String title) {

		// Map.get returns null for a name the manager does not hold, and using that field would
		// then throw.
		Map<String, InternalClientDataRef> xplaneDatarefs = dataRefMgr.getXplaneRefs();
		this.screenWidth = xplaneDatarefs.get("sim/graphics/view/window_width");
		this.screenHeight = xplaneDatarefs.get("sim/graphics/view/window_height");
		this.modelViewMatrix = xplaneDatarefs.get("sim/graphics/view/modelview_matrix");
		this.projectionViewMatrix = xplaneDatarefs.get("sim/graphics/view/projection_matrix");
		this.viewport = xplaneDatarefs.get("sim/graphics/view/viewport");

		//add identity matrix
		Matrix4f m = new Matrix4f();
		m.setIdentity();
		float[] mBuf = new float[16];
		matrixToBuf(m, mBuf);
		this.modelViewMatrix.setFloatArrayValueI(mBuf, 0, 16);

		if (!initialized) {
			// The flight loop and JXPLM are set up before the main window exists.
			this.flightLoop = new ClientFlightLoop();
			flightLoop.init();
			JXPLM.init();
		}
		// The main window constructor calls mainWindowResized, which writes the screen-size,
		// viewport and projection refs, so the lookups above must come first.
		this.mainWindow = new ClientGLFWMainWindow(width, height, title, this);
		// The main window's constructor made its GL context current, so a plugin's start() may
		// already call GL, as in X-Plane.
		GL.createCapabilities();
		initialized = true;
	}

	public File getAddonDir() {
		return addonDir;
	}

	public LinkedList<ClientWindowHelper> getInternalWindows() {
		return windowsInternal;
	}

	LinkedList<ClientWindowHelper> getFlightOverlayWindows() {
		return windowsFlightOverlay;
	}

	List<KeyListener> getKeyListeners() {
		return keyListeners;
	}

	public void invokeLater(Runnable r) {
		// Runs r on the loop thread at the start of the next frame, in the order added.
		commandQueue.add(r);
	}

	public void registerDrawCallback(ClientDrawCallbackHelper helper) {
		// Adding the same helper twice calls it twice per phase. unregisterDrawCallback removes
		// only the first occurrence.
		ArrayList<ClientDrawCallbackHelper> helpers = drawHelpers.get(helper.getPhase());
		if (helpers == null) {
			helpers = new ArrayList<ClientDrawCallbackHelper>();
			drawHelpers.put(helper.getPhase(), helpers);
		}
		helpers.add(helper);
	}

	public void unregisterDrawCallback(ClientDrawCallbackHelper helper) {
		ArrayList<ClientDrawCallbackHelper> helpers = drawHelpers.get(helper.getPhase());
		if (helpers != null) {
			helpers.remove(helper);
		}
	}

	private int[] viewportBuf = new int[4];

	public void mainWindowResized(int width, int height) {
		// A minimised window reports a zero size: the last size and projection stay.
		if (width == 0 || height == 0) {
			return;
		}
		screenHeight.setValue(height);
		screenWidth.setValue(width);
		// Slots 0 and 1 are never written, so the viewport dataref reads (0, 0, width, height).
		viewportBuf[2] = width;
		viewportBuf[3] = height;
		viewport.setIntArrayValueI(viewportBuf, 0, 4);

		// orthographic projection matching the window size
		Matrix4f projMatrix = new Matrix4f();
		projMatrix.setIdentity();
		// For 1024 by 768: x scale 2/1024 = 0.001953125 and y scale 2/768. With the translation of
		// -1 held in row 3, x = 1024 maps to 1024 × 2/1024 − 1 = 1 and x = 0 maps to −1.
		// matrixToBuf puts the translation at buffer indices 12 and 13.
		projMatrix.setElement(0, 0, 1.0f / width * 2.0f);
		projMatrix.setElement(1, 1, 1.0f / height * 2.0f);
		projMatrix.setElement(2, 2, -1.0f);
		projMatrix.setElement(3, 0, -1.0f);
		projMatrix.setElement(3, 1, -1.0f);
		float[] mbuf = new float[16];
		matrixToBuf(projMatrix, mbuf);
		projectionViewMatrix.setFloatArrayValueI(mbuf, 0, 16);

		// Only full-screen internal windows follow the new size. Flight-overlay windows keep the
		// geometry they were given in addWindow.
		for (ClientWindowHelper wh : windowsInternal) {
			if (wh.getPositioningMode() == JXPLMWindow.PositioningMode.WindowFullScreenOnMonitor.toInt()) {
				wh.setGeometry(0, height, width, 0);
			}
		}

	}

	public void getScreenSize(int[] sizes) {
		// sizes needs at least two slots; it gets width, then height.
		sizes[0] = screenWidth.getIntValue();
		sizes[1] = screenHeight.getIntValue();
	}

	private List<KeyListener> keyListeners = new LinkedList<KeyListener>();

	public void windowCreated(ClientWindowHelper windowHelper) {
		addWindow(windowHelper);
	}

	public void windowPositioningModeChanged(ClientWindowHelper windowHelper) {
		// The window is removed from whichever list holds it and then sorted again under its new
		// mode.
		windowsFlightOverlay.remove(windowHelper);
		windowsPoppedOut.remove(windowHelper);
		windowsInternal.remove(windowHelper);
		addWindow(windowHelper);

	}

	/**
	 * Takes the window out of all three lists, and from the main window's focus and mouse capture.
	 */
	public void windowDestroyed(ClientWindowHelper windowHelper) {
		windowsFlightOverlay.remove(windowHelper);
		windowsPoppedOut.remove(windowHelper);
		windowsInternal.remove(windowHelper);
		mainWindow.windowDestroyed(windowHelper);
	}

	/**
	 * The window gets the keys typed from now on.
	 */
	public void setFocusedWindow(ClientWindowHelper windowHelper) {
		mainWindow.setFocusedWindow(windowHelper);
	}

	/**
	 * Flight-overlay windows always span the screen. Floating windows go to the popped-out list
	 * when in pop-out mode, otherwise to the internal list, and span the screen only in
	 * full-screen mode. A window on any other layer joins no list, so it is neither drawn nor
	 * hit-tested.
	 */
	private void addWindow(ClientWindowHelper windowHelper) {
		JXPLMWindow.WindowLayer l = windowHelper.getLayer();
		boolean fullScreen = false;

		switch (l) {
		case WindowLayerFlightOverlay:
			windowsFlightOverlay.add(windowHelper);
			fullScreen = true;
			break;
		case WindowLayerFloatingWindows:
			if (windowHelper.getPositioningMode() == JXPLMWindow.PositioningMode.WindowPopOut.toInt()) {
				windowsPoppedOut.add(windowHelper);
			} else {
				windowsInternal.add(windowHelper);
				fullScreen = windowHelper.getPositioningMode() == JXPLMWindow.PositioningMode.WindowFullScreenOnMonitor.toInt();
			}
			break;
		default:
			break;
		}

		if (fullScreen) {
			// Geometry is left, top, right, bottom in y-up pixels, taken from the current
			// screen-size refs.
			windowHelper.setGeometry(0, screenHeight.getIntValue(),
					screenWidth.getIntValue(), 0);
		}

	}

	public void addKeyListener(KeyListener l) {
		keyListeners.add(l);
	}

	public void removeKeyListener(KeyListener l) {
		keyListeners.remove(l);
	}

	/**
	 * Gets every key typed in the main window before any plugin window. It returns nothing, so it
	 * cannot stop the key reaching the window.
	 */
	@FunctionalInterface
	public interface KeyListener {
		public void keyPressed(char key, int flags, char vKey);
	}

	private void matrixToBuf(Matrix4f m, float[] buf) {
		// Row i goes to buf[4i] through buf[4i+3], so buf needs 16 slots.
		float[] row = new float[4];
		m.getRow(0, row);
		System.arraycopy(row, 0, buf, 0, 4);
		m.getRow(1, row);
		System.arraycopy(row, 0, buf, 4, 4);
		m.getRow(2, row);
		System.arraycopy(row, 0, buf, 8, 4);
		m.getRow(3, row);
		System.arraycopy(row, 0, buf, 12, 4);
	}
}
