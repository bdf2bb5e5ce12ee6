// Stands in for ButterKnife's butterknife.ButterKnife (8.4.0's class is kept out of the build): bind() takes both the
// 8.4 X_ViewBinding(T, View) and the 8.1 X$$ViewBinder classes the tree holds.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ButterKnife {

    public interface Action<T extends View> {
        void apply(T view, int index);
    }

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, Finder.VIEW, source);
    }

    public static <T extends View> void apply(List<T> list, Action<? super T> action) {
        for (int i = 0, count = list.size(); i < count; i++) {
            action.apply(list.get(i), i);
        }
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(Object target, View view, Finder finder, Object source) {
        // Like ButterKnife 8.4, this walks up the superclasses, stops at android. and java.
        // classes, and returns Unbinder.EMPTY when nothing binds. Unlike 8.4, it caches no found
        // constructors. At each level it also tries the 8.1-style $$ViewBinder before moving to
        // the superclass.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            ClassLoader loader = cls.getClassLoader();
            try {
                Class<?> bindingClass = Class.forName(name + "_ViewBinding", true, loader);
                Constructor<?> constructor = bindingClass.getConstructor(cls, View.class);
                return (Unbinder) constructor.newInstance(target, view);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // not the 8.4 style: try the 8.1 one
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Unable to invoke binding of " + name, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            }
            try {
                Class<?> binderClass = Class.forName(name + "$$ViewBinder", true, loader);
                ViewBinder<Object> binder = (ViewBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
                return binder.bind(finder, target, source);
            } catch (ClassNotFoundException e) {
                // neither style for this class: look at its superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create view binder of " + name, e);
            }
        }
        return Unbinder.EMPTY;
    }
}
