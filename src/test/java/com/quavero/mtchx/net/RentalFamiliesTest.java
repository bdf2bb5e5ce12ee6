package com.quavero.mtchx.net;

import com.meituan.smartcar.model.request.CancelDayOrderRequest;
import com.meituan.smartcar.model.request.InsertDayRentOrderRequest;
import com.meituan.smartcar.model.request.InsertOrderRequest;
import com.meituan.smartcar.model.request.ReturnV2Request;
import com.meituan.smartcar.model.request.UpLoadPhotoRequest;
import com.meituan.smartcar.model.response.CheckStatusBean;
import com.meituan.smartcar.model.response.InsertDayRentOrderBean;
import com.meituan.smartcar.model.response.InsertOrderBean;
import com.meituan.smartcar.model.response.MapData;
import com.meituan.smartcar.model.response.MessageListBean;
import com.meituan.smartcar.model.response.OCRMessageBean;
import com.meituan.smartcar.model.response.SetReadMessageBean;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.BalancePayRequest2;
import com.quavero.mtchx.net.request.ChargeStationChargeRuleRequest;
import com.quavero.mtchx.net.request.DealwithRequest;
import com.quavero.mtchx.net.request.DiscountCouponRequest;
import com.quavero.mtchx.net.request.GetDayRentMoneyRequest;
import com.quavero.mtchx.net.request.GetMalfListRequest;
import com.quavero.mtchx.net.request.HourRentRequest;
import com.quavero.mtchx.net.request.MessageListRequest;
import com.quavero.mtchx.net.request.OrderListRequest;
import com.quavero.mtchx.net.request.PageRequest;
import com.quavero.mtchx.net.request.RechargeDespositRequest2;
import com.quavero.mtchx.net.request.SetReadMessageRequest;
import com.quavero.mtchx.net.request.UploadFileRequest;
import com.quavero.mtchx.net.request.UserDriverLicenseInfoRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.request.UserSyncRequest;
import com.quavero.mtchx.net.result.ChargeRuleBean;
import com.quavero.mtchx.net.result.GetRentMoneyBean;
import com.quavero.mtchx.net.result.MalfListBean;
import com.quavero.mtchx.net.result.OrderListBean;
import com.quavero.mtchx.net.result.SyncLoginBean;
import com.quavero.mtchx.net.result.TrafficListBean;
import com.quavero.mtchx.net.result.UseCarList;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.net.result.WXAndAliPayBean;
import com.quavero.mtchx.net.result.WalletBean;
import com.quavero.mtchx.net.request.UseCarRequest;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One job per endpoint family, each through the app's NetManager and JsonCallback against the running stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RentalFamiliesTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = NetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        NetTestSupport.stopServer(server);
    }

    @Test
    public void homeMapGetsBranchesNearTheCentreWithFreeCars() {
        HourRentRequest request = new HourRentRequest("0", "0", "500", "116.47,39.99", "1", "AUTO", "ECON", "");
        NetTestSupport.Result<MapData> r = NetTestSupport.getData(ServerApi.Api.GET_BRANCH_LIST_V3, request, MapData.class);

        assertTrue(r.success);
        assertEquals("102", r.data.getBranches().get(0).getBranchId());
        assertEquals("1", r.data.getBranches().get(0).getVehCount());
        assertEquals(4, r.data.getBranches().size()); // three branches and a car point
        assertEquals(1, r.data.getFenceBeanList().size());
    }

    @Test
    public void loginSyncOpensASessionThatReadsTheUser() {
        NetTestSupport.Result<SyncLoginBean> login = NetTestSupport.getData(ServerApi.Api.SYNC_MEITUAN_USER,
                new UserSyncRequest("13900000002", "77", "mt-token"), SyncLoginBean.class);
        assertTrue(login.success);
        ServerApi.userId = String.valueOf(login.data.getUserId());
        ServerApi.token = login.data.getToken();

        NetTestSupport.Result<UserInfo> info = NetTestSupport.getData(ServerApi.Api.GET_USER_INFO,
                new UserRequest(ServerApi.userId, ServerApi.token), UserInfo.class);

        assertTrue(info.success);
        assertEquals("13900000002", info.data.getMobile_account());
        assertEquals(0, info.data.getIs_verfied());
    }

    @Test
    public void licenceFamilyChecksIdentityAndTakesAnOcrPhoto() throws Exception {
        NetTestSupport.loginAs(server, "13900000003");
        UserDriverLicenseInfoRequest id = new UserDriverLicenseInfoRequest();
        id.setUserId(ServerApi.userId);
        id.setToken(ServerApi.token);
        id.setName("李四");
        id.setIdentityNo("11010119900101123X");
        NetTestSupport.Result<CheckStatusBean> check = NetTestSupport.getData(ServerApi.Api.UPLOAD_USER_INFO, id, CheckStatusBean.class);
        assertTrue(check.success);
        assertEquals("0", check.data.getCheckStatus());

        File photo = File.createTempFile("licence", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        UploadFileRequest upload = new UploadFileRequest();
        upload.setUserId(ServerApi.userId);
        upload.setToken(ServerApi.token);
        upload.setFlag("1");
        NetTestSupport.Result<OCRMessageBean> ocr = NetTestSupport.uploadFile(ServerApi.Api.GET_OCR_MESSAGE, upload, photo, OCRMessageBean.class);

        // the photo is kept; nothing is recognised on it (1002), so no field comes back to overwrite the form
        assertEquals("1002", ocr.errorCode);
        assertTrue(server.getUser(ServerApi.userId).getAsJsonObject("license").has("faceImg1"));
    }

    @Test
    public void orderIsCreatedUsedReturnedAndPaidFromTheBalance() {
        NetTestSupport.loginAs(server, NetTestSupport.MOBILE);
        InsertOrderRequest insert = new InsertOrderRequest();
        insert.setUserId(ServerApi.userId);
        insert.setToken(ServerApi.token);
        insert.setPvehicleId("5001");
        NetTestSupport.Result<InsertOrderBean> created = NetTestSupport.getData(ServerApi.Api.INSERT_ORDER, insert, InsertOrderBean.class);
        assertTrue(created.success);
        String orderNo = created.data.getOrderNo();

        UseCarRequest cars = new UseCarRequest();
        cars.setPickBranchId("101");
        NetTestSupport.Result<UseCarList> left = NetTestSupport.getData(ServerApi.Api.GET_USE_CAR_LIST, cars, UseCarList.class);
        assertEquals(1, left.data.getData().size());

        UpLoadPhotoRequest start = new UpLoadPhotoRequest();
        start.setOrderNo(orderNo);
        assertTrue(NetTestSupport.getData(ServerApi.Api.START_USE_CAR, start, Object.class).done);
        assertEquals(2, server.getOrder(orderNo).get("status").getAsInt());

        NetTestSupport.Result<Object> returned = NetTestSupport.getData(ServerApi.Api.RETURN_V2,
                new ReturnV2Request(Integer.parseInt(ServerApi.userId), ServerApi.token, orderNo, "", "1"), Object.class);
        assertNull(returned.errorCode);
        String due = server.getOrder(orderNo).get("needPay").getAsString();

        NetTestSupport.Result<Object> paid = NetTestSupport.getData(ServerApi.Api.BALANCE_PAY,
                new BalancePayRequest2(ServerApi.userId, ServerApi.token, "1", orderNo, "", due, "", 1, ""), Object.class);
        assertNull(paid.errorCode);
        assertEquals(200.0 - Double.parseDouble(due), server.getUser(ServerApi.userId).get("balance").getAsDouble(), 0.001);

        NetTestSupport.Result<OrderListBean> finished = NetTestSupport.getData(ServerApi.Api.GET_ORDER_LIST,
                new OrderListRequest(ServerApi.userId, ServerApi.token, "2", "1"), OrderListBean.class);
        assertEquals(orderNo, finished.data.getData().get(0).getOrderNo());
        assertEquals(6, finished.data.getData().get(0).getStatus());
    }

    @Test
    public void weChatRechargeStaysUnpaidUntilTheTestMarksItPaid() {
        NetTestSupport.loginAs(server, NetTestSupport.MOBILE);
        NetTestSupport.Result<WXAndAliPayBean> pay = NetTestSupport.getData(ServerApi.Api.RECHARGE,
                new RechargeDespositRequest2(ServerApi.userId, ServerApi.token, "1", "1", "100", "AA"), WXAndAliPayBean.class);
        assertEquals("1", pay.data.getPayType());
        UserRequest user = new UserRequest(ServerApi.userId, ServerApi.token);
        assertEquals("200.00", NetTestSupport.getData(ServerApi.Api.GET_WALLET_DATA, user, WalletBean.class).data.getTotalFee());

        assertTrue(server.markPaid(pay.data.getResultMap().getPrepayid()));

        assertEquals("320.00", NetTestSupport.getData(ServerApi.Api.GET_WALLET_DATA, user, WalletBean.class).data.getTotalFee());
    }

    @Test
    public void messagesAreListedAndMarkedRead() {
        NetTestSupport.loginAs(server, NetTestSupport.MOBILE);
        MessageListRequest list = new MessageListRequest(ServerApi.userId, ServerApi.token, 1);
        NetTestSupport.Result<MessageListBean> before = NetTestSupport.getData(ServerApi.Api.GET_MESSAGE_LIST, list, MessageListBean.class);
        assertEquals(2, before.data.getData().size());
        assertEquals(0, before.data.getData().get(0).getMsgStatus());

        NetTestSupport.Result<SetReadMessageBean> read = NetTestSupport.getData(ServerApi.Api.SET_MESSAGE_READ,
                new SetReadMessageRequest(ServerApi.userId, ServerApi.token, 1L), SetReadMessageBean.class);
        assertEquals(1, read.data.status);

        NetTestSupport.Result<MessageListBean> after = NetTestSupport.getData(ServerApi.Api.GET_MESSAGE_LIST, list, MessageListBean.class);
        assertEquals(1, after.data.getData().get(0).getMsgStatus());
    }

    @Test
    public void violationsAreListedAndHandled() {
        NetTestSupport.loginAs(server, NetTestSupport.MOBILE);
        NetTestSupport.Result<TrafficListBean> list = NetTestSupport.getData(ServerApi.Api.GET_TRAFFIC_LIST,
                new PageRequest(ServerApi.userId, ServerApi.token, "1"), TrafficListBean.class);
        assertEquals("N", list.data.getData().get(0).getStatus());

        NetTestSupport.getData(ServerApi.Api.DEALWITHVIOLATION, new DealwithRequest(ServerApi.userId, ServerApi.token, "1"), Object.class);

        NetTestSupport.Result<TrafficListBean> again = NetTestSupport.getData(ServerApi.Api.GET_TRAFFIC_LIST,
                new PageRequest(ServerApi.userId, ServerApi.token, "1"), TrafficListBean.class);
        assertEquals("I", again.data.getData().get(0).getStatus());
    }

    @Test
    public void aCouponCanBeClaimedOnlyOnce() {
        NetTestSupport.loginAs(server, NetTestSupport.MOBILE);
        DiscountCouponRequest claim = new DiscountCouponRequest(ServerApi.userId, ServerApi.token, "20", "301");
        assertNull(NetTestSupport.getData(ServerApi.Api.GET_DISCOUNT_COUPOM, claim, Object.class).errorCode);

        NetTestSupport.Result<Object> twice = NetTestSupport.getData(ServerApi.Api.GET_DISCOUNT_COUPOM, claim, Object.class);

        assertFalse(twice.success);
        assertEquals("40", twice.errorCode);
    }

    @Test
    public void faultTypesAndChargeRulesArriveAsLists() {
        NetTestSupport.Result<MalfListBean> faults = NetTestSupport.getData(ServerApi.Api.GET_MALFlIST,
                new GetMalfListRequest(ServerApi.userId, ServerApi.token), MalfListBean.class);
        assertEquals(4, faults.data.getData().size());

        // the charge rules come as a bare JSON array, which JsonCallback wraps into {data:[...]}
        NetTestSupport.Result<ChargeRuleBean> rules = NetTestSupport.getData(ServerApi.Api.GET_CHARGE_FEE_DETAIL,
                new ChargeStationChargeRuleRequest("CS103"), ChargeRuleBean.class);
        assertNotNull(rules.data);
        assertEquals("电费", rules.data.getData().get(0).getFeeName());
        assertEquals(2, rules.data.getData().get(0).getFeeList().size());
    }

    @Test
    public void dayRentIsPricedBookedAndCancelled() {
        NetTestSupport.loginAs(server, NetTestSupport.MOBILE);
        long start = 1800000000000L;
        GetDayRentMoneyRequest price = new GetDayRentMoneyRequest();
        price.setVehTypeId(5003);
        price.setStartTime(start);
        price.setEndTime(start + 36L * 3600 * 1000);
        NetTestSupport.Result<GetRentMoneyBean> money = NetTestSupport.getData(ServerApi.Api.GET_DAY_RENT_MONEY, price, GetRentMoneyBean.class);
        assertEquals("480.00", money.data.getRentMoney());

        InsertDayRentOrderRequest book = new InsertDayRentOrderRequest();
        book.setVehTypeId(5003);
        book.setPickupBranchId(102);
        book.setStartTime(start);
        book.setEndTime(start + 36L * 3600 * 1000);
        NetTestSupport.Result<InsertDayRentOrderBean> booked = NetTestSupport.getData(ServerApi.Api.INSERT_DAY_RENT_ORDER, book, InsertDayRentOrderBean.class);
        assertTrue(booked.success);

        NetTestSupport.Result<Object> cancelled = NetTestSupport.getData(ServerApi.Api.CANCEL_DAY_RESERVE_ORDER,
                new CancelDayOrderRequest(CancelDayOrderRequest.CHARGEBACK_NO, booked.data.getOrderNo()), Object.class);
        assertNull(cancelled.errorCode);
        assertEquals(7, server.getOrder(booked.data.getOrderNo()).get("status").getAsInt());
    }
}
