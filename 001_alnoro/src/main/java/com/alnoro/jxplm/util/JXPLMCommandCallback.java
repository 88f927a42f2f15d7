/*
 * Command handler given the command ref and a phase code; returns a boolean.
 */
package com.alnoro.jxplm.util;

@FunctionalInterface
public interface JXPLMCommandCallback {

    boolean callback(JXPLMCommandRef cmdRef, int phase);
}
