// Stands in for ButterKnife 8.1's butterknife.internal.Finder (not in the served 8.4.0): view lookup used by the tree's X$$ViewBinder classes.
package butterknife.internal;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Looks up views by id in a View or Activity source and throws IllegalStateException naming the
 * resource entry when a required view is absent or of the wrong type; unlike ButterKnife's Finder,
 * this stub has no DIALOG source.
 */
public enum Finder {
    VIEW {
        @Override
        protected View findView(Object source, int id) {
            return ((View) source).findViewById(id);
        }

        @Override
        public Context getContext(Object source) {
            return ((View) source).getContext();
        }
    },
    ACTIVITY {
        @Override
        protected View findView(Object source, int id) {
            return ((Activity) source).findViewById(id);
        }

        @Override
        public Context getContext(Object source) {
            return (Activity) source;
        }
    };

    public View findRequiredView(Object source, int id, String who) {
        View view = findView(source, id);
        if (view != null) {
            return view;
        }
        String name = getContext(source).getResources().getResourceEntryName(id);
        throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                + " was not found. If this view is optional add '@Nullable' (fields) or '@Optional'"
                + " (methods) annotation.");
    }

    public <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> cls) {
        View view = findRequiredView(source, id, who);
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            String name = getContext(source).getResources().getResourceEntryName(id);
            throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who
                    + " was of the wrong type. See cause for more info.", e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T castView(View view, int id, String who) {
        return (T) view;
    }

    protected abstract View findView(Object source, int id);

    public abstract Context getContext(Object source);
}
