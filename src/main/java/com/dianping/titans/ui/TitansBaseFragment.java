/*
 * Hosts a KnbSession inside a support Fragment and forwards each lifecycle and result callback to
 * it. onCreate creates the session and binds it to the host activity and the fragment arguments.
 * That happens before onCreateView asks the session for its view and before onActivityCreated
 * passes it the saved state. Subclasses choose a different session by overriding createDelegate.
 */
package com.dianping.titans.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.meituan.android.knb.KnbSession;
import com.sankuai.meituan.android.knb.KnbSessionFactory;

public class TitansBaseFragment extends Fragment {

    protected KnbSession delegate;


    /**
     * Every callback below dereferences the returned session, so an override that returns null
     * fails as early as onCreate.
     */
    protected KnbSession createDelegate() {
        return KnbSessionFactory.create(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results and permission results go straight to the session without calling
        // super.
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = createDelegate();
        delegate.initWithActivity(getActivity(), getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.createView(inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        delegate.onStop();
    }
}
