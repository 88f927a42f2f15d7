package com.alnoro.jxplm.client;

import static org.lwjgl.glfw.GLFW.*;

import com.alnoro.jxplm.processing.JXPLMFlightLoopCallback;

import java.util.function.IntPredicate;

import org.lwjgl.glfw.GLFWCharModsCallback;
import org.lwjgl.glfw.GLFWCursorPosCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;
import org.lwjgl.glfw.GLFWScrollCallback;
import org.lwjgl.glfw.GLFWWindowSizeCallback;

/**
 * Opens the client as a plugin's host does, runs setup on the loop thread, then calls frame with
 * the frame number each frame until it returns true, and closes the window to end run().
 */
final class ClientRun {

    static final int WIDTH = 640, HEIGHT = 480;

    static Client run(Runnable setup, IntPredicate frame) {
        Client client = Client.init(WIDTH, HEIGHT, "test");
        client.invokeLater(() -> {
            setup.run();
            new JXPLMFlightLoopCallback(-1) {
                int n = 0;

                @Override
                public float callback(float sinceLastCall, float sinceLastLoop, int counter) {
                    if (frame.test(++n)) {
                        glfwSetWindowShouldClose(client.getMainWindow(), true);
                    }
                    return -1;
                }
            };
        });
        client.run();
        return client;
    }

    /** A user's input to a GLFW window of the client, through the callbacks the window set. */
    static final class Input {
        private final long win;
        private final int height;

        Input(long win, int height) {
            this.win = win;
            this.height = height;
        }

        /** Moves the cursor to x, y counted from the bottom left, as the windows count. */
        void move(int x, int y) {
            GLFWCursorPosCallback cb = glfwSetCursorPosCallback(win, null);
            glfwSetCursorPosCallback(win, cb);
            cb.invoke(win, x, height - y);
        }

        void button(int button, int action) {
            GLFWMouseButtonCallback cb = glfwSetMouseButtonCallback(win, null);
            glfwSetMouseButtonCallback(win, cb);
            cb.invoke(win, button, action, 0);
        }

        void scroll(int clicks) {
            GLFWScrollCallback cb = glfwSetScrollCallback(win, null);
            glfwSetScrollCallback(win, cb);
            cb.invoke(win, 0, clicks);
        }

        void type(char c) {
            GLFWCharModsCallback cb = glfwSetCharModsCallback(win, null);
            glfwSetCharModsCallback(win, cb);
            cb.invoke(win, c, 0);
        }

        void resize(int w, int h) {
            GLFWWindowSizeCallback cb = glfwSetWindowSizeCallback(win, null);
            glfwSetWindowSizeCallback(win, cb);
            cb.invoke(win, w, h);
        }
    }
}
