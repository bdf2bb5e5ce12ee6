package com.meituan.passport.mtui.retrievepassword;

import com.meituan.passport.BaseFragment;

/**
 * A step of password retrieval (the retrieve-password work fills its screen).
 */
public class InputNewPassportFragment extends BaseFragment {
}
