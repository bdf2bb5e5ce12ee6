/*
 * Holds the server endpoint paths and the session values shared across the app, and joins them
 * into request URLs. Each Api constant stores a path that its toString returns, so buildUrl
 * appends the constant straight after the host. The static fields such as token and userId are
 * mutable globals read elsewhere, for example by UseCarAdapter for the price-page URL. Code that
 * needs them must therefore assign them first.
 */
package com.quavero.mtchx.config;

import com.braretix.net.NetParams;

public class ServerApi {
    /**
     * Each constant maps to one relative path that begins with a slash, ready to follow the host
     * string. Through toString, only the path is used in URLs, never the constant's name.
     */
    public enum Api {
        GET_USER_INFO("/api/user/message/getMessage.do"),
        GET_MALFlIST("/api/veh/fault/getFaultList.do"),
        REPORT_MALF("/api/veh/fault/reportFault.do"),
        CHECK_VERSION("/api/server/home/getNewVersionV2.do"),
        GET_EVENTS("/api/veh/event/getEvents.do"),
        GET_SUPPORTV3("/api/user/getSupportV3.do"),
        USER_GET_STATUS("/api/user/message/getStatus.do"),
        INSERT_ORDER("/api/order/insertOrderV2.do"),
        CANCEL_CALL_CAR("/api/order/call/cancelCallCar.do"),
        GET_USE_CAR_LIST("/api/veh/order/getVehicleList.do"),
        GET_BRANCH_LIST_V3("/api/rent/getBranchListV3.do"),
        GET_WALLET_DATA("/api/account/getBalance.do"),
        GET_MARGIN_NUM_NEW("/api/account/getRechargeAmountNew.do"),
        WALLET_PAY_LIST("/api/account/detail.do"),
        GET_TRAFFIC_LIST("/api/order/violation/getViolationList.do"),
        GET_VIOLATION_DETAIL("/api/order/violation/getViolationById.do"),
        DEALWITHVIOLATION("/api/order/violation/handle.do"),
        GET_ORDER_DETAILS("/api/order/detail.do"),
        RECHARGE("/api/pay/charge.do"),
        SEND_COMMAND("/api/command/sendCommandV2.do"),
        BALANCE_PAY("/api/account/payOrder.do"),
        GET_DEVICE_NEW("/api/veh/device/getDeviceV2.do"),
        ORDER_PAY("/api/order/pay/payOrder.do"),
        GET_DISCOUNT_COUPOM("/api/veh/event/clickPreference.do"),
        GET_PRIVILEGE_LIST("/api/veh/event/getVehicleType.do"),
        GET_PRIVILEGE_ORDER("/api/veh/event/getTypeDetail.do"),
        GET_CUSTOMER_MOBILE("/api/user/message/getCustomerMobile.do"),
        GET_PUSH_MESSAGEV2("/api/push/message/getPushMessageV2.do"),
        GET_FEE_PRIVILEGE("/api/veh/event/getCouponMessage.do"),
        GET_DISCOUNT_FOR_RECHARGE("/api/account/getYouhuiRecharge.do"),
        BRANCH_DETAILS("/api/veh/order/getBranchById.do"),
        RECORD_USER_TRACK("/api/track/recordUserTrack.do"),
        GET_USER_DRIVERLICENSE_INFO("/api/user/message/getUserInfo.do"),
        GET_OCR_MESSAGE("/api/user/message/getOcrMessage.do"),
        UPLOAD_USER_INFO("/api/user/message/checkIdentityInfo.do"),
        UPLOAD_USER_DRIVER_LICENSE_INFO("/api/user/message/checkDriverInfo.do"),
        SYNC_MEITUAN_USER("/api/user/loginMeituan.do"),
        UPDATE_PROTOCOL_STATUS("/api/user/updateProtocolStatus.do"),
        GET_RECOMMEND_INFO("/api/recommand/getMyRecommandInfo.do"),
        SYNC_MEITUAN_CITY_LIST("/api/company/getCityList.do"),
        PAY_ORDER_VALIDATE("/api/risk/pay.do"),
        GET_UN_READ_MESSAGE_COUNT("/api/messagecenter/unreadCount.do"),
        GET_MESSAGE_LIST("/api/messagecenter/list.do"),
        SET_MESSAGE_READ("/api/messagecenter/read.do"),
        REPORT_PUSH_TOKEN("/api/pushtoken/upload.do"),
        DEPOSIT_VERIFICATION("/api/bond/withdrawValidate.do"),
        GET_ORDER_LIST("/api/order/getOrderList.do"),
        RETURN_V2("/api/order/vehicle/returnV2.do"),
        START_ORDER_DETAIL("/api/order/getUnStartOrderDetail.do"),
        GET_CLOUD_TOKEN_INFO("/api/upload/meituan/getVenusInfo.do"),
        START_USE_CAR("/api/order/reportToUse.do"),
        GET_RETURN_BRANCH_LIST("/api/rent/getReturnBranchList.do"),
        GET_CHARGE_FEE_DETAIL("/api/server/charge/getChargeFeeDetail.do"),
        GET_CHARGE_PILE_LIST("/api/server/charge/getChargePileList.do"),
        MARGIN_IMAGE("/api/upload/marginImage.do"),
        GET_DAY_RENT_MONEY("/api/rent/day/getRentMoney.do"),
        GET_PREPARE_CONDITION("/api/rent/day/getPrepareCondition.do"),
        INSERT_DAY_RENT_ORDER("/api/rent/day/insertOrder.do"),
        GET_DAY_UNSTART_ORDER("/api/rent/day/getUnStartOrder.do"),
        CANCEL_DAY_RESERVE_ORDER("/api/rent/day/cancelOrder.do"),
        GET_PREORDER_DETAILS("/api/rent/day/getOrderDetail.do"),
        ORDER_CANCEL("/api/order/cancelOrder.do");

        /**
         * Returned unchanged by toString, so string concatenation or String.valueOf on a constant
         * yields the path rather than the constant's name.
         */
        private final String key;

        Api(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    /**
     * These start empty or zero until some code assigns them. Any read before that, such as
     * building the price URL, gets the initial value.
     */
    public static String token = "";
    public static String userId = "";
    public static int cityId = 0;
    public static String deviceId = "";
    public static String mobile = "";
    public static String lng = "";

    /**
     * Joins host, path and query. With no mtchx.server property and null params, GET_USER_INFO
     * gives the default host followed by /api/user/message/getMessage.do. When params are given, a
     * question mark and the params' toString output are appended unchanged.
     */
    public static String buildUrl(Api api, NetParams params) {
        // The system property "mtchx.server" (e.g. http://127.0.0.1:8080) points the app at another host.
        return System.getProperty("mtchx.server", "https://rental-service.example") + api.toString()
                + (params == null ? "" : "?" + params.toString());
    }
}
