/*
 * Mutable camera pose kept in one seven-float array in the order x, y, z, pitch, heading, roll,
 * zoom, where each getter and setter touches one fixed index. getPos returns the backing array
 * itself, not a copy. A caller can therefore read or write all seven values at once through it,
 * and such writes change this object.
 */
package com.alnoro.jxplm.camera;

public class JXPLMCameraPosition {

    private float[] pos;

    /**
     * All seven values start at 0.0f.
     */
    public JXPLMCameraPosition() {
        pos = new float[7];
    }

    public JXPLMCameraPosition(float x, float y, float z, float pitch, float heading, float roll, float zoom) {
        pos = new float[7];
        pos[0] = x;
        pos[1] = y;
        pos[2] = z;
        pos[3] = pitch;
        pos[4] = heading;
        pos[5] = roll;
        pos[6] = zoom;
    }

    public float[] getPos() {
        return pos;
    }

    public float getX() {
        return pos[0];
    }

    public void setX(float value) {
        pos[0] = value;
    }

    public float getY() {
        return pos[1];
    }

    public void setY(float value) {
        pos[1] = value;
    }

    public float getZ() {
        return pos[2];
    }

    public void setZ(float value) {
        pos[2] = value;
    }

    public float getPitch() {
        return pos[3];
    }

    public void setPitch(float value) {
        pos[3] = value;
    }

    public float getHeading() {
        return pos[4];
    }

    public void setHeading(float value) {
        pos[4] = value;
    }

    public float getRoll() {
        return pos[5];
    }

    public void setRoll(float value) {
        pos[5] = value;
    }

    public float getZoom() {
        return pos[6];
    }

    public void setZoom(float value) {
        pos[6] = value;
    }

}
