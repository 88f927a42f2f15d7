/*
 * Creates or looks up command refs for JXPLMCommandRef's static create and find, each with its own
 * checked exception.
 */
package com.alnoro.jxplm.util;

public interface CommandRefFactory {

	public JXPLMCommandRef create(String name, String description) throws CommandRefCreateException;

	public JXPLMCommandRef find(String name) throws CommandRefNotFoundException;

}
