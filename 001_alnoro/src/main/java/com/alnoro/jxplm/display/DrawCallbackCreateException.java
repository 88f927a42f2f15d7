package com.alnoro.jxplm.display;

/**
 * Thrown when a draw callback cannot be registered.
 */
public class DrawCallbackCreateException extends Exception {

	/**
	 * Checked exception, so every JXPLMDrawCallback construction must catch or declare it.
	 */
	public DrawCallbackCreateException() {
		super();
	}

	public DrawCallbackCreateException(String msg) {
		super(msg);
	}

}
