package com.alnoro.jxplm.graphics;

import com.alnoro.util.SingleServiceLoader;

/**
 * This file contains all functions related to drawing OpenGL.
 */
public abstract class JXPLMGraphics {

	/**
	 * Predefined texture IDs.
	 */
	public enum XPLMTextureID {

		/**
		 * Each id carries its own number, but getTexture passes the enum itself to the
		 * implementation.
		 */
		XPLM_TEX_GENERAL_INTERFACE(0), XPLM_TEX_AICRAFT_PAINT(1), XPLM_TEX_AICRAFT_LITE_MAP(2);

		private int value;

		XPLMTextureID(int value) {
			this.value = value;
		}

		public int toInt() {
			return this.value;
		}
	}

	/**
	 * The class is both the service type and the base of its implementation. It is looked up once
	 * at class load, and every static method delegates to its I-suffixed abstract counterpart.
	 */
	private static JXPLMGraphics instance = SingleServiceLoader.loadService(JXPLMGraphics.class);

	/**
	 * Font ids for drawString's fontId, numbered 0 to 18 in declaration order.
	 */
	public static final int XPLM_FONT_BASIC = 0;

	public static final int XPLM_FONT_MENUS = 1;

	public static final int XPLM_FONT_METAL = 2;

	public static final int XPLM_FONT_LED = 3;

	public static final int XPLM_FONT_LEDWIDE = 4;

	public static final int XPLM_FONT_PANEL_HUD = 5;

	public static final int XPLM_FONT_PANEL_EFIS = 6;

	public static final int XPLM_FONT_PANEL_GPS = 7;

	public static final int XPLM_FONT_RADIOS_GA = 8;

	public static final int XPLM_FONT_RADIOS_BC = 9;

	public static final int XPLM_FONT_RADIOS_HM = 10;

	public static final int XPLM_FONT_RADIOS_GA_NARROW = 11;

	public static final int XPLM_FONT_RADIOS_BC_NARROW = 12;

	public static final int XPLM_FONT_RADIOS_HM_NARROW = 13;

	public static final int XPLM_FONT_TIMER = 14;

	public static final int XPLM_FONT_FULL_ROUND = 15;

	public static final int XPLM_FONT_SMALL_ROUND = 16;

	public static final int XPLM_FONT_MENUS_LOCALIZED = 17;

	public static final int XPLM_FONT_PROPORTIONAL = 18;

	/**
	 * This routine draws a translucent dark rectangle. It is intended to lie
	 * behind your text display to make it easier to read. It dramatically improves
	 * readability on complex scenery backgrounds.
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public static void drawTranslucentDarkBox(int left, int top, int right, int bottom) {
		instance.drawTranslucentDarkBoxI(left, top, right, bottom);
	}

	/**
	 * This function draws a string on the screen.
	 * 
	 * @param color       points to a float[3] containing the red, green, and blue
	 *                    values for the string, from 0.0 to 1.0.
	 * @param xOffset     specifies the distance in pixels from the left edge of the
	 *                    bounding box to the start of the string.
	 * @param yOffset     specifies the distance in pixels from the bottom of the
	 *                    bounding box to the baseline of the first line of text.
	 * @param text        is the actual string to draw.
	 * @param wordWrapWidth specifies the number of pixels wide at which the text
	 *                    will be wrapped. Pass 0 to disable word wrapping.
	 * @param fontId        is a font ID to use.
	 */
	public static void drawString(float[] color, int xOffset, int yOffset, String text, int wordWrapWidth,
			int fontId) {
		// color is read as red, green and blue, so it needs at least three entries.
		instance.drawStringI(color, xOffset, yOffset, text, wordWrapWidth, fontId);
	}

	/**
	 * This routine generates texture numbers that are unique to this plugin. Always
	 * use this routine to generate texture numbers; do not assign them yourself.
	 * 
	 * @param textureIDS
	 */
	public static void generateTextureNumbers(int[] textureIDS) {
		// Numbers are written into the caller's array rather than returned.
		instance.generateTextureNumbersI(textureIDS);
	}

	/**
	 * This routine binds a texture to draw on.
	 * 
	 * @param inTextureNumber
	 * @param inTextureUnit
	 */
	public static void bindTexture2d(int inTextureNumber, int inTextureUnit) {
		instance.bindTexture2dI(inTextureNumber, inTextureUnit);
	}

	/**
	 * This routine changes OpenGL's graphics state, disabling or enabling certain
	 * features and controlling texturing.
	 * 
	 * @param inEnableFog
	 * @param inNumberTexUnits
	 * @param inEnableLighting
	 * @param inEnableAlphaTesting
	 * @param inEnableAlphaBlending
	 * @param inEnableDepthTesting
	 * @param inEnableDepthWriting
	 */
	public static void setGraphicsState(boolean inEnableFog, int inNumberTexUnits, boolean inEnableLighting,
			boolean inEnableAlphaTesting, boolean inEnableAlphaBlending, boolean inEnableDepthTesting,
			boolean inEnableDepthWriting) {
		// Six of the seven arguments are booleans, so a swapped pair still compiles. Keep the
		// order identical to setGraphicsStateI.
		instance.setGraphicsStateI(inEnableFog, inNumberTexUnits, inEnableLighting, inEnableAlphaTesting,
				inEnableAlphaBlending, inEnableDepthTesting, inEnableDepthWriting);
	}

	/**
	 * outXYZ receives the local x, y and z; the caller supplies the array.
	 */
	public static void worldToLocal(double inLatitude, double inLongitude, double inAltitude, double[] outXYZ) {
		instance.worldToLocalI(inLatitude, inLongitude, inAltitude, outXYZ);
	}

	/**
	 * outWorld receives the converted position; the caller supplies the array.
	 */
	public static void localToWorld(double inX, double inY, double inZ, double[] outWorld) {
		instance.localToWorldI(inX, inY, inZ, outWorld);
	}

	/**
	 * get a predefined texture
	 * 
	 * @param texID
	 * @return
	 */
	public static int getTexture(XPLMTextureID texID) {
		// The enum itself, not its toInt value, is handed on.
		return instance.getTextureI(texID);
	}

	///////////////////////////////////////////////////////////////////////////
	// XPLMGraphics
	///////////////////////////////////////////////////////////////////////////

	public abstract int getTextureI(XPLMTextureID texID);

	/**
	 * Implementations receive the arguments unchanged from the static wrappers above, in the same
	 * order.
	 */
	public abstract void drawTranslucentDarkBoxI(int left, int top, int right, int bottom);

	public abstract void drawStringI(float[] color, int xOffset, int yOffset, String text, int wordWrapWidth,
			int fontId);

	public abstract void generateTextureNumbersI(int[] textureIDS);

	public abstract void bindTexture2dI(int textureNumber, int textureUnit);

	public abstract void setGraphicsStateI(boolean enableFog, int numberTexUnits, boolean enableLighting,
			boolean enableAlphaTesting, boolean enableAlphaBlending, boolean enableDepthTesting,
			boolean enableDepthWriting);

	public abstract void worldToLocalI(double latitude, double longitude, double altitude, double[] localXYZ);

	public abstract void localToWorldI(double localX, double localY, double localZ, double[] world);
}
