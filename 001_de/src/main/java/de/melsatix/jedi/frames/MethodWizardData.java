package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Some data that is used by the MethodWizard.
 */
class MethodWizardData implements Cloneable, Serializable, Comparable {

    /**
     * The logger for this class.
     */
    private static final Logger LOGGER = Logger
    .getLogger("de.melsatix.jedi.frames.MethodWizardData");

    // method name
    String name;

    // method result
    String result;

    // method body
    String body;
    
    // method javadoc
    String javadoc;

    // method parameters
    String[] parameters;

    // method exceptions
    String[] throwslist;

    // is the method a public one?
    boolean pub;

    // is the method a protected one?
    boolean pro;

    // is the method a private one?
    boolean pri;

    // is the method a static one?
    boolean sta;

    // is the method a final one?
    boolean fin;

    // is the method a abstract one?
    boolean abs;

    // is the method a native one?
    boolean nat;

    // is the method syncronized?
    boolean syn;

    /**
     * Shallow copy: the parameters and throwslist arrays are shared with the clone. The catch
     * cannot trigger because the class implements Cloneable.
     */
    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (final CloneNotSupportedException exception) {
            JReqTools.showException(Jedi.getEditor(), exception);
            return null;
        }
    }

    /**
     * Compares the other name to this one, so sorting gives descending name order. Any
     * non-MethodWizardData counts as greater. A null name throws.
     */
    public int compareTo(Object o) {
        if (o instanceof MethodWizardData) {
            return ((MethodWizardData) o).name.compareTo(name);
        }
        return -1;
    }
    
    /**
     * May return null when no name has been set.
     */
    @Override
    public String toString() {
        return name;
    }
}
