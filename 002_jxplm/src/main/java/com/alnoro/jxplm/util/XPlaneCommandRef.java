/*
 * Wraps a native command handle, obtained either by creating a new command or by finding an
 * existing one by name; a zero handle makes either constructor throw, so any instance holds a
 * nonzero handle. Handlers are tracked per phase, before and after, with at most one native
 * registration each, paired with the Java callback fields. The begin, end and once calls all
 * forward the stored handle to native code.
 */
package com.alnoro.jxplm.util;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XPlaneCommandRef extends JXPLMCommandRef {
  private static final Logger LOG = LogManager.getLogger(XPlaneCommandRef.class.getSimpleName());

  /**
   * Native handle, set only by the constructors; a successful constructor leaves it nonzero.
   */
  private long commandRefPtr = 0;

  /**
   * Native registration refs, index 0 for the before phase and index 1 for the after phase; 0
   * means nothing is registered natively.
   */
  private long[] nativeHandlerRefs = {0, 0};

  public static native void initialize();

  public static XPlaneCommandRef create(String name, String description) throws CommandRefCreateException {
    return new XPlaneCommandRef(name, description);
  }

  private XPlaneCommandRef(String name, String description) throws CommandRefCreateException {
    // A zero return means creation failed, so the constructor throws and no half-built instance
    // escapes.
    commandRefPtr = createCommandRef(name, description);
    if(commandRefPtr == 0) {
      throw new CommandRefCreateException("Could not create CommandRef:"+name);
    }
    LOG.trace("CommandRef created: "+name);
    this.name = name;
  }

  public static XPlaneCommandRef find(String name) throws CommandRefNotFoundException {
    return new XPlaneCommandRef(name);
  }

  private XPlaneCommandRef(String name) throws CommandRefNotFoundException {
    // A zero return means no command has this name, which makes the constructor throw instead of
    // returning an unusable instance.
    commandRefPtr = findCommandRef(name);
    if(commandRefPtr == 0) {
      throw new CommandRefNotFoundException("Command ref " + name + " not found.");
    }

    LOG.trace("CommandRef found: "+name);
    this.name = name;
  }

  @Override
  public void registerCommandHandler(JXPLMCommandCallback handler, boolean before) {
    // A native registration happens only while the phase's callback is null; later calls just
    // replace the Java callback and keep the existing native ref.
    if(before) {
      if(beforeCallback == null) {
        nativeHandlerRefs[0] = registerHandlerN(commandRefPtr, true);
        LOG.trace("Registered cmd before handler: "+name
            +", commandRefPtr: "+commandRefPtr
            +", nativePtr: "+nativeHandlerRefs[0]
        );
      }
      this.beforeCallback = handler;
    } else {
      if(afterCallback == null) {
        nativeHandlerRefs[1] = registerHandlerN(commandRefPtr, false);
        LOG.trace("Registered cmd after handler: "+name
            +", commandRefPtr: "+commandRefPtr
            +", nativePtr: "+nativeHandlerRefs[1]
        );
      }
      this.afterCallback = handler;
    }
  }

  @Override
  public void unregisterCommandHandler(boolean before) {
    if(before) {
      // The callback is cleared even when no native ref exists, so unregistering twice does
      // nothing more.
      beforeCallback = null;
      if(nativeHandlerRefs[0] != 0) {
        LOG.trace("Unregistering cmd before handler: "+name
            +", commandRefPtr: "+commandRefPtr
            +", nativePtr: "+nativeHandlerRefs[0]
        );
        unregisterHandlerN(commandRefPtr, nativeHandlerRefs[0], true);
        LOG.trace("Unregistered cmd before handler: "+name
            +", commandRefPtr: "+commandRefPtr
            +", nativePtr: "+nativeHandlerRefs[0]
        );
        // Resetting to 0 stops a repeat unregister from releasing the same ref again.
        nativeHandlerRefs[0] = 0;
      }
    } else {
      afterCallback = null;
      if(nativeHandlerRefs[1] != 0) {
        LOG.trace("Unregistering cmd after handler: "+name
            +", commandRefPtr: "+commandRefPtr
            +", nativePtr: "+nativeHandlerRefs[1]
        );
        unregisterHandlerN(commandRefPtr, nativeHandlerRefs[1], false);
        LOG.trace("Unregistered cmd after handler: "+name
            +", commandRefPtr: "+commandRefPtr
            +", nativePtr: "+nativeHandlerRefs[1]
        );
        nativeHandlerRefs[1] = 0;
      }
    }
  }

  private native long findCommandRef(String name);

  private native long createCommandRef(String name, String description);

  private native long registerHandlerN(long commandRefPtr, boolean before);

  private native void unregisterHandlerN(long commandRefPtr, long nativeHandlerRef, boolean before);

  @Override
  public void begin() {
    // Uses the handle checked at construction; begin and end are separate native calls, so callers
    // pair them.
    beginN(commandRefPtr);
  }

  private native void beginN(long commandRefPtr);

  @Override
  public void end() {
    endN(commandRefPtr);
  }

  private native void endN(long commandRefPtr);

  @Override
  public void once() {
    onceN(commandRefPtr);
  }

  private native void onceN(long commandRefPtr);

}
