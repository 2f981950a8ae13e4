package de.melsatix.jedi.event;

import de.melsatix.jedi.ds.JediClass;

import java.util.EventObject;

/**
 * Tells a ClassListener which class has become the current one. The reference may be null when
 * nothing is selected.
 */
public class ClassEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private JediClass klasse = null;

    public ClassEvent(Object source, JediClass klasse) {
        super(source);
        this.klasse = klasse;
    }

    public JediClass getClassReference() {
        return klasse;
    }

}
