/*
 * Full-screen popup that lists up to three SSO accounts and reports the chosen one. setSSOInfos
 * trims the list, fills SSOInfoAdapter and calls rebuildList, which reuses, adds or removes row
 * views and keeps selectedIndex in range. Row clicks reach selectView through ItemClickListener,
 * and the login button reaches onLoginClicked through LoginClickListener, which emits the selected
 * item. Subscribers must attach through getSelectionObservable before login, because a
 * PublishSubject does not replay.
 */
package com.meituan.passport.sso;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.meituan.passport.R;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SSOPopupWindow extends PopupWindow {
    private ViewGroup rootView;
    private LinearLayout listLayout;
    private Button loginButton;
    private SSOInfoAdapter adapter;
    private View.OnClickListener itemClickListener;
    private PublishSubject<SSOInfo> selectionSubject;
    private int selectedIndex = 0;
    /**
     * Becomes true after the first non-empty list is shown, and nothing resets it.
     */
    private boolean loaded = false;

    public SSOPopupWindow(Context context) {
        super(context);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.selectionSubject = PublishSubject.create();
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.passport_popwindow_sso, null);
        this.listLayout = (LinearLayout) this.rootView.findViewById(R.id.passport_sso_layout);
        this.loginButton = (Button) this.rootView.findViewById(R.id.passport_sso_login);
        this.adapter = new SSOInfoAdapter(context);
        this.setContentView(this.rootView);
        this.bindListeners();
    }

    private void selectChild(int index) {
        // Indexes beyond the current rows are ignored, so selecting before rows exist does
        // nothing.
        if (index < this.listLayout.getChildCount()) {
            this.listLayout.getChildAt(index).setSelected(true);
        }
    }

    private void updateSelection(int old, int select) {
        if (old == select) {
            this.selectChild(select);
        } else {
            this.selectChild(select);
            this.deselectChild(old);
        }

    }

    void selectView(View view) {
        // The row's child index matches its adapter position because rows are added in order.
        int newSelect = this.listLayout.indexOfChild(view);
        if (newSelect != this.selectedIndex) {
            this.updateSelection(this.selectedIndex, newSelect);
            this.selectedIndex = newSelect;
        }

    }

    private void deselectChild(int index) {
        if (index < this.listLayout.getChildCount()) {
            this.listLayout.getChildAt(index).setSelected(false);
        }
    }

    void onLoginClicked(View view) {
        this.loginButton.setText(R.string.passport_logining);
        // The item at selectedIndex is emitted before the popup closes; at least one item must
        // have been set, since getItemAt reads the adapter's list.
        this.selectionSubject.onNext(this.adapter.getItemAt(this.selectedIndex));
        this.dismiss();
    }

    private void bindListeners() {
        this.loginButton.setOnClickListener(LoginClickListener.create(this));
        // One listener instance is shared by every row; rebuildList attaches it to each row it
        // creates.
        this.itemClickListener = ItemClickListener.create(this);
    }

    private void rebuildList() {
        int existingItemCount = this.listLayout.getChildCount();
        int newItemCount = this.adapter.getCount();
        if (existingItemCount > newItemCount) {
            // Surplus rows are removed from the end backwards so earlier indexes stay valid; e.g.
            // 3 rows and 2 items removes only index 2.
            for (int i = existingItemCount - 1; i >= newItemCount; --i) {
                this.listLayout.removeViewAt(i);
            }
        }

        for (int position = 0; position < this.adapter.getCount(); ++position) {
            if (position < existingItemCount) {
                View existingItem = this.listLayout.getChildAt(position);
                // Reused rows are refilled in place and cleared of selection; the selected row is
                // marked again at the end.
                this.adapter.getView(position, existingItem, this.rootView).setSelected(false);
            } else {
                View newItem = this.adapter.getView(position, (View) null, this.rootView);
                newItem.setOnClickListener(this.itemClickListener);
                this.listLayout.addView(newItem);
            }
        }

        // A selection past the new end, e.g. index 2 when only 2 items remain, falls back to the
        // first row.
        if (this.selectedIndex >= newItemCount) {
            this.selectedIndex = 0;
        }

        this.loaded = true;
        this.selectChild(this.selectedIndex);
    }

    public Observable<SSOInfo> getSelectionObservable() {
        return this.selectionSubject;
    }

    public void setSSOInfos(List<SSOInfo> rsp) {
        if (rsp != null && rsp.size() != 0) {
            List items = rsp;
            // Lists longer than three show only the first three; null or empty lists leave the
            // current rows untouched.
            if (rsp.size() > 3) {
                items = rsp.subList(0, 3);
            }

            this.adapter.setItems(items);
            this.rebuildList();
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }
}
