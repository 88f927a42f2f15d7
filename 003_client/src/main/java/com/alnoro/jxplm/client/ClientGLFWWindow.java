/*
 * Base for every GLFW window in the client. The constructor initialises GLFW, creates the window
 * and installs callbacks that turn GLFW key, character, button, scroll, cursor and size events
 * into calls on the abstract handlers, in X-Plane style with a bottom-left origin. Button and
 * scroll events carry no position, so they use the last position stored by the cursor callback.
 * draw makes the window's context current, sets an orthographic projection, clears, calls drawInt,
 * polls events and swaps buffers; callbacks therefore run on the drawing thread between frames.
 */
package com.alnoro.jxplm.client;

import static org.lwjgl.glfw.Callbacks.glfwFreeCallbacks;
import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.system.MemoryStack.stackPush;
import static org.lwjgl.system.MemoryUtil.NULL;

import com.alnoro.jxplm.client.display.ClientWindowHelper.MouseButton;
import com.alnoro.jxplm.client.display.ClientWindowHelper.MouseWheel;
import com.alnoro.jxplm.display.JXPLMKeySniffer;
import com.alnoro.jxplm.display.JXPLMWindow;
import com.alnoro.jxplm.graphics.JXPLMGraphics;

import java.nio.IntBuffer;

import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.system.MemoryStack;

public abstract class ClientGLFWWindow {

	private long window;
	/**
	 * The last cursor position in y-up pixels and the button held since the last press. The cursor
	 * callback uses these to choose between a drag and a move.
	 */
	private MouseButton mouseDownButton = MouseButton.LEFT;
	private boolean mouseDown = false;
	private int mouseXPos, mouseYPos;

	public abstract void keyPressed(char key, int flags, char virtualKey);

	public abstract int mouseWheelMoved(int xpos, int ypos, MouseWheel wheel, int clicks);

	public abstract int mouseClicked(int xpos, int ypos, int state, MouseButton button);

	public abstract int mouseDragged(int xpos, int ypos, MouseButton button);

	public abstract int mouseMoved(int xpos, int ypos);

	public abstract void windowResized(int width, int height);

	/**
	 * Kept in step by the size callback; used for the viewport, the projection and the y flip.
	 */
	private int width, height;

	public ClientGLFWWindow(int w, int h, String title, long sharedCtxWindow) {
		this.width = w;
		this.height = h;

		// Setup an error callback. The default implementation
		// will print the error message in System.err. The one it replaces is freed.
		GLFWErrorCallback previous = glfwSetErrorCallback(GLFWErrorCallback.createPrint(System.err));
		// Each window constructor installs a new print callback, and the replaced one's native
		// memory is freed.
		if (previous != null) {
			previous.free();
		}

		// Initialize GLFW. Most GLFW functions will not work before doing this.
		if (!glfwInit()) {
			throw new IllegalStateException("Unable to initialize GLFW");
		}

		// Configure GLFW
		boolean resizeable = "true".equals(System.getProperty("xjet.remote.window.resizeable", "false").toLowerCase());
		glfwDefaultWindowHints();
		glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE); // the window will stay hidden after creation
		glfwWindowHint(GLFW_RESIZABLE, resizeable ? GLFW_TRUE : GLFW_FALSE); // resizable only if requested
		// Keeps the framebuffer the same size as the width and height given to glViewport.
		glfwWindowHint(GLFW_COCOA_RETINA_FRAMEBUFFER, GLFW_FALSE);
		this.window = glfwCreateWindow(width, height, title, NULL, sharedCtxWindow);
		if (window == NULL) {
			throw new RuntimeException("Failed to create the GLFW window");
		}

