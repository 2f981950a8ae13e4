package de.melsatix.jedi.event;

import java.util.EventListener;

/**
 * Registered with a preferences frame; called after its preferences have been changed.
 */
public interface PrefsChangedListener extends EventListener {

    void prefsChanged(PrefsChangedEvent event);

}
