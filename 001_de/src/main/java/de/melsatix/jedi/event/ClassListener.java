package de.melsatix.jedi.event;

import java.util.EventListener;

/**
 * Registered with JediEditorFrame.addClassListener; called whenever another class is selected.
 */
public interface ClassListener extends EventListener {

    void classChanged(ClassEvent event);

}
