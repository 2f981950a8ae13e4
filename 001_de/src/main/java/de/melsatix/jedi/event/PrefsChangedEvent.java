package de.melsatix.jedi.event;

import java.util.EventObject;

/**
 * Tells a PrefsChangedListener which preferences have changed, e.g. "CompilerPrefs" or
 * "RuntimePrefs".
 */
public class PrefsChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private String name = null;

    public PrefsChangedEvent(Object source, String name) {
        super(source);
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
