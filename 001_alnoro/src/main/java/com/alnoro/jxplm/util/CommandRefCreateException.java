/*
 * Checked exception, with an optional message, declared by CommandRefFactory.create and
 * JXPLMCommandRef.create.
 */
package com.alnoro.jxplm.util;

public class CommandRefCreateException extends Exception {
	
	public CommandRefCreateException() {}
	
	public CommandRefCreateException(String msg) { super(msg); }
}