		// CHARMODS
		glfwSetCharModsCallback(window, (window, code, mods) -> {
			int flags = 0;
			if ((mods & GLFW_MOD_SHIFT) != 0) {
				flags |= JXPLMKeySniffer.XPLM_SHIFT_FLAG;
			}
			if ((mods & GLFW_MOD_CONTROL) != 0) {
				flags |= JXPLMKeySniffer.XPLM_CONTROL_FLAG;
			}
			if ((mods & GLFW_MOD_ALT) != 0) {
				flags |= JXPLMKeySniffer.XPLM_OPTION_ALT_FLAG;
			}

			keyPressed((char) code, flags | JXPLMKeySniffer.XPLM_DOWN_FLAG, (char) code);
			keyPressed((char) code, flags | JXPLMKeySniffer.XPLM_UP_FLAG, (char) code);
		});

		// KEY CODE
		glfwSetKeyCallback(window, (window, key, scancode, action, mods) -> {
			int flags = 0;
			if (action == GLFW_PRESS) {
				flags |= JXPLMKeySniffer.XPLM_DOWN_FLAG;
			}
			if (action == GLFW_RELEASE) {
				flags |= JXPLMKeySniffer.XPLM_UP_FLAG;
			}
			if ((mods & GLFW_MOD_SHIFT) != 0) {
				flags |= JXPLMKeySniffer.XPLM_SHIFT_FLAG;
			}
			if ((mods & GLFW_MOD_CONTROL) != 0) {
				flags |= JXPLMKeySniffer.XPLM_CONTROL_FLAG;
			}
			if ((mods & GLFW_MOD_ALT) != 0) {
				flags |= JXPLMKeySniffer.XPLM_OPTION_ALT_FLAG;
			}
			switch (key) {
			case GLFW_KEY_ENTER:
			case GLFW_KEY_KP_ENTER:
				keyPressed('\r', flags, '\r');
				break;
			case GLFW_KEY_BACKSPACE:
				keyPressed('\b', flags, '\b');
				break;
			case GLFW_KEY_ESCAPE:
				keyPressed('\u001B', flags, '\u001B');
				break;
			case GLFW_KEY_LEFT:
				keyPressed('%', flags, '%');
				break;
			case GLFW_KEY_END:
				keyPressed('#', flags, '#');
				break;
			case GLFW_KEY_RIGHT:
				keyPressed('\'', flags, '\'');
				break;
			case GLFW_KEY_HOME:
				keyPressed('$', flags, '$');
				break;
			case GLFW_KEY_DELETE:
				keyPressed('\u007F', flags, '\u002E');
				break;
			case GLFW_KEY_TAB:
				keyPressed('\t', flags, '\t');
				break;
			case GLFW_KEY_V:
				if ((mods & GLFW_MOD_CONTROL) != 0) {
					keyPressed('v', flags, 'V');
				}
				break;
			case GLFW_KEY_C:
				if ((mods & GLFW_MOD_CONTROL) != 0) {
					keyPressed('c', flags, 'C');
				}
				break;
			}
		});

		// MOUSE
		glfwSetMouseButtonCallback(window, (window, button, action, mods) -> {
			// Any button other than the right one, the middle included, reports as LEFT.
			MouseButton b = MouseButton.LEFT;
			switch (button) {
			case GLFW_MOUSE_BUTTON_LEFT:
				b = MouseButton.LEFT;
				break;
			case GLFW_MOUSE_BUTTON_RIGHT:
				b = MouseButton.RIGHT;
				break;
			}

			switch (action) {
			case GLFW_RELEASE:
				mouseDown = false;
				// The position comes from the last cursor event, not from this callback.
				mouseClicked(mouseXPos, mouseYPos, JXPLMWindow.XPLM_MOUSE_UP, b);
				break;
			case GLFW_PRESS:
				mouseDown = true;
				mouseDownButton = b;
				mouseClicked(mouseXPos, mouseYPos, JXPLMWindow.XPLM_MOUSE_DOWN, b);

				break;
			}
		});

