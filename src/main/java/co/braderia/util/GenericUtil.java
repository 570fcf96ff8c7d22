/*
 * Tests whether any object is null or holds nothing, checking collections, maps, text and arrays
 * in turn.
 */
package co.braderia.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class GenericUtil {

    /**
     * null、空集合、空Map、空数组或空字符串时为true
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        // Arrays of any element type, primitive ones too, are measured through reflection; new
        // int[0] counts as empty.
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        // Any other object, such as an Integer zero, counts as not empty.
        return false;
    }
}
