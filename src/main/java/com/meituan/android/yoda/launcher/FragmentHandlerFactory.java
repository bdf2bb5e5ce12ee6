/*
 * Maps an integer verification type to a FragmentLauncher. Types 1 and 71 get a
 * DialogFragmentHandler, every other listed type gets a FragmentHandler, and unlisted types yield
 * null. Each case wraps an anonymous VerifyPresenter. Its getData builds a new fragment on each
 * call, its getTitle is the fragment class's simple name and so becomes the fragment tag, and its
 * getType echoes the case value. Only types 2147483644 and 2147483643 forward the optional Bundle.
 */
package com.meituan.android.yoda.launcher;

import android.os.Bundle;

import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.CaptchaDialogFragment;
import com.meituan.android.yoda.fragment.CompleteBirthdayFragment;
import com.meituan.android.yoda.fragment.CompletePhoneFragment;
import com.meituan.android.yoda.fragment.ConfirmListFragment;
import com.meituan.android.yoda.fragment.CountryCodeFragment;
import com.meituan.android.yoda.fragment.CustomerServicesFragment;
import com.meituan.android.yoda.fragment.DescriptionFragment;
import com.meituan.android.yoda.fragment.HistoryAddressFragment;
import com.meituan.android.yoda.fragment.PwdFragment;
import com.meituan.android.yoda.fragment.SliderDialogFragment;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.android.yoda.fragment.TradeNumberFragment;
import com.meituan.android.yoda.fragment.VoiceFragment;
import com.meituan.android.yoda.fragment.YodaWebViewFragment;
import com.meituan.android.yoda.listener.VerifyPresenter;

public final class FragmentHandlerFactory {

    /**
     * Same as the two-argument form with no Bundle. VerifyHandler and SmsTypeHandler both use this
     * form.
     */
    public static FragmentLauncher createHandler(int type) {
        return createHandler(type, null);
    }

    /**
     * @param bundle 只传给国家区号页面和WebView页面的参数
     */
    public static FragmentLauncher createHandler(int type, Bundle bundle) {
        // Stays null for any type that is not listed below, so callers must either check for null
        // or pass only listed types. The shown callers pass only 1, 71 and 2147483646.
        FragmentLauncher provider = null;
        switch (type) {
            // Type 18 builds a PwdFragment page that FragmentHandler shows through
            // YodaFragmentManager.
            case 18:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 18;
                    }

                    public BaseFragment createFragment() {
                        return new PwdFragment();
                    }

                    // The simple class name is the tag that launchers use to find and replace an
                    // earlier fragment of the same kind.
                    @Override
                    public String getTitle() {
                        return PwdFragment.class.getSimpleName();
                    }

                    // Returns a new instance on every call rather than a cached one, so each
                    // launch gets its own fragment and its own listeners.
                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // Type 4 builds an SmsFragment page, shown through FragmentHandler in the same way as
            // type 18.
            case 4:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 4;
                    }

                    public BaseFragment createFragment() {
                        return new SmsFragment();
                    }

                    @Override
                    public String getTitle() {
                        return SmsFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // Type 1 is one of the two dialog types. DialogFragmentHandler tags the
            // CaptchaDialogFragment with its simple class name and removes an earlier one with
            // that tag before showing the new one. VerifyHandler and SmsTypeHandler launch this
            // case directly instead of opening a confirm page.
            case 1:
                provider = new DialogFragmentHandler(new VerifyPresenter<BaseDialogFragment>() {

                    @Override
                    public int getType() {
                        return 1;
                    }

                    public BaseDialogFragment createFragment() {
                        return new CaptchaDialogFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CaptchaDialogFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseDialogFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // Type 71 is the other dialog type. It shows a SliderDialogFragment with the same
            // remove-then-add behavior as type 1.
            case 71:
                provider = new DialogFragmentHandler(new VerifyPresenter<BaseDialogFragment>() {

                    @Override
                    public int getType() {
                        return 71;
                    }

                    public BaseDialogFragment createFragment() {
                        return new SliderDialogFragment();
                    }

                    @Override
                    public String getTitle() {
                        return SliderDialogFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseDialogFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // Type 40 builds a VoiceFragment page through FragmentHandler.
            case 40:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 40;
                    }

                    public BaseFragment createFragment() {
                        return new VoiceFragment();
                    }

                    @Override
                    public String getTitle() {
                        return VoiceFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // Type 87 builds a CompletePhoneFragment page.
            case 87:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 87;
                    }

                    public BaseFragment createFragment() {
                        return new CompletePhoneFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CompletePhoneFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // Type 89 builds a CompleteBirthdayFragment page.
            case 89:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 89;
                    }

                    public BaseFragment createFragment() {
                        return new CompleteBirthdayFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CompleteBirthdayFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // Type 90 builds a TradeNumberFragment page.
            case 90:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 90;
                    }

                    public BaseFragment createFragment() {
                        return new TradeNumberFragment();
                    }

                    @Override
                    public String getTitle() {
                        return TradeNumberFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // Type 79 builds a HistoryAddressFragment page.
            case 79:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 79;
                    }

                    public BaseFragment createFragment() {
                        return new HistoryAddressFragment();
                    }

                    @Override
                    public String getTitle() {
                        return HistoryAddressFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // 2147483646, one below Integer.MAX_VALUE, shows a CustomerServicesFragment.
            // VerifyHandler.openCustomerService launches it when the server offers no supported
            // type and the flow mode is not 0.
            case 2147483646:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 2147483646;
                    }

                    public BaseFragment createFragment() {
                        return new CustomerServicesFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CustomerServicesFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // 2147483644 shows a YodaWebViewFragment. It is one of the two cases that hand the
            // Bundle to FragmentHandler, which then adds request_code to it before setting it as
            // the fragment's arguments.
            case 2147483644:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 2147483644;
                    }

                    public BaseFragment createFragment() {
                        return new YodaWebViewFragment();
                    }

                    @Override
                    public String getTitle() {
                        return YodaWebViewFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                }, bundle);
                break;
            // 2147483643 shows a CountryCodeFragment and also forwards the Bundle. A null Bundle
            // makes FragmentHandler create its own.
            case 2147483643:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 2147483643;
                    }

                    public BaseFragment createFragment() {
                        return new CountryCodeFragment();
                    }

                    @Override
                    public String getTitle() {
                        return CountryCodeFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                }, bundle);
                break;
            // Integer.MAX_VALUE shows a ConfirmListFragment, with no Bundle forwarded.
            case Integer.MAX_VALUE:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return Integer.MAX_VALUE;
                    }

                    public BaseFragment createFragment() {
                        return new ConfirmListFragment();
                    }

                    @Override
                    public String getTitle() {
                        return ConfirmListFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // 2147483645 shows a DescriptionFragment, with no Bundle forwarded.
            case 2147483645:
                provider = new FragmentHandler(new VerifyPresenter<BaseFragment>() {

                    @Override
                    public int getType() {
                        return 2147483645;
                    }

                    public BaseFragment createFragment() {
                        return new DescriptionFragment();
                    }

                    @Override
                    public String getTitle() {
                        return DescriptionFragment.class.getSimpleName();
                    }

                    @Override
                    public BaseFragment getData() {
                        return createFragment();
                    }
                });
                break;
            // Every unlisted value, including negatives, falls through here and leaves provider
            // null.
            default:
                break;
        }
        return provider;
    }
}