		// MOUSE WHEEL
		glfwSetScrollCallback(window, (window, xoffset, yoffset) -> {
			// Offsets are truncated, so a touchpad offset of 0.5 is still delivered, but with 0
			// clicks.
			if (xoffset != 0) {
				mouseWheelMoved(mouseXPos, mouseYPos, MouseWheel.HORIZONTAL, (int) xoffset);
			}
			if (yoffset != 0) {
				mouseWheelMoved(mouseXPos, mouseYPos, MouseWheel.VERTICAL, (int) yoffset);
			}
		});

		// MOUSE POS
		glfwSetCursorPosCallback(window, (windows, xpos, ypos) -> {
			this.mouseXPos = (int) xpos;
			// GLFW's y grows downward from the top. With height 768, ypos 0 becomes 768 and ypos
			// 767 becomes 1.
			this.mouseYPos = height - (int) ypos;
			if (mouseDown) {
				// While a button is down, motion goes out as a drag with the pressed button and
				// the cursor shape is left alone.
				mouseDragged(mouseXPos, mouseYPos, mouseDownButton);
			} else {
				int c = mouseMoved(mouseXPos, mouseYPos);

				// the default and arrow cursors show the system cursor, hidden and custom hide it
				switch (c) {
				case JXPLMWindow.XPLM_CURSOR_DEFAULT:
				case JXPLMWindow.XPLM_CURSOR_ARROW:
					glfwSetInputMode(window, GLFW_CURSOR, GLFW_CURSOR_NORMAL);
					break;
				case JXPLMWindow.XPLM_CURSOR_HIDDEN:
				case JXPLMWindow.XPLM_CURSOR_CUSTOM:
					// Any other returned value leaves the cursor mode unchanged.
					glfwSetInputMode(window, GLFW_CURSOR, GLFW_CURSOR_HIDDEN);
					break;
				}
			}

		});

		// Resize window
		glfwSetWindowSizeCallback(window, (win, wc, hc) -> {
			// The size is stored before the handler runs, so the next draw uses the new viewport
			// and flip.
			this.width = wc;
			this.height = hc;
			windowResized(wc, hc);
		});

		// Get the thread stack and push a new frame
		try (MemoryStack stack = stackPush()) {
			IntBuffer pWidth = stack.mallocInt(1); // int*
			IntBuffer pHeight = stack.mallocInt(1); // int*

			// Get the window size passed to glfwCreateWindow
			glfwGetWindowSize(window, pWidth, pHeight);

			// Get the resolution of the primary monitor
			GLFWVidMode vidmode = glfwGetVideoMode(glfwGetPrimaryMonitor());

			// Center the window
			glfwSetWindowPos(window, (vidmode.width() - pWidth.get(0)) / 2, (vidmode.height() - pHeight.get(0)) / 2);
		}

		// Make the OpenGL context current
		glfwMakeContextCurrent(window);
		// Enable v-sync
		glfwSwapInterval(1);

		// Make the window visible
		glfwShowWindow(window);
	}

	public long getWindowPtr() {
		return window;
	}

	public void draw() {
		// Set up an orthographic projection matching the window size
		glfwMakeContextCurrent(window);
		glViewport(0, 0, width, height);
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		glOrtho(0.0, width, 0.0, height, -1.0, 1.0);
		glMatrixMode(GL_MODELVIEW);
		glLoadIdentity();

		glClearColor(0.7f, 0.7f, 0.7f, 1.0f);
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		JXPLMGraphics.setGraphicsState(false, 0, false,
				false, true, true, true);

		drawInt();

		// glfwPollEvents handles pending events for all windows, so callbacks run here, after this
		// window's drawing and before its swap.
		glfwPollEvents();
		glfwSwapBuffers(window);
	}

	public abstract void drawInt();

	public void close() {
		// Free the window callbacks and destroy the window
		glfwFreeCallbacks(window);
		glfwDestroyWindow(window);
	}

	public boolean shouldClose() {
		return glfwWindowShouldClose(window);
	}

	public void setTitle(String title) {
		glfwSetWindowTitle(window, title);
	}

	public void setVisible(boolean visible) {
		if (visible) {
			glfwShowWindow(window);
		} else {
			glfwHideWindow(window);
		}
	}
}
