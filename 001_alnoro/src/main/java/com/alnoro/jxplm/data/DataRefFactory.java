/*
 * Service loaded once by JXPLM and reached through JXPLMDataRef's static methods.
 * JXPLMDataRef.listRefs copies the collection from listAll and sorts the copy by name.
 */
package com.alnoro.jxplm.data;

import java.util.Collection;

/**
 *
 * Finds, registers and lists datarefs.
 *
 */
public interface DataRefFactory {

    JXPLMDataRef find(String dataRefName) throws DataRefNotFoundException;

    JXPLMDataRef register(String dataRefName, int dataType, boolean writable,
            DataReadAccessor readAccessor, DataWriteAccessor writeAccessor) throws DataRefCreateException;

    JXPLMDataRef registerDirect(String dataRefName, int dataType, Object value) throws DataRefCreateException;

    Collection<JXPLMDataRef> listAll();

}
