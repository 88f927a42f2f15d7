/*
 * Returns command refs by delegating to XPlaneCommandRef's static methods, which throw when native
 * code yields no handle.
 */
package com.alnoro.jxplm.util;

public class XPlaneCommandRefFactory implements CommandRefFactory {
  @Override
  public JXPLMCommandRef create(String name, String description) throws CommandRefCreateException {
    return XPlaneCommandRef.create(name, description);
  }

  @Override
  public JXPLMCommandRef find(String name) throws CommandRefNotFoundException {
    return XPlaneCommandRef.find(name);
  }
}
