package de.melsatix.jedi.event;

import java.util.EventListener;

/**
 * Registered with JediEditorFrame.addPackageListener; called whenever another package is selected.
 */
public interface PackageListener extends EventListener {

    void packageChanged(PackageEvent event);

}
