/*
 * A fragment that forwards its lifecycle, activity results and permission results to a KnbSession
 * delegate. onCreate builds the delegate through createDelegate and initialises it with the
 * activity and the fragment arguments. onCreateView then asks the delegate for the view, and
 * onActivityCreated calls the delegate's own onCreate with the saved state. Subclasses can
 * override createDelegate to supply a different session.
 */
package com.sankuai.meituan.android.knb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class KNBWebFragment extends Fragment {
    /**
     * This is null until onCreate runs, so any forward that reaches it earlier would throw.
     */
    protected KnbSession delegate;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super is not called here, so the result goes only to the delegate.
        this.delegate.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must come before every other forward, because they all dereference delegate.
        this.delegate = createDelegate();
        this.delegate.initWithActivity(getActivity(), getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return this.delegate.createView(layoutInflater, viewGroup);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The delegate's onCreate is deferred to this point, when the activity exists and
        // createView has already returned.
        this.delegate.onCreate(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.delegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.delegate.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.delegate.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.delegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.delegate.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected KnbSession createDelegate() {
        // Override this to supply a different session.
        return KnbSessionFactory.create(1);
    }
}
