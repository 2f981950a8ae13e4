/*
 * Renders a reflected Method as a multi-line list cell: the method name is the title, and two
 * tagged rows show the full signature and the declaring class. The tag labels are localized
 * through Helper, and the base renderer asks getValue for rows 0 and 1 in turn.
 */
package de.melsatix.swing.renderer;

import de.melsatix.swing.HIconFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.JList;

@SuppressWarnings("unchecked")
public class HJavaMethodListCellRenderer extends MultiLineListCellRenderer<Method> {

    public HJavaMethodListCellRenderer() {
        super(HIconFactory.getMenuIcon("palette_color"), // NOI18N
                Helper.GRS("HJavaMethodListCellRenderer.Signature"), // NOI18N
                Helper.GRS("HJavaMethodListCellRenderer.DeclaringClass")); // NOI18N
    }
    
    /**
     * Joins the canonical parameter type names with ", ". For example, (int, String[]) gives "int,
     * java.lang.String[]", and an empty array gives "". If a type cannot be loaded, fixed text
     * replaces the whole list.
     */
    private String createParameters( Class[] parameterTypes ) {
        try {
            String result = ""; // NOI18N
            for ( int i = 0; i < parameterTypes.length; i++ ) {
                result += parameterTypes[i].getCanonicalName();
                if ( i+1 < parameterTypes.length ) {
                    result += ", "; // NOI18N
                }
            }
            return result;
        }
        catch (NoClassDefFoundError e) {
            return "class could not be loaded"; // NOI18N
        }
    }

    @Override
    protected void formatListCellRendererComponent(JList list,
            Method value, int index, boolean isSelected, boolean cellHasFocus) {
        
}

    @Override
    protected String getTitle(Method value) {
        return value.getName();
    }

    @Override
    protected String getValue(int pos, Method value) {

        switch (pos) {
            // Row 0 holds the signature, for example "public static int max(int, int)". When the
            // method has no modifiers, Modifier.toString returns "", so the line starts with a
            // space.
            case 0: return Modifier.toString(value.getModifiers())
                    + " " + value.getReturnType().getCanonicalName() // NOI18N
                    + " " + value.getName() // NOI18N
                    + "(" + createParameters(value.getParameterTypes()) // NOI18N
                    + ")" ;
            // Row 1 uses getName, which gives the binary name (with $ for nested classes), unlike
            // the canonical names used in the signature.
            case 1: return value.getDeclaringClass().getName();
            default: return "n/a"; // NOI18N
        }
    }

}
