/*
 * Checks that SingleServiceLoader.loadService throws a RuntimeException naming the interface when
 * it finds no implementation or more than one. It also checks that XPlaneFilesUtil derives the
 * Resources, plugins and xjet folders from the X-Plane home folder it is given.
 */
package com.alnoro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;

import org.junit.jupiter.api.Test;

public class SingleServiceLoaderTest {

    public interface Unprovided {
    }

    public interface Twice {
    }

    public static class First implements Twice {
    }

    public static class Second implements Twice {
    }

    @Test
    public void refusesNoProviderAndTwoProviders() {
        RuntimeException none = assertThrows(RuntimeException.class, () -> SingleServiceLoader.loadService(Unprovided.class));
        assertEquals("No implementation of service " + Unprovided.class + " found.", none.getMessage());
        // Twice has two implementing classes, First and Second, and the expected message reports
        // multiple implementations rather than picking one.
        RuntimeException two = assertThrows(RuntimeException.class, () -> SingleServiceLoader.loadService(Twice.class));
        assertEquals("Multiple implementations of service " + Twice.class + " found.", two.getMessage());
    }

    @Test
    public void xplaneFolders() {
        File home = new File("X-Plane 12");
        XPlaneFilesUtil util = new XPlaneFilesUtil(home);
        // Each folder is built by nesting: Resources under home, plugins under Resources, xjet
        // under plugins.
        assertEquals(new File(home, "Resources"), util.getResourcesDir());
        assertEquals(new File(new File(home, "Resources"), "plugins"), util.getPluginsDir());
        assertEquals(new File(home, "Resources/plugins/xjet"), util.getXJetDir());
        // getSubDir of the home folder answers that same folder.
        assertEquals(home, XPlaneFilesUtil.getSubDir(home));
    }
}
