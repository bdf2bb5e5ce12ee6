/*
 * Builds complete request URLs for the app's server. Each Api constant carries a path, getHost
 * chooses the base host, and the returnUrl overloads and transMapToString append that path and an
 * optional query string to it. The public static fields are shared, mutable session values that
 * other code writes. Within this class only TOKEN is read, by transMapToString at call time, so it
 * must hold the current value before that method runs. Because getHost checks a JVM system
 * property on every call, the target host can be changed without editing HOST.
 */
package com.quavero.mtchx.net.api;

import com.garsanex.braretix.net.GETParams;
import com.garsanex.braretix.net.NetParams;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

/**
 * 定义请求url类
 */

public class ServerApi {
    /**
     * Fallback base host used when no override property is set. Every path in Api begins with a
     * slash, so this value ends without one and the two join directly.
     */
    public static final String HOST = "http://api.carrental.example";
    /**
     * These session values start as empty strings or zero and are never assigned in this class;
     * they keep whatever value other code last wrote, process-wide.
     */
    public static String USER_PHONE = "";
    public static String USER_PASSWORD = "";
    /**
     * transMapToString inserts this value unencoded after token=, so while it is still empty the
     * query begins with token=& followed by the other parameters.
     */
    public static String TOKEN = "";
    public static String USER_ID = "";
    public static String LIVE_AUTH = "";
    public static String HUANXIN_PASSWORD = "";
    public static int TRACKID = 0;
    public static int ISRREPAY = 0;


    /**
     * Each constant maps to one server path, and the Chinese comment written under a constant
     * describes the constant above it. Some paths repeat across constants, for example PAY_ORDER
     * and ORDER_PAY, so two constants can produce the identical URL.
     */
    public enum Api {

