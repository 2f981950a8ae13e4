package de.melsatix.jedi.event;

import de.melsatix.jedi.ds.JediMethod;

import java.util.EventObject;

/**
 * Tells a MethodListener which method has become the current one. The reference may be null when
 * nothing is selected.
 */
public class MethodEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private JediMethod method = null;

    public MethodEvent(Object source, JediMethod method) {
        super(source);
        this.method = method;
    }

    public JediMethod getMethodReference() {
        return method;
    }

}
