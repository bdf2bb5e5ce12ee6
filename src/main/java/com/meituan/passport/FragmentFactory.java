/*
 * Declares six fragment-creating methods, each given an extras Bundle; DefaultPassportConfig holds
 * a DefaultFragmentFactory as its implementation.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment 工厂
 */
public interface FragmentFactory {

    Fragment createFirst(Bundle extras);

    Fragment createSecond(Bundle extras);

    Fragment createThird(Bundle extras);

    Fragment createFourth(Bundle extras);

    Fragment createFifth(Bundle extras);

    Fragment createSixth(Bundle extras);
}
