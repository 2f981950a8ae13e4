package de.melsatix.jedi.misc;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import org.apache.log4j.Logger;

/**
 * The {@link JediMethodListCellRenderer} renders {@link JediMethod} objects in a
 * {@link JList}.
 */
public class JediMethodListCellRenderer extends DefaultListCellRenderer {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.misc.JediMethodListCellRenderer");

    /**
     * The font is read once, per renderer instance.
     */
    final Font font = UIPreferences.getAcceleratorFont();

    // display mode
    /** displays the full method name containing class, method name and parameters */
    public static final int MODE_FULLNAME = 0;
    /** displays the simple method name only */
    public static final int MODE_SIMPLENAME = 1;
    /** displays the parent class only */
    public static final int MODE_CLASSNAME = 2;

    static final Icon isStaticPublic = Jedi.getIcon("isStaticPublic.gif");
    static final Icon isPublic = Jedi.getIcon("isPublic.gif");
    static final Icon isStaticProtected = Jedi.getIcon("isStaticProtected.gif");
    static final Icon isProtected = Jedi.getIcon("isProtected.gif");
    static final Icon isStaticPrivate = Jedi.getIcon("isStaticPrivate.gif");
    static final Icon isPrivate = Jedi.getIcon("isPrivate.gif");
    static final Icon isStatic = Jedi.getIcon("isStatic.gif");
    static final Icon isNoModifier = Jedi.getIcon("isNoModifier.gif");

    private int mode = MODE_SIMPLENAME;

    /**
     * Default ctor.
     */
    public JediMethodListCellRenderer() {
        this(MODE_SIMPLENAME);
    }

    /**
     * Ctor specifying the rendering mode.
     *
     * @param mode Rendering mode.
     */
    public JediMethodListCellRenderer(final int mode) {

        // The mode is not checked. Any value other than the three MODE_ constants makes every
        // non-null entry show the internal error text.
        this.mode = mode;
    }

    /**
     * Returns the icon that corresponds to the specified method object.
     *
     * @param jm Method object.
     */
    static final Icon getDescriptionIcon(final JediMethod jm) {

        if (null == jm) {
            return null;
        }

        // Visibility is tested public, protected, private, else package-private; the static flag
        // then picks the static variant. The first match wins if several flags are set.
        if (jm.isPublic()) {
            return jm.isStatic() ? isStaticPublic : isPublic;
        } else if (jm.isProtected()) {
            return jm.isStatic() ? isStaticProtected : isProtected;
        } else if (jm.isPrivate()) {
            return jm.isStatic() ? isStaticPrivate : isPrivate;
        } else {
            return jm.isStatic() ? isStatic : isNoModifier;
        }
    }

    /* -----------------------------------------------< Overridden methods >--- */

    /** 
     * {@inheritDoc}
     */
    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {

        final JediMethod jm = (JediMethod) value;
        // getMethodName is called only for a non-null method; null shows "-" and no icon.
        super.getListCellRendererComponent(list, (null != jm) ? getMethodName(jm) : "-", index, isSelected, cellHasFocus);

        setIcon(getDescriptionIcon(jm));

        // Disabled methods are greyed after super has set the selection colours, so the grey wins
        // even on a selected row.
        if (null != jm && !jm.isEnabled()) {
            setForeground(new Color(100, 100, 100));
        }

        // The font is reapplied on every call because super resets it to the list font.
        setFont(font);

        return this;
    }

    /**
     * Returns the formatted method string depending on the configured display mode.
     *
     * @param jm JediMethod object.
     */
    private final String getMethodName(final JediMethod jm) {

        switch (mode) {
        case MODE_FULLNAME:
            return jm.getFullName();
        case MODE_SIMPLENAME:
            return jm.getName();
        case MODE_CLASSNAME:
            // This mode dereferences getParent() and so assumes every rendered method has a
            // parent.
            return jm.getParent().getFullName();
        default:
            return "JediMethodListCellRenderer.getMethodName(): internal error";
        }
    }
} // JediMethodListCellRenderer
