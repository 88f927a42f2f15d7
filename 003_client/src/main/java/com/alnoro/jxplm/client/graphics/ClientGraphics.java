/*
 * Implements the JXPLMGraphics calls on OpenGL 1.1 through LWJGL's GL11, so it needs a current GL
 * context on the calling thread. Texture creation fills the caller's array and turns any pending
 * GL error into an exception. The state setter maps each flag to one capability switch.
 */
package com.alnoro.jxplm.client.graphics;

import com.alnoro.jxplm.graphics.JXPLMGraphics;

import org.lwjgl.opengl.GL11;

public class ClientGraphics extends JXPLMGraphics
{

    private int[] intBuf = new int[1];

    public void drawTranslucentDarkBoxI(int left, int top, int right, int bottom)
    {
    }

    public void drawStringI(float[] color, int xOffset, int yOffset, String text, int wordWrapWidth, int fontId)
    {
    }

    /**
     * glGenTextures writes one new name into each slot, so the array length sets the count: length
     * 3 yields three names. glGetError also reports an error left over from an earlier unchecked
     * GL call, so the exception, with the numeric code, may come from before this call.
     */
    public void generateTextureNumbersI(int[] textureIDS)
    {
        GL11.glGenTextures(textureIDS);

        int e;
        switch (e = GL11.glGetError())
        {
            case GL11.GL_NO_ERROR:
                break;
            default:
                throw new RuntimeException("GL error: " + e);
        }
    }

    /**
     * glBindTexture binds on whichever texture unit is currently active.
     */
    public void bindTexture2dI(int inTextureNum, int inTextureUnit)
    {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, inTextureNum);
    }

    /**
     * Every call sets all six capabilities, so none of them keeps its value from an earlier call.
     * Depth writing goes through glDepthMask, not glEnable. Any texture-unit count above 0 enables
     * 2D texturing, so 1 and 4 act the same; 0 or a negative count disables it.
     */
    public void setGraphicsStateI(boolean enableFog, int inNumberTexUnits, boolean inEnableLighting, boolean inEnableAlphaTesting, boolean inEnableAlphaBlending, boolean inEnableDepthTesting, boolean inEnableDepthWriting)
    {
        if (enableFog) GL11.glEnable(GL11.GL_FOG);
        else GL11.glDisable(GL11.GL_FOG);

        if (inEnableAlphaBlending) GL11.glEnable(GL11.GL_BLEND);
        else GL11.glDisable(GL11.GL_BLEND);

        if (inEnableAlphaTesting) GL11.glEnable(GL11.GL_ALPHA_TEST);
        else GL11.glDisable(GL11.GL_ALPHA_TEST);

        if (inEnableDepthTesting) GL11.glEnable(GL11.GL_DEPTH_TEST);
        else GL11.glDisable(GL11.GL_DEPTH_TEST);

        if (inEnableLighting) GL11.glEnable(GL11.GL_LIGHTING);
        else GL11.glDisable(GL11.GL_LIGHTING);

        GL11.glDepthMask(inEnableDepthWriting);

        if (inNumberTexUnits > 0) GL11.glEnable(GL11.GL_TEXTURE_2D);
        else GL11.glDisable(GL11.GL_TEXTURE_2D);
    }

    public void worldToLocalI(double inLatitude, double inLongitude, double inAltitude, double outXbuf[])
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void localToWorldI(double x, double y, double z, double[] world)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getTextureI(XPLMTextureID id)
    {
        return 0;
    }

}
