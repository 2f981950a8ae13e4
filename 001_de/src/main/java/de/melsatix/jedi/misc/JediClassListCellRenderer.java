/*
 * Renders JediClass entries in a JList as the class name plus an icon chosen from kind, visibility
 * and static flag, greys out disabled entries and applies the accelerator font. The static
 * getDescriptionIcon holds the icon choice and is also called by JediClassTableCellRenderer, so
 * the icon fields serve both renderers. Each render call first lets the Swing superclass set text
 * and selection colours, then overrides icon, foreground and font; that order must be kept because
 * the superclass resets those properties.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.swing.HIconFactory;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import org.apache.log4j.Logger;

/**
 * The {@link JediClassListCellRenderer} renders {@link JediClass} objects in a
 * {@link JList}.
 */
public class JediClassListCellRenderer extends DefaultListCellRenderer {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.misc.JediClassListCellRenderer");

    /**
     * Read once when the renderer is constructed; the same Font is then applied to every cell this
     * instance paints.
     */
    final Font font = UIPreferences.getAcceleratorFont();

    /**
     * Loaded once at class initialisation and shared with the table renderer: four kinds, each
     * with four visibilities (public, protected, private, none) with or without static, give these
     * 32 icons.
     */
    static final Icon isClass = Jedi.getIcon("isClass.gif");
    static final Icon isPrivateClass = Jedi.getIcon("isPrivateClass.gif");
    static final Icon isProtectedClass = Jedi.getIcon("isProtectedClass.gif");
    static final Icon isPublicClass = Jedi.getIcon("isPublicClass.gif");
    static final Icon isStaticClass = Jedi.getIcon("isStaticClass.gif");
    static final Icon isStaticPrivateClass = Jedi.getIcon("isStaticPrivateClass.gif");
    static final Icon isStaticProtectedClass = Jedi.getIcon("isStaticProtectedClass.gif");
    static final Icon isStaticPublicClass = Jedi.getIcon("isStaticPublicClass.gif");

    static final Icon isInterface = Jedi.getIcon("isInterface.gif");
    static final Icon isPrivateInterface = Jedi.getIcon("isPrivateInterface.gif");
    static final Icon isProtectedInterface = Jedi.getIcon("isProtectedInterface.gif");
    static final Icon isPublicInterface = Jedi.getIcon("isPublicInterface.gif");
    static final Icon isStaticInterface = Jedi.getIcon("isStaticInterface.gif");
    static final Icon isStaticPrivateInterface = Jedi.getIcon("isStaticPrivateInterface.gif");
    static final Icon isStaticProtectedInterface = Jedi.getIcon("isStaticProtectedInterface.gif");
    static final Icon isStaticPublicInterface = Jedi.getIcon("isStaticPublicInterface.gif");

    static final Icon isEnumeration = Jedi.getIcon("isEnumeration.gif");
    static final Icon isPrivateEnumeration = Jedi.getIcon("isPrivateEnumeration.gif");
    static final Icon isProtectedEnumeration = Jedi.getIcon("isProtectedEnumeration.gif");
    static final Icon isPublicEnumeration = Jedi.getIcon("isPublicEnumeration.gif");
    static final Icon isStaticEnumeration = Jedi.getIcon("isStaticEnumeration.gif");
    static final Icon isStaticPrivateEnumeration = Jedi.getIcon("isStaticPrivateEnumeration.gif");
    static final Icon isStaticProtectedEnumeration = Jedi.getIcon("isStaticProtectedEnumeration.gif");
    static final Icon isStaticPublicEnumeration = Jedi.getIcon("isStaticPublicEnumeration.gif");

    static final Icon isAnnotation = Jedi.getIcon("isAnnotation.gif");
    static final Icon isPrivateAnnotation = Jedi.getIcon("isPrivateAnnotation.gif");
    static final Icon isProtectedAnnotation = Jedi.getIcon("isProtectedAnnotation.gif");
    static final Icon isPublicAnnotation = Jedi.getIcon("isPublicAnnotation.gif");
    static final Icon isStaticAnnotation = Jedi.getIcon("isStaticAnnotation.gif");
    static final Icon isStaticPrivateAnnotation = Jedi.getIcon("isStaticPrivateAnnotation.gif");
    static final Icon isStaticProtectedAnnotation = Jedi.getIcon("isStaticProtectedAnnotation.gif");
    static final Icon isStaticPublicAnnotation = Jedi.getIcon("isStaticPublicAnnotation.gif");

