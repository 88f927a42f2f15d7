/*
 * Exposes X-Plane graphics calls to Java: drawing a translucent dark box and strings, getting and
 * binding texture numbers, setting the graphics state, and converting between world latitude,
 * longitude and altitude and local coordinates. Each overriding instance method, the ones ending
 * in I, passes its arguments unchanged to the static native method of the same name. Code can
 * therefore use an instance through the JXPLMGraphics base type or call the statics directly, with
 * the same effect. The coordinate methods fill an array the caller creates, and getTextureI
 * converts its XPLMTextureID to an int code before the native lookup.
 */
package com.alnoro.jxplm.graphics;

public class XPlaneGraphics extends JXPLMGraphics {

	public static native void drawTranslucentDarkBox(int left, int top, int right, int bottom);

	public static native void drawString(float color[], int xOffset, int yOffset, String inStr, int wordWrapWidth, int fontId);

	/**
	 * Results come back in the caller's array, not as a return value.
	 */
	public static native void generateTextureNumbers(int[] textures);

	public static native void bindTexture2d(int textureNum, int textureUnit);

	public static native void setGraphicsState(boolean inEnableFog, int inNumberTexUnits, boolean inEnableLighting, boolean inEnableAlphaTesting,
			boolean inEnableAlphaBlending, boolean inEnableDepthTesting, boolean inEnableDepthWriting);

	/**
	 * The caller owns outXYZ; the local coordinates are written into it.
	 */
	public static native void worldToLocal(double inLatitude, double inLongitude, double inAltitude, double[] outXYZ);

	/**
	 * As in worldToLocal, the result goes into the caller's array, here named outLatitude.
	 */
	public static native void localToWorld(double inX, double inY, double inZ, double[] outLatitude);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void drawTranslucentDarkBoxI(int left, int top, int right, int bottom) {
		drawTranslucentDarkBox(left, top, right, bottom);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void drawStringI(float color[], int xOffset, int yOffset, String inStr, int wordWrapWidth, int fontId) {
		drawString(color, xOffset, yOffset, inStr, wordWrapWidth, fontId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void generateTextureNumbersI(int[] textures) {
		generateTextureNumbers(textures);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void bindTexture2dI(int textureNum, int textureUnit) {
		bindTexture2d(textureNum, textureUnit);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setGraphicsStateI(boolean inEnableFog, int inNumberTexUnits, boolean inEnableLighting, boolean inEnableAlphaTesting, boolean inEnableAlphaBlending,
			boolean inEnableDepthTesting, boolean inEnableDepthWriting) {
		setGraphicsState(inEnableFog, inNumberTexUnits, inEnableLighting, inEnableAlphaTesting, inEnableAlphaBlending, inEnableDepthTesting, inEnableDepthWriting);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void worldToLocalI(double inLatitude, double inLongitude, double inAltitude, double[] outXYZ) {
		worldToLocal(inLatitude, inLongitude, inAltitude, outXYZ);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void localToWorldI(double inX, double inY, double inZ, double[] outLatitude) {
		localToWorld(inX, inY, inZ, outLatitude);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTextureI(XPLMTextureID inTexture) {
		// inTexture must not be null, because toInt is called on it before native code is reached.
		return getTextureN(inTexture.toInt());
	}

	private static native int getTextureN(int inTexture);
}
