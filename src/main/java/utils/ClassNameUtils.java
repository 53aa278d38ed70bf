/*
 * Turns a JVM class name into a short display name: the package is stripped, inner-class
 * separators become dots and array encodings become trailing brackets. Static tables are built
 * once at class load. They map primitive names to classes, primitives to wrappers and back, and
 * primitive names to their one-letter descriptor codes and back. getShortClassName reads only the
 * code-to-name table.
 */
package utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ClassNameUtils {

    public static final String PACKAGE_SEPARATOR = String.valueOf('.');
    public static final String INNER_CLASS_SEPARATOR = String.valueOf('$');

    private static final Map<String, Class<?>> PRIMITIVE_NAMES = new HashMap<String, Class<?>>();

    private static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER;
    private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;
    private static final Map<String, String> PRIMITIVE_TO_CODE;
    private static final Map<String, String> CODE_TO_PRIMITIVE;

    static{
        PRIMITIVE_NAMES.put(Boolean.TYPE.getName(), Boolean.TYPE);
        PRIMITIVE_NAMES.put(Byte.TYPE.getName(), Byte.TYPE);
        PRIMITIVE_NAMES.put(Character.TYPE.getName(), Character.TYPE);
        PRIMITIVE_NAMES.put(Short.TYPE.getName(), Short.TYPE);
        PRIMITIVE_NAMES.put(Integer.TYPE.getName(), Integer.TYPE);
        PRIMITIVE_NAMES.put(Long.TYPE.getName(), Long.TYPE);
        PRIMITIVE_NAMES.put(Double.TYPE.getName(), Double.TYPE);
        PRIMITIVE_NAMES.put(Float.TYPE.getName(), Float.TYPE);
        PRIMITIVE_NAMES.put(Void.TYPE.getName(), Void.TYPE);
    }

    static{
        Map<Class<?>, Class<?>> primToWrap = new HashMap<Class<?>, Class<?>>();

        primToWrap.put(Boolean.TYPE, Boolean.class);
        primToWrap.put(Byte.TYPE, Byte.class);
        primToWrap.put(Character.TYPE, Character.class);
        primToWrap.put(Short.TYPE, Short.class);
        primToWrap.put(Integer.TYPE, Integer.class);
        primToWrap.put(Long.TYPE, Long.class);
        primToWrap.put(Double.TYPE, Double.class);
        primToWrap.put(Float.TYPE, Float.class);
        // void maps to itself, so the loop below leaves it out of the reverse map, which holds the
        // other eight pairs.
        primToWrap.put(Void.TYPE, Void.TYPE);

        // create the reverse mapping
        Map<Class<?>, Class<?>> wrapToPrim = new HashMap<Class<?>, Class<?>>();
        for (Map.Entry<Class<?>, Class<?>> entry : primToWrap.entrySet()){
            Class<?> primClass = entry.getKey();
            Class<?> wrapClass = entry.getValue();
            if (!primClass.equals(wrapClass)){
                wrapToPrim.put(wrapClass, primClass);
            }
        }

        PRIMITIVE_TO_WRAPPER = primToWrap;
        WRAPPER_TO_PRIMITIVE = wrapToPrim;
    }

    static {
        Map<String, String> primToCode = new HashMap<String, String>();
        primToCode.put("int", "I");
        primToCode.put("boolean", "Z");
        primToCode.put("float", "F");
        primToCode.put("long", "J");
        primToCode.put("short", "S");
        primToCode.put("byte", "B");
        primToCode.put("double", "D");
        primToCode.put("char", "C");

        Map<String, String> codeToPrim = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : primToCode.entrySet()) {
            codeToPrim.put(entry.getValue(), entry.getKey());
        }

        // Only these two tables are wrapped as unmodifiable.
        PRIMITIVE_TO_CODE = Collections.unmodifiableMap(primToCode);
        CODE_TO_PRIMITIVE = Collections.unmodifiableMap(codeToPrim);
    }

    public static String getShortClassName(final Class<?> cls) {
        // A null class gives the empty string, as a null or empty name does below.
        if (cls == null) {
            return "";
        }
        return getShortClassName(cls.getName());
    }

    public static String getShortClassName(String className) {
        if (Strings.isEmpty(className)) {
            return "";
        }

        StringBuilder arrayPrefix = new StringBuilder();

        // Handle array encoding
        if (className.startsWith("[")) {
            // Each leading bracket adds one [] suffix. For example, [[Ljava.util.Map$Entry;
            // becomes java.util.Map$Entry with the suffix [][], and finally Map.Entry[][].
            while (className.charAt(0) == '[') {
                className = className.substring(1);
                arrayPrefix.append("[]");
            }
            // Strip Object type encoding
            if (className.charAt(0) == 'L' && className.charAt(className.length() - 1) == ';') {
                className = className.substring(1, className.length() - 1);
            }

            // A bare code can remain after stripping, as with [I, which becomes int[].
            if (CODE_TO_PRIMITIVE.containsKey(className)) {
                // Convert type code to primitive name
                className = CODE_TO_PRIMITIVE.get(className);
            }
        }

        int lastDotIdx = className.lastIndexOf('.');
        // The search starts after the last dot, so a $ in the package part is ignored; if one is
        // found, every $ in the remaining name becomes a dot.
        int innerIdx = className.indexOf('$', lastDotIdx == -1 ? 0 : lastDotIdx + 1);
        String out = className.substring(lastDotIdx + 1);
        if (innerIdx != -1) {
            out = out.replace('$', '.');
        }
        return out + arrayPrefix;
    }
}
