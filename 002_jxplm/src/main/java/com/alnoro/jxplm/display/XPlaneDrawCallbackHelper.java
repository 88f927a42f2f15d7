package com.alnoro.jxplm.display;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XPlaneDrawCallbackHelper implements DrawCallbackHelper {

    private static final Logger LOG = LogManager.getLogger(XPlaneDrawCallbackHelper.class.getSimpleName());

    private long refcon;
    private JXPLMDrawCallback jcallback;
    private int phase;
    private boolean before;

    public static native void initialize();

    /*
     * (non-Javadoc)
     *
     * @see com.alnoro.jxplm.display.DrawCallbackHelper#register(com.alnoro
     * .jxplm.display .JXPLMDrawCallback, int, boolean)
     */
    public void register(JXPLMDrawCallback callback, int phase, boolean before) throws DrawCallbackCreateException {
        // Native registration happens first; the fields below are set even when it fails and the
        // exception is thrown.
        refcon = registerDrawCallback(phase, before);
        this.jcallback = callback;
        this.phase = phase;
        this.before = before;
        // The native side returns 0 when registration fails.
        if (refcon == 0) {
            throw new DrawCallbackCreateException("Could not register draw callback for the specified phase: " + phase);
        }
    }

    /**
     * Callback invocation from native code.
     * @param phase
     * @param before
     * @return
     */
    public int callback(int phase, boolean before) {
        // Catching Throwable keeps any exception from the Java callback from propagating back into
        // the native caller; such a failure is logged and 0 is returned.
        try {
            return jcallback.callback(phase, before);
        } catch (Throwable e) {
            LOG.log(Level.WARN, "Exception during draw callback.", e);
            return 0;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.alnoro.jxplm.display.DrawCallbackHelper#unregister()
     */
    public void unregister() {
        // Passes the phase and flag saved by register, which must match those used at
        // registration.
        unregisterDrawCallback(refcon, phase, before);
    }

    /**
     * Registers a new JXPLM draw callback delegate.
     *
     * @param phase
     *            The phase to register the callback.
     * @param before
     *            If the callback is registered before X-Plane draws.
     * @return The native reference of the callback, or 0 on failure.
     */
    private native long registerDrawCallback(int phase, boolean before);

    /**
     * Unregisters a JXPLM draw callback.
     *
     * @param refcon
     *            The native reference of the callback.
     * @param phase
     *            The phase to unregister the draw callback.
     * @param before
     *            If the callback is unregistered before X-Plane draws.
     */
    private native int unregisterDrawCallback(long refcon, int phase, boolean before);

}
