/*
 * Implements the service provider by resolving each network service type to a request service, and
 * phone formatters to the country-code factory. A service registered in NetWorkServiceRegistry
 * wins over the built-in choice. Otherwise a new built-in instance is created on every call, so
 * callers never share one through this path. PassportServiceHolder falls back to this class when
 * no provider has been configured.
 */
package com.meituan.passport;

import com.meituan.passport.country.CountryCodeFactory;
import com.meituan.passport.country.strategy.PhoneFormatter;
import com.meituan.passport.service.AddressListService;
import com.meituan.passport.service.BindOAuthService;
import com.meituan.passport.service.DeleteAddressService;
import com.meituan.passport.service.LoginV7Service;
import com.meituan.passport.service.MobileCheckService;
import com.meituan.passport.service.MobileLoginService;
import com.meituan.passport.service.MobileRequestCodeService;
import com.meituan.passport.service.MobileSignUpService;
import com.meituan.passport.service.ModifyPasswordService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.OAuthLoginService;
import com.meituan.passport.service.PeaseRequestCodeService;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.service.RiskCheckService;
import com.meituan.passport.service.SaveAddressService;
import com.meituan.passport.service.SignUpApplyService;
import com.meituan.passport.service.SmsLoginService;
import com.meituan.passport.service.UnbindThirdPartyService;

public class DefaultPassportService implements PassportServiceProvider {

    @Override
    public PhoneFormatter getPhoneFormatter(int countryCode) {
        // The formatter comes entirely from CountryCodeFactory, so whatever it returns for a code,
        // null included, is passed through unchanged.
        return CountryCodeFactory.forCountryCode(countryCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <N extends RequestService> N getService(NetWorkServiceType type) {
        // A registered provider overrides the default, but only when it returns non-null. For
        // example, if a provider registered for TYPE_SIGNUP returns null, the switch below still
        // creates a MobileSignUpService.
        RequestService service = NetWorkServiceRegistry.getInstance().getService(type);
        if (service != null) {
            return (N) service;
        }
        // The unchecked cast to N is decided by the caller's target type, so asking for the wrong
        // subtype fails with ClassCastException at the call site rather than here. A null type
        // passes the registry lookup but makes this enum switch throw NullPointerException.
        switch (type) {
            case TYPE_DYNAMIC_LOGIN:
                return (N) new SmsLoginService();
            case TYPE_REQUESTCODE:
                return (N) new PeaseRequestCodeService();
            case TYPE_ACCOUNT_LOGIN:
                return (N) new LoginV7Service();
            case TYPE_SEND_SMS_CODE:
                return (N) new MobileLoginService();
            case TYPE_AD_TEST:
                return (N) new MobileRequestCodeService();
            case TYPE_MODIFY_PASSWORD:
                return (N) new ModifyPasswordService();
            case TYPE_UNBIND_OAUTH:
                return (N) new UnbindThirdPartyService();
            case TYPE_BIND_OAUTH:
                return (N) new BindOAuthService();
            case TYPE_OAUTH_LOGIN:
                return (N) new OAuthLoginService();
            case TYPE_ADD_ADDRESS:
                return (N) new SaveAddressService();
            case TYPE_DELETE_ADDESS:
                return (N) new DeleteAddressService();
            case TYPE_ADDRESS_LIST:
                return (N) new AddressListService();
            case TYPE_RP_RISK_CHECK:
                return (N) new RiskCheckService();
            case TYPE_RP_CHECK_NEW_MOBILE:
                return (N) new MobileCheckService();
            case TYPE_SIGNUP:
                return (N) new MobileSignUpService();
            case TYPE_SIGNUP_APPLY:
                return (N) new SignUpApplyService();
            // Types with no registered provider and no case here yield null, which callers must
            // handle.
            default:
                return null;
        }
    }
}
