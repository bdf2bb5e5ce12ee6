package com.garsanex.braretix.pay;

import com.quavero.mtchx.net.result.WXAndAliPayBean;

/**
 * The older screens' name for the pay parameters: the same bean as WXAndAliPayBean.
 */
public class WXPayInfo extends WXAndAliPayBean {
}
