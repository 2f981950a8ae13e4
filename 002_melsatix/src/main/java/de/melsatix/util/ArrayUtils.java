/*
 * Static array helpers for searching by equals or comparator, joining elements into delimited
 * strings, converting to String arrays, reading same-typed static fields of a class, and
 * concatenating two arrays. The toString overloads all end in the two-argument form, which does
 * the joining; the three-argument form first maps each element by calling a named method through
 * reflection.
 */
package de.melsatix.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;

public class ArrayUtils {
    
    public static final Object[] NULLARRAY = new Object[] { null };

    private ArrayUtils() {
    }

    /**
     * Returns the first matching index, or -1 when nothing matches or array is null. Without a
     * comparator the match test is array[i].equals(object), so elements must be non-null. With
     * one, compare == 0 counts as a match. Example: [a,b,a] searched for a gives 0.
     */
    public static synchronized <T> int indexOf (T[] array, T object, Comparator<? super T> comp) {
        if (array == null)
            return -1;
        
        for (int i = 0; i < array.length; i++) {
            if ((comp == null) && (array[i].equals(object)))
                return i;
            if ((comp != null) && (comp.compare(array[i], object) == 0))
                return i;
        }
        
        return -1;
    }

    public static String toString (Object[] data) {
        // The default delimiter is the NUL character, so [x,y] becomes x, NUL, y.
        return toString(data, "\0");
    }
    
    /**
     * The delimiter goes only between elements, never after the last: [a,b,c] with ", " gives "a,
     * b, c", and an empty array gives "". data and its elements must be non-null.
     */
    public static String toString(Object[] data, String delimiter) {
        StringBuffer result = new StringBuffer();
        
        for (int i = 0; i < data.length; i++) {
            result.append(data[i].toString());
            if ((i+1) < data.length)
                result.append(delimiter);
        }
        
        return result.toString();
    }
    
    /**
     * Looks up the public no-argument method on each element's own runtime class, so mixed element
     * types work as long as each has it. Each result must be non-null for the final join.
     * Reflection failures propagate to the caller.
     */
    public static String toString(Object[] data, String delimiter, String methodNameToCall) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        ArrayList<Object> results = new ArrayList<Object>();
        
        for (Object o : data) {
        
            Method m = o.getClass().getMethod(methodNameToCall);
            Object callResult = m.invoke(o);
            
            results.add(callResult);
        }
        
        return toString(results.toArray(new Object[0]), delimiter);
    }
    
    /**
     * Returns the varargs array itself, so callers can build an array inline, e.g. toArray("a",
     * "b").
     */
    public static <T> T[] toArray(T ... data) {
        return data;
    }
    
    /**
     * A null array gives an empty array, and null elements stay null rather than becoming "null".
     */
    public static <T> String[] toStringArray(T[] data) {
        if (data == null)
            return new String[0];
        
        String[] result = new String[data.length];
        
        for (int i = 0; i < data.length; i++) {
            result[i] = data[i] != null ? data[i].toString() : null;
        }
        
        return result;
    }
    
    /**
     * Collects each field declared in c whose type is c itself, read with f.get(null), so only
     * static fields can be read. Results follow getDeclaredFields order, and a null value becomes
     * "null". Any reflection failure, such as an instance field of that type, is wrapped in a
     * RuntimeException.
     */
    public static String[] toStringArray(Class c) {
        ArrayList<String> result = new ArrayList<String>();
        
        try {
            Field[] fields = c.getDeclaredFields();
            
            for (Field f : fields) {
                Class type = f.getType();
                
                if (type.getName().equals(c.getName())) {
                    result.add("" + f.get(null));
                }
            }
            
        } catch (Exception x) {
            throw new RuntimeException("Class '" + c + "' could not be converted to String array.", x);
        }
        
        return result.toArray(new String[0]);
    }

    /**
     * Joins two arrays that are of the same type into a new single array.
     * For example, <code>ArrayUtils.join(["a","b"],["c","d"])</code> will return
     * <code>["a","b","c","d"]</code>.
     * 
     * @param array1 first array, may be null if array2 is not
     * @param array2 second array, may be null if array1 is not
     * @return the new array, of the same type as array 1 and 2
     */
    public static <T> T[] join(T[] array1, T[] array2) {
        
        if ((array1 == null) && (array2 == null)) {
            throw new RuntimeException("Can't join two null arrays.");
        } 
        
        // When one side is null, the other array is returned itself, not a copy.
        if (array1 == null) {
            return array2;
        } else if (array2 == null) {
            return array1;
        } else {
            
            // The result takes array1's runtime component type. Joining a String[] with an
            // Object[] that holds non-strings therefore fails in arraycopy with
            // ArrayStoreException.
            @SuppressWarnings("unchecked")
            T[] result = (T[]) Array.newInstance(array1.getClass().getComponentType(), array1.length + array2.length);
            
            System.arraycopy(array1, 0, result, 0, array1.length);
            System.arraycopy(array2, 0, result, array1.length, array2.length);
            
            return result;
        }
    }    
}
