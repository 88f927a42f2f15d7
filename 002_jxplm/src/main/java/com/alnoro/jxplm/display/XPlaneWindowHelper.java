/*
 * Owns one native window handle. It forwards geometry, visibility and focus calls to static native
 * methods keyed by that handle, and forwards native callbacks (draw, mouse, wheel, key, cursor
 * status) to the JXPLMWindow. windowId is 0 until a create method runs, so create must come before
 * the other calls. Callbacks share state: cursor polls and draws together detect the mouse
 * leaving, left and right clicks share the drag position, and cursor status is cached per
 * position.
 */
package com.alnoro.jxplm.display;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XPlaneWindowHelper implements WindowHelper {

    /**
     * Handle returned by the native create call and passed to every native window operation.
     */
    private long windowId = 0;
    private JXPLMWindow window;
    /**
     * Set once a leave has been reported so window.mouseLeft fires only once per leave; the next
     * cursor-status poll clears it.
     */
    private boolean mouseLeft = false;
    /**
     * Counts cursor-status polls; drawSerial holds its value at the last draw, so the next draw
     * can tell whether any poll came in between.
     */
    private long statusSerial = 0;
    private long drawSerial = 0;
    private static final Logger LOG = LogManager.getLogger(XPlaneWindowHelper.class.getSimpleName());

    public static native void initialize();

    /*
     * (non-Javadoc)
     *
     * @see com.alnoro.jxplm.display.WindowHelper#createWindow(com.alnoro
     * .jxplm.display.JXPLMWindow, int, int, int, int, boolean)
     */
    public void createWindow(JXPLMWindow window, int inLeft, int inTop, int inRight, int inBottom, boolean inIsVisible) {
        // Basic variant: not extended, so the floating decoration and layer arguments never reach
        // native code.
        createWindow(window, inLeft, inTop, inRight, inBottom, inIsVisible, false, false,
                JXPLMWindow.WindowLayer.WindowLayerFlightOverlay);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.alnoro.jxplm.display.WindowHelper#createWindowEx(com.alnoro
     * .jxplm.display.JXPLMWindow, int, int, int, int, boolean)
     */
    public void createWindowEx(JXPLMWindow window, int inLeft, int inTop, int inRight, int inBottom, boolean inIsVisible) {
        // Extended variant with defaults: not decorated as floating, flight-overlay layer.
        createWindow(window, inLeft, inTop, inRight, inBottom, inIsVisible, true, false,
                JXPLMWindow.WindowLayer.WindowLayerFlightOverlay);
    }

    public void createWindowEx(JXPLMWindow window, int inLeft, int inTop, int inRight, int inBottom,
            final boolean inIsVisible, boolean decorateAsFloatingWindow, final JXPLMWindow.WindowLayer layer) {
        createWindow(window, inLeft, inTop, inRight, inBottom, inIsVisible, true, decorateAsFloatingWindow,
                layer);
    }

    private void createWindow(JXPLMWindow jwindow, int inLeft, int inTop, int inRight, int inBottom,
            final boolean inIsVisible, boolean extended, boolean decorateAsFloatingWindow,
            final JXPLMWindow.WindowLayer layer) {

        LOG.debug("Create window.");

        // The target of all forwarded callbacks; each create replaces it together with windowId.
        this.window = jwindow;

        // Only the extended path passes the decoration flag and the layer, converted with
        // layer.toInt().
        if (extended) {
            windowId = createWindowEx2(inLeft, inTop, inRight, inBottom, inIsVisible, decorateAsFloatingWindow,
                    layer.toInt());
        } else {
            windowId = createWindow(inLeft, inTop, inRight, inBottom, inIsVisible);
        }
    }

    private native long createWindow(int inLeft, int inTop, int inRight, int inBottom, boolean inIsVisible);

    private native long createWindowEx(int inLeft, int inTop, int inRight, int inBottom, boolean inIsVisible);

    private native long createWindowEx2(int inLeft, int inTop, int inRight, int inBottom, boolean inIsVisible,
            boolean decorateAsFloatingWindow, int layer);

    // no cursor status poll since the last draw means the mouse has left the window
    private void drawWindowCallback() {
        // Example: polls raise statusSerial to 5 and a draw sets drawSerial to 5. If the next draw
        // still sees 5, mouseLeft fires once and stays set until a new poll.
        if (drawSerial == statusSerial && !mouseLeft) {
            mouseLeft = true;
            window.mouseLeft();
        }
        window.draw();
        // Recorded after drawing, so the next draw compares against polls made after this one.
        drawSerial = statusSerial;
    }

    /**
     * Last pressed or dragged position, shared by the left and right click handlers.
     */
    private int dragX = 0;
    private int dragY = 0;

    private int mouseClickCallback(int inX, int inY, int inMouse) {

        // Mouse down and drag record the position; a drag that repeats it is consumed without
        // calling the window. Other codes pass straight through.
        if (inMouse == JXPLMWindow.XPLM_MOUSE_DOWN) {
            dragX = inX;
            dragY = inY;
        }
        if (inMouse == JXPLMWindow.XPLM_MOUSE_DRAG) {
            if (inX == dragX && inY == dragY) {
                // drag without movement -- ignore
                return JXPLMWindow.MOUSE_CONSUME;
            }
            dragX = inX;
            dragY = inY;
        }

        LOG.trace("mouseClickCallback()");
        // The window handler's result is passed back to native code unchanged.
        int ret = window.mouseClick(inX, inY, inMouse);
        LOG.trace("mouseClickCallback() done");
        return ret;
    }

    /**
     * Same drag filtering as the left button, sharing dragX and dragY, but forwarded to
     * rightMouseClick.
     */
    private int rightMouseClickCallback(int inX, int inY, int inMouse) {

        if (inMouse == JXPLMWindow.XPLM_MOUSE_DOWN) {
            dragX = inX;
            dragY = inY;
        }
        if (inMouse == JXPLMWindow.XPLM_MOUSE_DRAG) {
            if (inX == dragX && inY == dragY) {
                // drag without movement -- ignore
                return JXPLMWindow.MOUSE_CONSUME;
            }
            dragX = inX;
            dragY = inY;
        }
        LOG.trace("mouseClickCallback()");
        int ret = window.rightMouseClick(inX, inY, inMouse);
        LOG.trace("mouseClickCallback() done");
        return ret;
    }

    private int mouseWheelCallback(int inX, int inY, int inWheel, int inClicks) {
        LOG.trace("mouseWheelCallback()");
        return window.mouseWheel(inX, inY, inWheel, inClicks);
    }

    private void keyPressedCallback(byte inKey, int inFlags, byte inVirtualKey, boolean losingFocus) {
        LOG.trace("keyPressedCallback()");
        // Forwards to the JXPLMWindow, not to the keyPressed hook below.
        window.keyPressed(inKey, inFlags, inVirtualKey, losingFocus);
    }

    /**
     * Key press hook; does nothing by default.
     */
    protected void keyPressed(byte key, int flags, byte virtualKey, boolean losingFocus) {
    }

    /**
     * Last polled cursor position and the status the window returned for it.
     */
    private int cursorX = 0;
    private int cursorY = 0;
    private int cursorStatus = 0;

    private int cursorStatusCallback(int inX, int inY) {
        // Every poll, including a cached one, marks the mouse as inside and advances statusSerial
        // for the draw check.
        mouseLeft = false;
        statusSerial++;
        // prevent repeated polling for the cursor status
        if (cursorX == inX && cursorY == inY) {
            return cursorStatus;
        }
        // Only a new position queries the window; for example, polls at (10,20), (10,20) and
        // (11,20) call window.cursorStatus twice.
        cursorStatus = window.cursorStatus(inX, inY);
        cursorX = inX;
        cursorY = inY;
        return cursorStatus;
    }

    public void getGeometry(int[] bounds) {
        getGeometry(windowId, bounds);
    }

    private static native void getGeometry(long wnd, int[] bounds);

    public void setGeometry(int left, int top, int right, int bottom) {
        setGeometryN(windowId, left, top, right, bottom);
    }

    private static native void setGeometryN(long wnd, int left, int top, int right, int bottom);

    public long getWindowId() {
        return windowId;
    }

    public void destroy() {
        // Passes the handle to native destroy; windowId keeps its old value afterwards.
        destroy(windowId);
    }

    private static native void destroy(long wndPtr);

    public void setPositioningMode(int inPositioningMode, int monitorIndex) {
        setPositioningModeN(windowId, inPositioningMode, monitorIndex);
    }

    private static native void setPositioningModeN(long wnd, int inPositioningMode, int monitorIndex);

    public void setTitle(String inWindowTitle) {
        setTitleN(windowId, inWindowTitle);
    }

    private static native void setTitleN(long wnd, String title);

    public void setResizingLimits(int inMinWidthBoxels, int inMinHeightBoxels, int inMaxWidthBoxels,
            int inMaxHeightBoxels) {
        setResizingLimitsN(windowId, inMinWidthBoxels, inMinHeightBoxels, inMaxWidthBoxels, inMaxHeightBoxels);
    }

    private static native void setResizingLimitsN(long wnd, int inMinWidthBoxels, int inMinHeightBoxels,
            int inMaxWidthBoxels, int inMaxHeightBoxels);

    public void setGravity(float inLeftGravity, float inTopGravity, float inRightGravity, float inBottomGravity) {
        setGravityN(windowId, inLeftGravity, inTopGravity, inRightGravity, inBottomGravity);
    }

    private static native void setGravityN(long wnd, float inLeftGravity, float inTopGravity, float inRightGravity,
            float inBottomGravity);

    public boolean isPoppedOut() {
        return isPoppedOut(windowId);
    }

    private static native boolean isPoppedOut(long wnd);

    public void getGeometryOS(int[] geometry) {
        getGeometryOS_N(windowId, geometry);
    }

    private static native void getGeometryOS_N(long wnd, int[] geometry);

    public void setGeometryOS(int left, int top, int right, int bottom) {
        setGeometryOS_N(windowId, left, top, right, bottom);
    }

    private static native void setGeometryOS_N(long wnd, int left, int top, int right, int bottom);

    public void setVisible(boolean visible) {
        setVisibleN(windowId, visible);
    }

    private static native void setVisibleN(long wnd, boolean visible);

    public boolean isVisible() {
        return isVisibleN(windowId);
    }

    private static native boolean isVisibleN(long wnd);

    public void takeFocus() {
        takeFocusN(windowId);
    }

    private static native void takeFocusN(long wnd);

    public void bringToFront() {
        bringToFrontN(windowId);
    }

    private static native void bringToFrontN(long wnd);

    public boolean isInFront() {
        return isInFrontN(windowId);
    }

    private static native boolean isInFrontN(long wnd);

}
