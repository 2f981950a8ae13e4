package de.melsatix.jedi.event;

import java.util.EventListener;

/**
 * Registered with JediEditorFrame.addMethodListener. methodChanged is called whenever another
 * method is selected.
 */
public interface MethodListener extends EventListener {

    void methodAdded(MethodEvent event);

    void methodChanged(MethodEvent event);

    void methodRemoved(MethodEvent event);

}
