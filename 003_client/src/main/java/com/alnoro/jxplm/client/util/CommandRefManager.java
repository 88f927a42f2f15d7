/*
 * Caches command refs by name so each name shares one ClientCommandRef; find falls back to create,
 * so unknown names get registered.
 */
package com.alnoro.jxplm.client.util;

import com.alnoro.jxplm.util.CommandRefCreateException;
import com.alnoro.jxplm.util.CommandRefFactory;
import com.alnoro.jxplm.util.CommandRefNotFoundException;
import com.alnoro.jxplm.util.JXPLMCommandRef;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommandRefManager implements CommandRefFactory {

    private static final Logger LOG = LogManager.getLogger(CommandRefManager.class.getSimpleName());

    /**
     * Keyed by command name; entries are only added, never removed.
     */
    private Map<String, ClientCommandRef> commandRefs;

    public CommandRefManager() {
        commandRefs = new HashMap<>();
    }

    @Override
    public JXPLMCommandRef create(String name, String description) throws CommandRefCreateException {
        ClientCommandRef ref = commandRefs.get(name);
        // A repeated name returns the cached ref and ignores the new description, so the first one
        // wins.
        if (ref != null) {
            return ref;
        }
        ref = new ClientCommandRef(name, description);
        commandRefs.put(name, ref);
        return ref;
    }

    @Override
    public JXPLMCommandRef find(String name) throws CommandRefNotFoundException {
        ClientCommandRef ref = commandRefs.get(name);
        if (ref == null) {
            LOG.trace("Command ref not found: " + name);
            try {
                // Unknown names yield an auto-created ref; only if create threw does the null ref
                // fall through.
                return this.create(name, "Auto created command ref.");
            } catch (CommandRefCreateException ignored) {
            }
        }
        return ref;
    }
}
