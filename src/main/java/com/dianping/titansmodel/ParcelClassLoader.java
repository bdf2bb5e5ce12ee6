package com.dianping.titansmodel;

/**
 * Class loader handed to Parcel reads so the known element class resolves without the default
 * lookup.
 */
public class ParcelClassLoader extends ClassLoader {
    // Resolves the target class directly and defers every other name to the default lookup.

    private final Class targetClass;
    private final String targetName;

    public ParcelClassLoader(Class targetClass) {
        super();
        this.targetClass = targetClass;
        targetName = targetClass.getName();
    }

    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {
        Class<?> resultClass;
        // Only an exact fully qualified name match returns the stored class.
        if (targetName.equals(className)) {
            resultClass = targetClass;
        } else {
            resultClass = super.loadClass(className);
        }
        return resultClass;
    }
}
