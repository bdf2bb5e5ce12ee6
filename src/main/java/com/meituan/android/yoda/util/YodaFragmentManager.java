/*
 * Singleton front for a static stack of shown verification fragments, each recorded by a type code
 * and a tag. show adds a fragment or reuses one by tag, hides the previous top, commits, moves the
 * type to the top of the stack, then trims memory. A back press pops the top entry when its type
 * is a hidden type and reveals the new top. Pending transactions are flushed before fragment state
 * is read, and the web fragment is removed as soon as another entry is on top. The stack is static
 * and shared across activities.
 */
package com.meituan.android.yoda.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.meituan.android.yoda.typecheck.TypeDescriptions;
import com.meituan.android.yoda.fragment.YodaWebViewFragment;
import com.meituan.android.yoda.listener.VerifyPresenter;

import java.util.LinkedList;
import java.util.List;

public class YodaFragmentManager {

    /**
     * Created eagerly at class load; every method forwards to the static FragmentStack, so the
     * instance itself holds no state.
     */
    private static YodaFragmentManager instance = new YodaFragmentManager();

    private YodaFragmentManager() {

    }

    public static YodaFragmentManager getInstance() {
        return instance;
    }


    public void show(FragmentActivity fragmentActivity, int id, VerifyPresenter<Fragment> presenter) {
        FragmentStack.show(fragmentActivity,id,presenter);
    }


    public boolean onBackPressed(FragmentActivity fragmentActivity) {
        return FragmentStack.backPressed(fragmentActivity);
    }

    /**
     * Returns -1 when nothing has been shown since the last clear.
     */
    public int getTopType() {
        return FragmentStack.getLastType();
    }


    /**
     * Only the record is emptied; fragments already added stay in the activity's fragment manager,
     * so a later show finds them again by tag.
     */
    public void clear() {
        FragmentStack.clear();
    }



    private static class FragmentStack {
        private static final String TAG = YodaFragmentManager.class.getSimpleName();
        private static final String YODA_WEB_TAG = YodaWebViewFragment.class.getSimpleName();
        /**
         * The last element is the visible top and the first is the oldest, which is trimmed first.
         * Each type appears at most once, because addToStack moves an existing entry instead of
         * adding a copy.
         */
        private static LinkedList<StackEntry> stack = new LinkedList<>();

        public static int getLastType() {
            // peekLast returns null on an empty list, whereas getLast would throw.
            StackEntry stackEntry = stack.peekLast();
            return stackEntry == null ? -1 : stackEntry.type;
        }

        /**
         * When remove is false, this acts only if the top is not the web entry, and the stack must
         * then be non-empty, since getLast throws on an empty list. The web fragment, if attached,
         * is removed in a new uncommitted transaction that the caller must commit, and its stack
         * entry is dropped even when no fragment carries the tag. Returns null when no fragment
         * was removed.
         */
        private static FragmentTransaction popWebFragment(FragmentActivity fragmentActivity, boolean remove) {
            FragmentTransaction fragmentTransaction = null;
            if (remove || !YODA_WEB_TAG.equals(stack.getLast().name)) {
                Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(YODA_WEB_TAG);
                if (fragment != null) {
                    fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(fragment);
                }
                removeWebEntry();
            }
            return fragmentTransaction;
        }

        /**
         * Moves an existing entry of the same type to the end, keeping its old name, or else
         * appends a new entry. For example, [A(1), B(2)] followed by showing type 1 gives [B(2),
         * A(1)]. The loop breaks right after the remove, so the iterator is never advanced over
         * the changed list.
         */
        private static void addToStack(int type, String name) {
            YodaLog.debug(TAG, "addToList before:" + stack);
            StackEntry stackEntry = null;
            boolean added = false;
            for (StackEntry item : stack) {
                if (item.type == type) {
                    stackEntry = item;
                    stack.remove(item);
                    added = true;
                    break;
                }
            }
            if (!added) {
                stackEntry = new StackEntry();
                stackEntry.type = type;
                stackEntry.name = name;
            }
            stack.addLast(stackEntry);
            YodaLog.debug(TAG, "addToList after:" + stack);
        }


        /**
         * The presenter's title serves as both the fragment tag and the stack entry name. getData
         * is called only when no fragment has that tag, and if it returns null the method returns
         * without touching the stack.
         */
        public static void show(FragmentActivity fragmentActivity, int id, VerifyPresenter<Fragment> presenter) {
            YodaLog.debug(TAG, "show before:" + stack);
            if (UiUtils.isActivityDestroyed(fragmentActivity)) {
                return;
            }
            int type = presenter.getType();
            Fragment fragment = null;
            FragmentTransaction fragmentTransaction = null;
            // Flushing first lets findFragmentByTag see a fragment whose add is still pending from
            // an earlier commit.
            commitSafely(fragmentActivity);
            fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(presenter.getTitle());
            fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            if (fragment == null) {
                fragment = presenter.getData();
                if (fragment == null) {
                    YodaLog.warn(TAG, "cannot create instance with " + presenter.getType() + ":" + presenter.getTitle());
                    return;
                }
                fragmentTransaction.add(id, fragment, presenter.getTitle());
            }

            // hideTop runs before addToStack, so it still sees the previous top entry.
            fragmentTransaction.show(fragment);
            hideTop(fragmentActivity, fragmentTransaction, fragment);
            // 4099: fade transition
            fragmentTransaction.setTransition(4099).commitAllowingStateLoss();

            // The stack is updated after the commit is scheduled; ensureMemoryCache then flushes
            // that commit before counting fragments.
            addToStack(type, presenter.getTitle());
            ensureMemoryCache(fragmentActivity);
            YodaLog.debug(TAG, "show after:" + stack);
        }


