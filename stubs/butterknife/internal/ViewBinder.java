// Stands in for ButterKnife 8.1's butterknife.internal.ViewBinder (not in the served 8.4.0): what the tree's X$$ViewBinder classes implement.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
