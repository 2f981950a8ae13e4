package de.melsatix.jedi.misc;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * Orders reflected methods by the chosen Mode. The default mode is ClassHierarchy.
 */
public class JavaMethodComparator implements Comparator<Method> {

    private static final Logger LOGGER = Logger
        .getLogger("de.melsatix.jedi.misc.JavaMethodComparator");

    public enum Mode {
        Name, DeclaringClass, ClassHierarchy
    }

    private Mode mode = Mode.ClassHierarchy;

    /**
     * The Collator follows the default locale, so the order can differ between locales.
     */
    private final Collator collator = Collator.getInstance();

    public JavaMethodComparator() {
        super();
    }

    public JavaMethodComparator(Mode mode) {
        super();
        this.mode = mode;
    }

    /**
     * Compares two methods according to the current mode. Methods that
     * are not equal but cannot be told apart are ordered as greater.
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     * @param o1 the first method.
     * @param o2 the second method.
     * 
     */
    public int compare(Method o1, Method o2) {

        if (o1 == o2) {
            return 0;
        }

        // Method.equals compares declaring class, name, parameter and return types, so only such
        // methods give 0. Ties left after a mode's keys, and every pair in ClassHierarchy mode,
        // which has no case, fall through to 1.
        if (o1.equals(o2)) {
            return 0;
        }

        // Distinguish modes
        switch (mode) {

        // This mode uses hierarchical order: classname,
        // method name
        case DeclaringClass:

            // Compare declaring class names
            String x1 = o1.getDeclaringClass().getName();
            String x2 = o2.getDeclaringClass().getName();
            int result = collator.compare(x1, x2);
            if (result != 0) {
                return result;
            }

            // Compare method names
            x1 = o1.getName();
            x2 = o2.getName();
            result = collator.compare(x1, x2);
            if (result != 0) {
                return result;
            }
            break;


        // This mode uses hierarchical order: name,
        // returntype
        case Name:

            // Compare method names
            x1 = o1.getName();
            x2 = o2.getName();
            result = collator.compare(x1, x2);
            if (result != 0) {
                return result;
            }

            // Compare return types
            x1 = o1.getReturnType().getCanonicalName();
            x2 = o2.getReturnType().getCanonicalName();
            result = collator.compare(x1, x2);
            if (result != 0) {
                return result;
            }

            break;
        }

        // default
        return 1;
    }

}
