/*
 * Static helpers that coerce loosely typed values into String, int and boolean, plus a reflection
 * helper that reads the actual generic type arguments a class declares on its interfaces or
 * superclass.
 */
package com.dorvador.ofdview.document.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class Types {

    /**
     * Null stays null, strings pass through unchanged, and anything else goes through
     * String.valueOf.
     */
    public static String toString(Object o) {
        if (o == null) {
            return null;
        }  else if (o instanceof String) {
            return (String) o;
        } else {
            return String.valueOf(o);
        }
    }

    /**
     * Boxed numbers go through intValue, so 3.9 becomes 3. Other values are parsed from their
     * string form, so "12" gives 12, while "12.5" or null gives def.
     */
    public static int toInt(Object o, int def) {
        if (o == null) {
            return def;
        } else if (o.getClass() == Integer.TYPE) {
            return (Integer) o;
        } else if (o instanceof Number){
            return ((Number) o).intValue();
        } else {
            final String s  = toString(o);
            try {
                return Integer.parseInt(s);
            } catch (Exception ignore) {
                return def;
            }
        }
    }

    /**
     * The argument must be non-null, because getClass() is called first. Non-Boolean values are
     * parsed from their string form and are true only for "true" in any case, so 1 gives false.
     */
    public static boolean toBool(Object o) {
        if (o.getClass() == Boolean.TYPE) {
            return (Boolean) o;
        } else if(o instanceof Boolean) {
            return (Boolean) o;
        } else  {
            String s = toString(o);
            return Boolean.parseBoolean(s);
        }
    }

    /**
     * A later parameterized interface overwrites an earlier one, so the last one wins. The
     * superclass is checked only when no interface is parameterized, and null is returned when
     * neither is. For example, a class implementing Callback<String> yields [String].
     */
    public static Type[] findPzdType(Class<?> clz) {
        final Type[] ts = clz.getGenericInterfaces();
        Type[] ret = null;

        for (Type t : ts) {
            if (t instanceof ParameterizedType) {
                ret = ((ParameterizedType) t).getActualTypeArguments();
            }
        }

        if (ret == null) {
            Type t = clz.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                ret = ((ParameterizedType) t).getActualTypeArguments();
            }
        }

        return ret;
    }
}