        UPLOAD_USER_LOGO("/api/user/message/updateUserImage.do"),
        //        上传用户头像
        IS_IN_RETURN_AREA("/api/command/isInReturnArea.do"),
        //        判断是否在还车允许区域内
        GET_CHARGE_STATION_LIST("/api/server/charge/getChargeStationList.do"),
        //        获取充电站列表
        GET_CHARGE_STATION_DETAIL("/api/server/charge/getChargeStationDetail.do"),
        //        获取充电站详情
        GET_CHARGE_FEE_DETAIL("/api/server/charge/getChargeFeeDetail.do"),
        //        获取充电费用说明中的明细
        GET_CHARGE_PILE_LIST("/api/server/charge/getChargePileList.do"),
        //        获取充电桩列表
        GET_USER_INFO("/api/user/message/getMessage.do"),
        // 拉取用户信息
        GET_RECHARGE_EVENTS_LIST("/api/veh/event/getRechargeEventsList.do"),
        //        获取充值金额数组
        REGISTER_HUANXIN("/api/user/regHuanxin.do"),
        //        注册环信
        GET_MALFlIST("/api/veh/fault/getFaultList.do"),
        //        获取用户故障列表
        REPORT_MALF("/api/veh/fault/reportFault.do"),
        //        故障上报接口
        CHECK_VERSION("/api/server/home/getNewVersion.do"),
        //        检查版本
        GET_HOMEPAGE_ADVERTISE_LIST("/api/server/home/getHomePageAdvertiseList.do"),
        //        获取首页广告栏内容
        LONG_GETRENTDETAIL("/api/rent/long/getRentDetail.do"),
        //        获取租赁详情信息
        LONG_USERCAR("/api/rent/long/userCar.do"),
        //        确认用车时间
        GET_SHOPLIST("/api/rent/long/getShopList.do"),
        //        根据城市id获取4s店铺
        GET_RENT_CARLIST("/api/rent/long/getRentCarList.do"),
        //        租赁车辆查询
        GET_EVENTS("/api/veh/event/getEvents.do"),
        //        获取优惠活动列表
        ESTIMATED_COST("/api/order/call/estimatedCost.do"),
        //        计算预估价格
        GET_BRANDLIST("/api/order/call/getBrandList.do"),
        //        获取车品牌列表
        GET_SUPPORT("/api/user/getSupport.do"),
        //        客服电话
        GET_SUPPORTV2("/api/user/getSupportV2.do"),
        //        客服电话
        USER_GET_STATUS("/api/user/message/getStatus.do"),
        //        获取用户认证状态
        USER_GET_PAY_STATUS("/api/user/message/getStatusPay.do"),
        //        获取用户支付认证状态
        CALCULATION("/api/order/call/calculation.do"),
        //        计算预估时长和距离
        CALL_START("/api/order/call/start.do"),
        //        开始计算时长和金
        PAY_MONEY("/api/order/call/payMoney.do"),
        //        后台调用计费
        GET_STATUS("/api/order/call/getStatus.do"),
        //        获取订单流程信息
        PAY_ORDER("/api/order/pay/payOrder.do"),
        //        支付
        INSERT_ORDER("/api/order/insertOrder.do"),
        //        创建订单
        GET_RENT_MONEY("/api/veh/order/getRentMoney.do"),
        //        计费信息
        GET_RENT_MONEY_DAY("/api/day/month/order/getRentMoneyByDate.do"),
        //        计费信息 日租
        GET_RENT_MONEY_MONTH("/api/day/month/order/getMonthRentMoneyByDate.do"),
        //        计费信息 月租
        GET_SERVICE_MESSAGE("/api/veh/order/getServiceMessage.do"),
        //        获取定义平台服务信息
        GET_VEHDETAIL("/api/veh/order/getVehDetail.do"),
        //        获取车辆详情
        CANCEL_CALL_CAR("/api/order/call/cancelCallCar.do"),
        //        取消等待和进行订单
        IMMEDIATELY_USE("/api/veh/order/immediatelyUse.do"),
        //        立即用车
        GET_NEAEVEH_LIST("/api/veh/order/getNearVehicleList.do"),
        //        获取分时租赁附近车辆列表
        GET_NEAEVEH_LISTV2("/api/veh/order/getNearVehicleListV2.do"),
        //        获取分时租赁附近车辆列表
        COMPANY_GET_BRANCH_LIST("/api/company/getBranchList.do"),
        //        获取开通分时的城市列表
        GET_RENTCAR_LIST("/api/rent/getRentCarList.do"),
        //        获取分时租赁车型列表
        GET_BRANCH_LIST("/api/rent/getBranchList.do"),
        //        获取分时租赁站点列表
        GET_STATION_LIST("/api/rent/getBranchListV2.do"),
        //        获取分时租赁站点列表
        GET_CAR_OUT_AREA("/api/veh/order/getVehicleById.do"),
        //        判断车辆是否在计费范围
        ORDER_LIST("/api/order/list.do"),
        //        获取订单列表
        GET_VEHICLETYPE_LIST("/api/dict/getVehicleTypeList.do"),
        //        获取租赁车车型列表
        CALL_MESSAGE("/api/order/call/message.do"),
        //        获取正在计费订单的一些信息
        CALL_CAR("/api/order/call/car.do"),
        //        开始等待
        LOGIN("/api/user/loginUser.do"),
        //        登录地址
        REGISTER("/api/user/regUser.do"),
        //        注册地址
        VERIFICATION_CODE("/api/user/verificationCode.do"),
        //        校验验证码
        UPLOAD_IMG("/api/upload/image.do"),
        //        上传图片
        AUTO_CHECK("/api/upload/meituan/audit.do"),
        //        自动审核
        MALF_CHECK("/api/upload/meituan/auditPeople.do"),
        //        人工审核
        UPDATE_USER_INFO("/api/user/message/updateMessage.do"),
        //        修改个人信息
        FORGET_PASSWORD("/api/user/password/reset.do"),
        //        重置密码
        CHANGE_PASSWORD("/api/user/password/modify.do"),
        //        修改密码
        GET_WALLET_DATA("/api/account/getBalance.do"),
        //        获取钱包信息
        SEND_CODE("/api/user/sendCode.do"),
        //        获取手机验证码
        EXTRACT_MARGIN("/api/account/apply.do"),
        //        提取押金
        GET_MARGIN_NUM("/api/account/getRechargeAmount.do"),
        //        获取获取押金金额
        GET_MARGIN_NUM_NEW("/api/account/getRechargeAmountNew.do"),
        //        获取获取押金金额 new
        WALLET_PAY_LIST("/api/account/detail.do"),
        //        获取支付记录的明细
        GET_TRAFFIC_LIST("/api/order/violation/list.do"),
        //        获取我的违章列表
        DEALWITHVIOLATION("/api/order/violation/handle.do"),
        //        代办违章
        GET_ORDER_DETAILS("/api/order/detail.do"),
        //        获取订单详情
        CHANGE_STATION("/api/order/replaceBranch.do"),
        //        换站
        RECHARGE("/api/pay/charge.do"),
        //        充值
        SEND_COMMAND("/api/command/sendCommand.do"),
        //        发送命令
        BALANCE_PAY("/api/account/payOrder.do"),
        //        余额支付
        GET_DEVICE("/api/veh/device/getDevice.do"),
        //        蓝牙开门
        GET_DEVICE_NEW("/api/veh/device/getDeviceV2.do"),
        //        蓝牙开门
        ORDER_PAY("/api/order/pay/payOrder.do"),
        //        支付
        LOOK_PICTURE("/api/order/contract/getContractMessage.do"),
        //        查看合同照片
        ASK_FOR_INVOICE("/api/order/invoice/insert.do"),
        //        请求开具发票
        RETURN_CAR("/api/order/vehicle/return.do"),
        //        还车
        RETURN_FOR_DAY_OR_MONTH("/api/day/month/order/return.do"),
        //        还车日租月租
        GET_INVOICE("/api/order/invoice/getDetail.do"),
        //        获取发票详情
        GET_DISCOUNT_COUPOM("/api/veh/event/clickPreference.do"),
        //        获取可用优惠卷
        GET_PRIVILEGE_LIST("/api/veh/event/getVehicleType.do"),
        //        获取优惠列表
        GET_PRIVILEGE_ORDER("/api/veh/event/getTypeDetail.do"),
        //        获取特约订单
        GET_CALL_DETAIL("/api/order/call/getCallDetail.do"),
        //        获取计算结果
        GET_SIGN_USER("/api/user/message/getSignUser.do"),
        //        系统累计已缴纳保证金用户人次
        GET_CUSTOMER_MOBILE("/api/user/message/getCustomerMobile.do"),
        //        获取免押金用户服务电话
        GET_PUSH_MESSAGE_LIST("/api/push/message/getPushMessageList.do"),
        //        获取推送消息列表
        GET_PUSH_MESSAGE("/api/push/message/getPushMessage.do"),
        //        获取推送消息
        GET_PUSH_MESSAGEV2("/api/push/message/getPushMessageV2.do"),
        //        获取推送消息新,首页
        GET_PUSH_MESSAGE_NEW("/api/push/message/getPushMessageNew.do"),
        //        获取推送消息新,首页
        GET_RECOMMAND_HTML_URL("/api/recommand/getRecommandHtmlUrl.do"),
        //        获取获取分享连接
        MARGIN_IMAGE("/api/upload/marginImage.do"),
        //        免押金用户图片上传
        GET_FEE_PRIVILEGE("/api/veh/event/getCouponMessage.do"),
        //        获取优惠信息
        GET_DISCOUNT_COUPON("/api/veh/event/getEventByUserId.do"),
        //        获取可用优惠卷
        GET_DISCOUNT_FOR_RECHARGE("/api/account/getYouhuiRecharge.do"),
        //        获取优惠券大小
        GET_PARKING("/api/veh/order/getReturnBranchByPublishId.do"),
        //        获取停车点
        BRANCH_DETAILS("/api/veh/order/getBranchById.do"),
        //        获取车站详情
        LOGIN_BY_CODE("/api/user/loginOrRegistUser.do"),
        //        验证码登陆
        GET_CODE_FOR_LOGIN("/api/user/sendCodeNew.do"),
        //        重新获取验证码
        GET_REDEEMCODE("/api/veh/event/getRedeemCode.do"),
        //        验证兑换码
        RECORD_USER_TRACK("/api/track/recordUserTrack.do"),
        //        记录Track操作
        GET_USER_DRIVERLICENSE_INFO("/api/user/message/getUserInfo.do"),
        //        获取OCR驾照信息
        GET_OCR_MESSAGE("/api/user/message/getOcrMessage.do"),
        //        获取OCR具体信息
        UPLOAD_USER_INFO("/api/user/message/checkIdentityInfo.do"),
        //        上传身份证认证信息
        UPLOAD_USER_DRIVER_LICENSE_INFO("/api/user/message/checkDriverInfo.do"),
        //        上传驾照认证信息
        SYNC_MEITUAN_USER("/api/user/loginMeituan.do"),
        //        美团登录同步用户接口
        UPDATE_PROTOCOL_STATUS("/api/user/updateProtocolStatus.do"),
        //        更新协议状态
        GET_RECOMMEND_INFO("/api/recommand/getMyRecommandInfo.do"),
        //        推荐有礼
        SYNC_MEITUAN_CITY_LIST("/api/company/getCityList.do")
        //        同步美团城市列表
        ;

