package com.alnoro.jxplm.client.display;

import com.alnoro.jxplm.client.Client;
import com.alnoro.jxplm.client.ClientGLFWPopupWindow;
import com.alnoro.jxplm.client.ClientGLFWWindow;
import com.alnoro.jxplm.display.JXPLMWindow;
import com.alnoro.jxplm.display.WindowHelper;

import java.util.LinkedList;

/**
 * Coordinates run bottom-up: top is above bottom, so height is top - bottom.
 */
public class ClientWindowHelper implements WindowHelper {

    private JXPLMWindow w;
    int left, top, right, bottom;
    private boolean visible, extended;
    private JXPLMWindow.WindowLayer layer = JXPLMWindow.WindowLayer.WindowLayerFloatingWindows;
    private int positioningMode;
    private String title = "JXPLM Window ";

    private ClientGLFWWindow fwWindow = null;

    /**
     * Moves the window to the front of the client's internal windows, as a click does.
     */
    public void bringToFront() {
        LinkedList<ClientWindowHelper> windows = Client.getClient().getInternalWindows();
        if (windows.remove(this)) {
            windows.addFirst(this);
        }
    }

    public boolean isInFront() {
        return Client.getClient().getInternalWindows().peekFirst() == this;
    }

    /**
     * A popped-out window draws through its GLFW window. Once that window asks to close, it is
     * closed, hidden and dropped, so later calls return early.
     */
    public void draw() {
        if (!visible) {
            return;
        }

        if (fwWindow != null) {
            fwWindow.draw();
            if (fwWindow.shouldClose()) {
                fwWindow.close();
                visible = false;
                fwWindow = null;
            }
        } else {
            w.draw();
        }
    }

    /**
     * Left and bottom stay fixed. Example: left 100, bottom 50, width 300, height 200 gives right
     * 400, top 250.
     */
    public void windowResized(int width, int height) {
        this.right = left + width;
        this.top = bottom + height;
    }

    public enum MouseButton {
        LEFT, RIGHT
    }

    public enum MouseWheel {
        VERTICAL, HORIZONTAL
    }

    /**
     * This method and the six-argument createWindowEx file the window with the floating windows in
     * the position-free mode, so it keeps the geometry given here. Every create notifies the client.
     */
    public void createWindow(JXPLMWindow w, int left, int top, int right, int bottom, boolean visible) {
        createWindowInt(w, left, top, right, bottom, visible, false);
        Client.getClient().windowCreated(this);
    }

    public void createWindowEx(JXPLMWindow w, int left, int top, int right, int bottom, boolean visible) {
        createWindowInt(w, left, top, right, bottom, visible, true);
        Client.getClient().windowCreated(this);
    }

    private void createWindowInt(JXPLMWindow w, int left, int top, int right, int bottom, boolean visible, boolean extended) {
        this.w = w;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.visible = visible;
        this.extended = extended;
    }

    public void destroy() {
        if (fwWindow != null) {
            fwWindow.close();
            fwWindow = null;
        }
        Client.getClient().windowDestroyed(this);
    }

    public void getGeometry(int[] geom) {
        geom[0] = left;
        geom[1] = top;
        geom[2] = right;
        geom[3] = bottom;
    }

    public void setGeometry(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void createWindowEx(JXPLMWindow w, int left, int top, int right, int bottom, boolean visible, boolean decorateAsFloating, JXPLMWindow.WindowLayer layer) {
        createWindowInt(w, left, top, right, bottom, visible, true);
        this.layer = layer;
        Client.getClient().windowCreated(this);
    }

    public void setPositioningMode(int mode, int monitorIndex) {
        // Setting the same mode again creates no popup and sends no notification, unless it is
        // pop-out and the user closed the popup.
        if (this.positioningMode == mode && (fwWindow != null || mode != JXPLMWindow.PositioningMode.WindowPopOut.toInt())) {
            return;
        }
        this.positioningMode = mode;

        if (mode == JXPLMWindow.PositioningMode.WindowPopOut.toInt()) {
            // Sized from the current geometry and title. Example: left 0, right 400, top 300,
            // bottom 0 gives 400x300.
            fwWindow = new ClientGLFWPopupWindow(this, right - left, top - bottom, title, Client.getClient().getMainWindow());
        } else if (fwWindow != null) {
            fwWindow.close();
            fwWindow = null;
        }
        // Sent after fwWindow is updated, so isPoppedOut already matches the new mode.
        Client.getClient().windowPositioningModeChanged(this);
    }

    public int getPositioningMode() {
        return this.positioningMode;
    }

    public void setTitle(String title) {
        this.title = title;

        if (fwWindow != null) {
            fwWindow.setTitle(title);
        }
    }

    public void setResizingLimits(int minWidthBoxels, int minHeightBoxels, int maxWidthBoxels, int maxHeightBoxels) {
    }

    public void setGravity(float leftGravity, float topGravity, float rightGravity, float bottomGravity) {
    }

    public JXPLMWindow.WindowLayer getLayer() {
        return layer;
    }

    /**
     * Depends on the popup existing, not on positioningMode. When draw closes the popup, the mode
     * is left unchanged, and setting pop-out again opens a new popup.
     */
    public boolean isPoppedOut() {
        return fwWindow != null;
    }

    public void getGeometryOS(int[] geometry) {
        getGeometry(geometry); //TODO we should do this in OS space
    }

    public void setGeometryOS(int left, int top, int right, int bottom) {
        setGeometry(left, top, right, bottom); //TODO we should do this in OS space
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (fwWindow != null) {
            fwWindow.setVisible(visible);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void takeFocus() {
        Client.getClient().setFocusedWindow(this);
    }

    public JXPLMWindow getWindow() {
        return w;
    }

}
