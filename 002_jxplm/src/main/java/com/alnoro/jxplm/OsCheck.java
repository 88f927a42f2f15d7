/*
 * Classifies the operating system by substrings of the lowercased os.name property, falling back
 * to Other.
 */
package com.alnoro.jxplm;

import java.util.Locale;

/**
 * Tells the operating system from the os.name property.
 */
public class OsCheck {

    public enum OSType {
        Windows, MacOS, Linux, Other
    }

    public static OSType getOperatingSystemType() {
        // Locale.ENGLISH keeps lowercasing free of locale-specific case rules; an unset property
        // reads as generic and ends as Other.
        String os = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
        // Mac is tested before Windows because darwin contains win.
        if (os.contains("mac") || os.contains("darwin")) {
            return OSType.MacOS;
        } else if (os.contains("win")) {
            return OSType.Windows;
        } else if (os.contains("nux")) {
            return OSType.Linux;
        }
        return OSType.Other;
    }
}
