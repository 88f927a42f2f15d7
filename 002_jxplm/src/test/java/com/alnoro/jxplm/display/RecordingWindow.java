/*
 * Window subclass that counts draw calls and appends each mouse, cursor, leave and key callback as
 * a string to its own list. Every mouse handler answers the consume field, MOUSE_CONSUME unless
 * changed, and cursorStatus always answers the arrow cursor.
 */
package com.alnoro.jxplm.display;

import java.util.ArrayList;
import java.util.List;

/** A plugin's window that writes down what reaches it; it takes mouse events when asked to. */
class RecordingWindow extends JXPLMWindow {
    final List<String> events = new ArrayList<>();
    int draws, consume = MOUSE_CONSUME;

    RecordingWindow(int left, int top, int right, int bottom) {
        // The four-argument form passes true for the extended flag and places the window on the
        // floating-windows layer; the five-argument form below lets the caller choose the extended
        // flag and names no layer.
        super(left, top, right, bottom, true, true, WindowLayer.WindowLayerFloatingWindows);
    }

    RecordingWindow(int left, int top, int right, int bottom, boolean extended) {
        super(left, top, right, bottom, true, extended);
    }

    @Override
    public void draw() {
        draws++;
    }

    @Override
    public int mouseClick(int x, int y, int mouse) {
        events.add("click " + x + "," + y + " " + mouse);
        return consume;
    }

    @Override
    public int rightMouseClick(int x, int y, int mouse) {
        events.add("right " + x + "," + y + " " + mouse);
        return consume;
    }

    @Override
    public int mouseWheel(int x, int y, int wheel, int clicks) {
        events.add("wheel " + x + "," + y + " " + wheel + " " + clicks);
        return consume;
    }

    @Override
    public int cursorStatus(int x, int y) {
        events.add("cursor " + x + "," + y);
        return XPLM_CURSOR_ARROW;
    }

    @Override
    public void mouseLeft() {
        events.add("left");
    }

    @Override
    public void keyPressed(byte key, int flags, byte vkey, boolean losingFocus) {
        // A focus-loss call records only focus lost; otherwise the key is shown as a character
        // with its flags.
        events.add(losingFocus ? "focus lost" : "key " + (char) key + " " + flags);
    }
}
