package de.melsatix.jedi.event;

import de.melsatix.jedi.ds.JediPackage;

import java.util.EventObject;

/**
 * Tells a PackageListener which package has become the current one. The reference may be null when
 * nothing is selected.
 */
public class PackageEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private JediPackage pkg = null;

    public PackageEvent(Object source, JediPackage pkg) {
        super(source);
        this.pkg = pkg;
    }

    public JediPackage getPackageReference() {
        return pkg;
    }

}