        /**
         * Path stored at construction and never changed; it is what every URL builder appends
         * after the host.
         */
        private final String key;

        private Api(String key) {
            this.key = key;
        }

        /**
         * Returns the path instead of the constant name, which all the builders rely on. With the
         * default enum toString, LOGIN would yield the host followed by LOGIN rather than
         * /api/user/loginUser.do.
         */
        @Override
        public String toString() {
            return key;
        }
    }

    /** The system property "mtchx.server" (e.g. http://127.0.0.1:8080) points the app at another host. */
    private static String getHost() {
        // Falls back to HOST whenever the mtchx.server property is unset, so clearing the property
        // restores the default for URLs built afterwards.
        return System.getProperty("mtchx.server", HOST);
    }

    public static String returnUrl(Api api) {

        // The cast picks the NetParams overload. A bare null would match both it and the String
        // varargs overload, and the call would fail to compile as ambiguous.
        return returnUrl(api, (NetParams) null);
    }

    public static String returnUrl(Api api, NetParams params) {

        // With null params the result is host plus path only. Otherwise a question mark and
        // params.toString() follow, so the query text is whatever the NetParams instance renders.
        return getHost() + api.toString() + (params == null ? "" : "?" + params.toString());
    }

    public static String returnUrl(Api api, String sign, String data) {

        // Sends a fixed partner value together with the caller's sign and data. This method
        // neither computes nor checks the signature, so both must be prepared before the call.
        NetParams params = new GETParams().put("partner", "1000001").put("sign", sign).put("data", data);

        return getHost() + api.toString() + (params == null ? "" : "?" + params.toString());
    }


