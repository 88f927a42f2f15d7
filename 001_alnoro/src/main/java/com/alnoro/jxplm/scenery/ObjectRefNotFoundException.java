/*
 * Checked exception, with an optional message, declared by loadObject and JXPLMObjectRef.load.
 */
package com.alnoro.jxplm.scenery;

public class ObjectRefNotFoundException extends Exception {
	
	public ObjectRefNotFoundException() {}
	
	public ObjectRefNotFoundException(String msg) { super(msg); }
}
