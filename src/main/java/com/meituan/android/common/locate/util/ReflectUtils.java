package com.meituan.android.common.locate.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtils {

    /**
     * Loads and initializes the class through the given loader. Only fields declared on that exact
     * class are found, not inherited ones.
     */
    public static Object getStaticField(ClassLoader classLoader, final String className, final String fieldName) throws Exception {
        final Class<?> clazz = Class.forName(className, true, classLoader);
        final Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(clazz);
    }

    /**
     * Looks only at the runtime class's own declared fields, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    public static <T> T getObjectField(final Object instance, final String fieldName) throws Exception {
        final Field field = instance.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return (T) field.get(instance);
    }

    /**
     * @param instance   instance of target object
     * @param methodName method name
     * @param args       arguments
     * @return return value when invoke the method
     */
    public static Object invokeMethod(final Object instance, final String methodName, final Object... args) throws Exception {
        final Class<?> clazz = instance.getClass();
        // Parameter types come from the runtime classes of the args. Integer and Long are mapped
        // to primitives, but other boxed types and any subclasses or interfaces will not match. A
        // null arg throws.
        Class<?>[] argsType = new Class[args.length];
        int i = 0;
        for (Object obj : args) {
            argsType[i] = obj.getClass();
            if (argsType[i] == Integer.class) {
                argsType[i] = int.class;
            }
            if (argsType[i] == Long.class) {
                argsType[i] = long.class;
            }
            i++;
        }

        // getDeclaredMethod ignores inherited methods.
        Method method = clazz.getDeclaredMethod(methodName, argsType);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(instance, args);
    }

    /**
     * get value of the static field
     *
     * @param className fully qualified class name
     * @param fieldName field name of the object
     * @return object of the field value
     */
    public static Object getStaticFieldByName(final String className, final String fieldName) throws Exception {
        final Class<?> clazz = Class.forName(className);
        // getField finds only public fields, including inherited ones.
        final Field field = clazz.getField(fieldName);
        field.setAccessible(true);
        return field.get(clazz);
    }

    /**
     * invoke the static function
     *
     * @param className  fully qualified class name
     * @param methodName method name
     * @param args       arguments
     * @param argsType   argument class type array
     * @return return value of the method
     */
    public static Object invokeStaticMethod(final String className, final String methodName, final Object[] args, final Class<?>[] argsType) throws Exception {
        final Class<?> clazz = Class.forName(className);
        final Method method = clazz.getDeclaredMethod(methodName, argsType);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(null, args);
    }

    /**
     * Returns a new object instantiated with a class name and with specified arguments
     *
     * @param className class name
     * @param args      constructor arguments
     * @return a new object created by the public constructor matching the arguments' runtime classes
     */
    public static Object newInstance(final String className, final Object... args) throws Exception {
        // Only public constructors are found, and their parameter types must exactly equal the
        // runtime classes of the args, with no primitive mapping.
        final Class<?> clazz = Class.forName(className);
        final Class<?>[] argsType = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            argsType[i] = args[i].getClass();
        }
        final Constructor<?> constructor = clazz.getConstructor(argsType);

        if (!constructor.isAccessible()) {
            constructor.setAccessible(true);
        }

        return constructor.newInstance(args);
    }

    /**
     * @param instance   instance of target object
     * @param methodName method name
     * @param args       arguments
     * @return return value when invoke the method
     */
    public static int invokeIntMethod(final Object instance, final String methodName, final Object... args) throws Exception {
        final Class<?> clazz = instance.getClass();
        Class<?>[] argsType = new Class[args.length];
        int i = 0;
        for (Object obj : args) {
            argsType[i] = obj.getClass();
            // Unlike invokeMethod, Long is not mapped to long here.
            if (argsType[i] == Integer.class) {
                argsType[i] = int.class;
            }
            i++;
        }

        Method method = clazz.getDeclaredMethod(methodName, argsType);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        // The target must return int or Integer; a null or non-Integer result throws.
        return ((Integer) method.invoke(instance, args)).intValue();
    }

    public static int getStaticIntField(final String className, final String fieldName) throws Exception {
        return ((Integer) getStaticFieldByName(className, fieldName)).intValue();
    }

    /**
     * 通过类对象实例获取其类中声明的field的值
     */
    public static Object getDeclaredFieldValue(Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Class<?> clazz = obj.getClass();
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }
}
