/*
 * Checked exception, with an optional message, declared by CommandRefFactory.find and
 * JXPLMCommandRef.find.
 */
package com.alnoro.jxplm.util;

public class CommandRefNotFoundException extends Exception {
	
	public CommandRefNotFoundException() {}
	
	public CommandRefNotFoundException(String msg) { super(msg); }
}
