/*
 * Stand-in for ObjectUtils of AndroidUtilCode (com.blankj:utilcode, support-library line), which no
 * registry serves.
 */
package com.blankj.utilcode.util;

import java.util.Collection;
import java.util.Map;

public final class ObjectUtils {
    /** True for null and for an empty text, collection or map. */
    public static boolean isEmpty(Object obj) {
        return obj == null
                || obj instanceof CharSequence && ((CharSequence) obj).length() == 0
                || obj instanceof Collection && ((Collection<?>) obj).isEmpty()
                || obj instanceof Map && ((Map<?, ?>) obj).isEmpty();
    }
}
