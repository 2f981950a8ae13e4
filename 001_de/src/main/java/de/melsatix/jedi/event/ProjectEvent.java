/*
 * Carries the project from its source to ProjectListener.projectChanged; the constructor sets the
 * reference once and getProjectReference only reads it back.
 */
package de.melsatix.jedi.event;

import de.melsatix.jedi.ds.JediProject;

import java.util.EventObject;

/**
 * Tells a ProjectListener which project has been opened.
 */
public class ProjectEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private JediProject project = null;

    public ProjectEvent(Object source, JediProject project) {
        super(source);
        this.project = project;
    }

    public JediProject getProjectReference() {
        return project;
    }

}
