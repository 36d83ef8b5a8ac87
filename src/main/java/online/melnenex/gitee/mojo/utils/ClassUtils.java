/*
 * Static type tests: isBaseType tests a full class name as a string, and the others test a loaded
 * Class.
 */
package online.melnenex.gitee.mojo.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Type tests that IntfService uses to decide what it walks as a pojo.
 */
public class ClassUtils {

    /**
     * 原始类型与void
     */
    private static List<String> primitiveTypes = Arrays.asList("boolean", "byte", "char", "short", "int", "long",
            "float", "double", "void");

    /**
     * 以原样展示的值类型的包前缀
     */
    private static List<String> valuePackages = Arrays.asList("java.lang.", "java.math.", "java.time.");

    /**
     * 是否基本类型：原始类型、void，以及java.lang、java.math、java.time和java.util.Date中的值类型
     * @param type 类的全名
     * @return
     */
    public static boolean isBaseType(String type) {
        // Matches by package prefix, so any class in those packages counts. For example,
        // java.lang.String and java.time.LocalDate give true, while java.util.List and int[] give
        // false.
        return primitiveTypes.contains(type) || "java.util.Date".equals(type)
                || valuePackages.stream().anyMatch(type::startsWith);
    }

    public static boolean isEnumTypeClass(Class cls) {
        return cls.isEnum();
    }

    public static boolean isArrayTypeClass(Class cls) {
        return cls.isArray();
    }

    public static boolean isListTypeClass(Class cls) {
        // isAssignableFrom makes implementations such as ArrayList, and sub-interfaces, count; the
        // Map and Set tests work the same way.
        return List.class.isAssignableFrom(cls);
    }

    public static boolean isMapTypeClass(Class cls) {
        return Map.class.isAssignableFrom(cls);
    }

    public static boolean isSetTypeClass(Class cls) {
        return Set.class.isAssignableFrom(cls);
    }
}
