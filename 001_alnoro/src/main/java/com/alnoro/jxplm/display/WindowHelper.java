/*
 * Serves JXPLMWindow: each window loads its own helper, calls one create method from its
 * constructor, then forwards geometry, mode, title, visibility and focus calls to it.
 */
package com.alnoro.jxplm.display;

/**
 * This interface defines XPLMWindow API functionality
 */
public interface WindowHelper {

	void createWindow(JXPLMWindow window, int left, int top, int right, int bottom, boolean visible);

	/**
	 * JXPLMWindow calls this when useDisplay2DExtendedAPI is true, and createWindow otherwise.
	 */
	void createWindowEx(JXPLMWindow window, int left, int top, int right, int bottom, boolean visible);

	void createWindowEx(JXPLMWindow window, int left, int top, int right, int bottom, boolean visible,
			boolean decorationsVisible, JXPLMWindow.WindowLayer layer);

	void destroy();

	void getGeometry(int[] ltrb);

	void setGeometry(int left, int top, int right, int bottom);

	/**
	 * The mode arrives as PositioningMode.toInt, 0 to 4, and monitor defaults to 0.
	 */
	void setPositioningMode(int mode, int monitor);

	void setTitle(String title);

	void setResizingLimits(int minWidthBoxels, int minHeightBoxels, int maxWidthBoxels, int maxHeightBoxels);

	void setGravity(float leftGravity, float topGravity, float rightGravity, float bottomGravity);

	boolean isPoppedOut();

	void getGeometryOS(int[] ltrb);

	void setGeometryOS(int left, int top, int right, int bottom);

	void setVisible(boolean visible);

	boolean isVisible();

	void takeFocus();

	void bringToFront();

	boolean isInFront();

}