    /**
     * Treats the path as a String.format pattern, and the Object[] cast passes the varargs array
     * as the format arguments rather than as one argument. None of the Api paths holds a format
     * specifier, so with the current constants the extra strings are ignored and the result equals
     * host plus path.
     */
    public static String returnUrl(Api api, String... format) {

        return getHost() + String.format(api.toString(), (Object[]) format);
    }

    /**
     * 将参数表拼接为带token的请求地址
     *
     * @return 完整请求地址
     * @throws UnsupportedEncodingException
     */
    public static String transMapToString(Api api, Map map) throws UnsupportedEncodingException {
        // Every map entry becomes a query parameter except the one excluded below; keys and values
        // are both turned into text with toString.
        GETParams params = new GETParams();
        Set<Map.Entry> entries = map.entrySet();
        for (Map.Entry entry : entries) {
            // The key is compared as text, so any key whose toString is CREATOR is dropped
            // whatever its type. A null key throws NullPointerException here before any
            // comparison.
            if (!entry.getKey().toString().equals("CREATOR")) {//跳过 CREATOR 键
                // A null value still produces the parameter, with an empty string as its value, so
                // the key is present but blank.
                params.put(entry.getKey().toString(), entry.getValue() != null ? entry.getValue().toString() : "");
            }
        }

        // The token is added by hand ahead of the GETParams text, and the ampersand is always
        // appended. With an empty map and token abc, the result ends in ?token=abc& with nothing
        // after it.
        return getHost() + api.toString() + "?token=" + ServerApi.TOKEN + "&" + (params == null ? "" : params.toString());
    }

}
