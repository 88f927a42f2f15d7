/*
 * Shows one popped-out plugin window in its own GLFW window, created as a context-sharing window
 * of the main one. The plugin window keeps its global geometry. Each draw reads that geometry,
 * shifts drawing by minus its left and bottom edges, and mouse positions are shifted back by the
 * same amounts before reaching the plugin window.
 */
package com.alnoro.jxplm.client;

import com.alnoro.jxplm.client.display.ClientWindowHelper;
import com.alnoro.jxplm.client.display.ClientWindowHelper.MouseButton;
import com.alnoro.jxplm.client.display.ClientWindowHelper.MouseWheel;
import com.alnoro.jxplm.display.JXPLMWindow;

import org.lwjgl.opengl.GL11;

public class ClientGLFWPopupWindow extends ClientGLFWWindow {

	private ClientWindowHelper helper;

	public ClientGLFWPopupWindow(ClientWindowHelper helper, int w, int h, String title, long mainWindow) {
		// Passing the main window handle makes the two GL contexts share objects such as textures.
		super(w, h, title, mainWindow);
		this.helper = helper;
	}

	@Override
	public void keyPressed(char key, int flags, char virtualKey) {
		helper.getWindow().keyPressed((byte) key, flags, (byte) virtualKey, false);
	}

	@Override
	public int mouseWheelMoved(int x, int y, MouseWheel wheel, int clicks) {
		x = txMousePos(x, true);
		y = txMousePos(y, false);

		// The wheel position is translated first, like every other mouse event here.
		return helper.getWindow().mouseWheel(x, y, wheel.ordinal(), clicks);
	}

	@Override
	public int mouseClicked(int x, int y, int status, MouseButton button) {
		x = txMousePos(x, true);
		y = txMousePos(y, false);

		switch (button) {
		case LEFT:
			return helper.getWindow().mouseClick(x, y, status);
		case RIGHT:
			return helper.getWindow().rightMouseClick(x, y, status);
		// Buttons other than left and right are not passed on.
		default:
			return 0;
		}
	}

	@Override
	public int mouseDragged(int x, int y, MouseButton button) {
		// mouseMoved and mouseClicked translate the position themselves
		if (mouseMoved(x, y) == 0) {
			return 0;
		}
		return mouseClicked(x, y, JXPLMWindow.XPLM_MOUSE_DRAG, button);
	}

	@Override
	public int mouseMoved(int x, int y) {
		x = txMousePos(x, true);
		y = txMousePos(y, false);
		return helper.getWindow().cursorStatus(x, y);
	}

	@Override
	public void windowResized(int width, int height) {
		// The helper decides what the new native size means for the plugin window's geometry.
		helper.windowResized(width, height);
	}

	/**
	 * Refreshed only in drawInt, so mouse translation uses the geometry from the last draw, and
	 * all zeros before the first one.
	 */
	private int[] geom = new int[4];

	@Override
	public void drawInt() {

		helper.getGeometry(geom);
		GL11.glPushMatrix();
		// With left 300 and bottom 200, global point (300, 200) is drawn at the popup's origin.
		GL11.glTranslatef(-geom[0], -geom[3], 0.0f);
		helper.getWindow().draw();
		GL11.glPopMatrix();
	}

	private int txMousePos(int pos, boolean isX) {
		// This is the inverse of the draw shift: local (5, 10) with left 300 and bottom 200
		// becomes (305, 210).
		return isX ? pos + geom[0] : pos + geom[3];
	}

}