        /**
         * Hides the fragment tagged by the current top entry inside the caller's transaction; does
         * nothing on an empty stack or when no fragment has that tag.
         */
        private static void hideTop(FragmentActivity fragmentActivity, FragmentTransaction fragmentTransaction, Fragment shown) {
            if (stack.size() > 0) {
                StackEntry stackEntry = stack.getLast();
                Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(stackEntry.name);
                // The top is left alone when it is the fragment being shown again.
                if (fragment != null && fragment != shown) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }


        /**
         * Returns true only when it handled the press, so the caller can fall back to its own back
         * action. It returns false if the activity is gone, at most one entry remains, or the top
         * type is not a hidden type. For example, with [A, Web] and Web's type hidden, it removes
         * the web fragment and shows A.
         */
        public static boolean backPressed(FragmentActivity fragmentActivity) {

            YodaLog.debug(TAG, "backPressed before:" + stack);

            if (UiUtils.isActivityDestroyed(fragmentActivity) || stack.size() <= 1) {
                return false;
            }
            if (!TypeDescriptions.isHiddenType(stack.getLast().type)) {
                return false;
            }

            commitSafely(fragmentActivity);
            FragmentTransaction fragmentTransaction;
            // Removing with remove true drops the first entry named with the web tag whether or
            // not its fragment exists; a fresh transaction is made when there was nothing to
            // remove.
            if (YODA_WEB_TAG.equals(stack.getLast().name)) {
                fragmentTransaction = popWebFragment(fragmentActivity, true);
                if (fragmentTransaction == null) {
                    fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                }
            } else {
                // Pop the top entry and hide its fragment
                Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(stack.getLast().name);
                // The entry is removed before the null check, so a missing fragment still shortens
                // the stack while the method returns false.
                stack.remove(stack.getLast());
                if (fragment == null) {
                    return false;
                }
                fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction().hide(fragment);
            }

            // At least one entry remains, since the stack held two or more before the pop. If that
            // entry's fragment is missing, the pending transaction is left uncommitted and false
            // is returned.
            Fragment lastFragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(stack.getLast().name);
            if (lastFragment == null) {
                return false;
            }

            // 4099: fade transition
            fragmentTransaction.show(lastFragment).setTransition(4099).commitAllowingStateLoss();
            YodaLog.debug(TAG, "backPressed after:" + stack);

            return true;
        }


        public static void clear() {
            stack.clear();
        }


        /**
         * Keeps at most 8 fragments in memory by removing the oldest stack entries;
         * the web fragment is removed unless it is on top.
         *
         * @param fragmentActivity
         */
        private static void ensureMemoryCache(FragmentActivity fragmentActivity) {
            // Flushing first makes getFragments include the fragment that show just committed.
            commitSafely(fragmentActivity);
            List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
            YodaLog.debug(TAG, "ensureMemoryCache before,fragmentList:" + fragments);
            // Counts fragments already queued for removal in the uncommitted transaction, because
            // the list read above still includes them.
            int webCount = 0;
            FragmentTransaction fragmentTransaction = popWebFragment(fragmentActivity, false);
            if (fragmentTransaction != null) {
                webCount++;
            }

            // Drops the oldest entries until the remaining fragments fit in 8. For example, 10
            // fragments with the web fragment not on top gives a count of 1; 9 is more than 8, so
            // one oldest fragment is removed, leaving 8. Entries without an attached fragment are
            // dropped without changing the count.
            while (fragments != null && fragments.size() - webCount > 8) {
                String name = stack.getFirst().name;
                stack.removeFirst();
                Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(name);
                if (fragment != null) {
                    if (fragmentTransaction == null) {
                        fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                    }
                    fragmentTransaction.remove(fragment);
                    webCount++;
                }
            }
            // All removals go out in a single commit.
            if (fragmentTransaction != null) {
                fragmentTransaction.commitAllowingStateLoss();
            }
            YodaLog.debug(TAG, "ensureMemoryCache after,fragmentList:" + fragments);
        }

        /**
         * Removes only the first entry whose name equals the web tag; the search stops there.
         */
        private static void removeWebEntry() {
            StackEntry needRemoved = null;
            for (StackEntry item : stack) {
                if (YODA_WEB_TAG.equals(item.name)) {
                    needRemoved = item;
                    break;
                }
            }
            if (needRemoved != null) {
                stack.remove(needRemoved);
            }
        }


        /**
         * Exceptions from running pending transactions, such as when called while another
         * transaction is executing, are swallowed, so callers carry on with the state as it is.
         */
        private static void commitSafely(FragmentActivity fragmentActivity) {
            try {
                fragmentActivity.getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {

            }
        }

        /**
         * type is the presenter's type code and name is the fragment tag; toString prints only the
         * name, so debug logs show the stack as a list of tags.
         */
        private static class StackEntry {
            int type;
            String name;


            @Override
            public String toString() {
                return name;
            }
        }
    }


}
