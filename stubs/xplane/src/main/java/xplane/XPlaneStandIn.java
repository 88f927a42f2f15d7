package xplane;

import com.alnoro.jxplm.JXPLM;
import com.alnoro.jxplm.JXPLMPlugin;

/**
 * Stand-in for X-Plane (stubs/xplane/), not the real simulator: the host's part that loads one
 * plugin, runs frames and feeds a user's input. Its natives live in the stand-in's native library,
 * which JXPLM.init() loads from the X-Plane folder (the working directory).
 */
public class XPlaneStandIn {

    /**
     * Runs the plugin whose class name is the first argument for the number of frames in the
     * second (100 by default), as X-Plane runs a plugin.
     */
    public static void main(String[] args) {
        int frames = args.length > 1 && !args[1].isEmpty() ? Integer.parseInt(args[1]) : 100;
        JXPLM.init();
        JXPLMPlugin plugin;
        try {
            plugin = (JXPLMPlugin) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | ArrayIndexOutOfBoundsException e) {
            System.err.println("Usage: XPlaneStandIn <plugin class name> [frames]: " + e);
            return;
        }
        int id = loadPlugin(plugin, plugin.getName(), plugin.getSignature(), plugin.getDescription(),
                plugin.getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
        if (!plugin.start()) {
            System.err.println("Plugin " + plugin.getName() + " did not start.");
            return;
        }
        JXPLMPlugin.setEnabled(id, true);
        xplaneMessage(JXPLMPlugin.XPLM_MSG_PLANE_LOADED, 0);
        for (int i = 0; i < frames; i++) {
            frame();
        }
        JXPLMPlugin.setEnabled(id, false);
        plugin.stop();
    }

    /** Tells the stand-in of a started plugin; answers the plugin's id. */
    public static native int loadPlugin(JXPLMPlugin plugin, String name, String signature, String description, String path);

    /** A message from X-Plane (id 0) to every enabled plugin, its parameter an Integer. */
    public static native void xplaneMessage(int message, int param);

    /** One frame of simulated time. */
    public static native void frame();

    /** A mouse event at a global point: 1 down, 2 drag, 3 up; left or right button. */
    public static native void mouse(int x, int y, int event, boolean right);

    public static native void wheel(int x, int y, int wheel, int clicks);

    public static native void key(char key, int flags, char virtualKey);

    /** Picks item N of the menu named M, as a user does. */
    public static native void pickMenuItem(String menu, int item);
}
