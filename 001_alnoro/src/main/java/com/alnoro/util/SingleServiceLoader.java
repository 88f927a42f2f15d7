/*
 * Returns exactly one implementation of a service type found through java.util.ServiceLoader. If
 * there are none, or more than one, it logs a fatal message and throws a RuntimeException. The
 * one-argument overload searches with the class loader that loaded this class.
 */
package com.alnoro.util;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SingleServiceLoader<S>
{
    private static final Logger LOG = LogManager.getLogger();

    public static <S> S loadService(Class c)
    {
        return loadService(c, SingleServiceLoader.class.getClassLoader());
    }

    public static <S> S loadService(Class c, ClassLoader cl)
    {
        ServiceLoader<S> loader = ServiceLoader.load(c, cl);

        Iterator<S> it = loader.iterator();
        if (!it.hasNext())
        {
            LOG.fatal("No implementation of service " + c + " found.");
            throw new RuntimeException("No implementation of service " + c + " found.");
        }

        S service = it.next();

        // A second provider is refused rather than ignored, so the returned service never depends
        // on which provider the loader happened to list first.
        if (it.hasNext())
        {
            LOG.fatal("Multiple implementations of service " + c + " found.");
            throw new RuntimeException("Multiple implementations of service " + c + " found.");
        }

        return service;

    }

}
