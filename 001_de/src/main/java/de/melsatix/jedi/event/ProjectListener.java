package de.melsatix.jedi.event;

import java.util.EventListener;

/**
 * Registered with JediEditorFrame.addProjectListener; called whenever another project is selected.
 */
public interface ProjectListener extends EventListener {

    void projectChanged(ProjectEvent event);

}