    /**
     * Returns the icon that corresponds to the specified class object.
     *
     * @param jc Class object.
     */
    static final Icon getDescriptionIcon(final JediClass jc) {

        // A null class yields no icon, so the '-' placeholder row renders without one.
        if (null == jc) {
            return null;
        }

        // Kinds are tested in the order class, interface, enumeration, annotation, and the first
        // match wins; within a kind, visibility is tested public, protected, private, then package
        // access, and isStatic picks between the paired icons. Example: a public static nested
        // interface fails isClass, passes isInterface and isPublic, and isStatic selects
        // isStaticPublicInterface.
        if (jc.isClass()) {
            if (jc.isPublic()) {
                return jc.isStatic() ? isStaticPublicClass : isPublicClass;
            } else if (jc.isProtected()) {
                return jc.isStatic() ? isStaticProtectedClass : isProtectedClass;
            } else if (jc.isPrivate()) {
                return jc.isStatic() ? isStaticPrivateClass : isPrivateClass;
            } else {
                return jc.isStatic() ? isStaticClass : isClass;
            }
        } else if (jc.isInterface()) {
            if (jc.isPublic()) {
                return jc.isStatic() ? isStaticPublicInterface : isPublicInterface;
            } else if (jc.isProtected()) {
                return jc.isStatic() ? isStaticProtectedInterface : isProtectedInterface;
            } else if (jc.isPrivate()) {
                return jc.isStatic() ? isStaticPrivateInterface : isPrivateInterface;
            } else {
                return jc.isStatic() ? isStaticInterface : isInterface;
            }
        } else if (jc.isEnumeration()) {
            if (jc.isPublic()) {
                return jc.isStatic() ? isStaticPublicEnumeration : isPublicEnumeration;
            } else if (jc.isProtected()) {
                return jc.isStatic() ? isStaticProtectedEnumeration : isProtectedEnumeration;
            } else if (jc.isPrivate()) {
                return jc.isStatic() ? isStaticPrivateEnumeration : isPrivateEnumeration;
            } else {
                return jc.isStatic() ? isStaticEnumeration : isEnumeration;
            }
        } else if (jc.isAnnotation()) {
            if (jc.isPublic()) {
                return jc.isStatic() ? isStaticPublicAnnotation : isPublicAnnotation;
            } else if (jc.isProtected()) {
                return jc.isStatic() ? isStaticProtectedAnnotation : isProtectedAnnotation;
            } else if (jc.isPrivate()) {
                return jc.isStatic() ? isStaticPrivateAnnotation : isPrivateAnnotation;
            } else {
                return jc.isStatic() ? isStaticAnnotation : isAnnotation;
            }
        } else {
            // Reached for a non-null object that reports none of the four kinds; it gets the
            // cancel menu icon rather than null, so it stays visibly marked.
            return HIconFactory.getMenuIcon("cancel");
        }
    }

    /* -----------------------------------------------< Overridden methods >--- */

    /** 
     * {@inheritDoc}
     */
    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {

        // A value of any other type fails this cast with a ClassCastException; null passes and is
        // handled below.
        final JediClass jc = (JediClass) value;
        // Passing a String instead of the object makes the superclass use the name as text and
        // clear its icon; it also sets colours and font from the list and selection state.
        super.getListCellRendererComponent(list, (jc != null) ? jc.getName() : "-", index, isSelected, cellHasFocus);

        // Must follow the superclass call, which would otherwise clear the icon.
        setIcon(getDescriptionIcon(jc));

        // The grey also replaces the selection colour, so a disabled entry stays grey when
        // selected; the superclass resets the foreground on each call, so the grey does not carry
        // over to the next cell.
        if (jc != null && !jc.isEnabled()) {
            setForeground(new Color(100, 100, 100));
        }

        // Set after the superclass call, which applies the list's own font.
        setFont(font);

        // The same instance is returned for every cell, so all state must be set on each call.
        return this;
    }
} // JediClassListCellRenderer
