/*
 * Implemented by a Context that exposes the LoginCallback FragmentNavigator routes tags to.
 */
package com.meituan.passport.mtui;

import com.meituan.passport.LoginCallback;

public interface ContainerHost {

    LoginCallback getFragmentContainer();
}
