/*
 * Reserves a day-rental car: on start it fetches booking conditions for the city id from the
 * launch Intent and the stored map coordinates, then fills the car, branch, price-rule, clause and
 * date-picker views from the first car returned. Each change of pickup or return time recounts the
 * rental days and asks the server for the rent amount, whose reply fills the total field. The
 * reserve button posts an order with the selected times, branch and stored fingerprint, then
 * either opens the order detail page and finishes, or maps a returned code to a dialog or toast. A
 * branch picked in another screen comes back through onActivityResult, which replaces the pickup
 * branch id and name used by the next order.
 */
package com.meituan.smartcar.ui.dayrent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.garsanex.utils.JsonUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.GetDayRentMoneyRequest;
import com.quavero.mtchx.net.result.GetRentMoneyBean;
import com.quavero.mtchx.ui.activity.NewOrderActivity;
import com.quavero.mtchx.ui.activity.RechargePayActivity;
import com.quavero.mtchx.ui.activity.TrafficViolationActivity;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.component.BackgroundExecutor;
import com.meituan.smartcar.model.request.InsertDayRentOrderRequest;
import com.meituan.smartcar.model.request.PrepareConditionRequest;
import com.meituan.smartcar.model.response.InsertDayRentOrderBean;
import com.meituan.smartcar.model.response.PrepareConditionBean;
import com.meituan.smartcar.model.response.ReturnCarBranchData;
import com.meituan.smartcar.ui.activity.ProtocolActivity;
import com.meituan.smartcar.ui.activity.SelectBranchActivity;
import com.meituan.smartcar.ui.dayrent.orderdetail.PrepayOrderDetailActivity;
import com.meituan.smartcar.ui.fragment.HintAuthDialogFragment;
import com.meituan.smartcar.ui.view.datepicker.DateRuleUtils;
import com.meituan.smartcar.ui.view.datepicker.DateSelectionView;
import com.meituan.smartcar.ui.view.datepicker.SelectDateView;
import com.meituan.smartcar.ui.view.datepicker.bean.DateItem;
import com.meituan.smartcar.ui.view.datepicker.bean.DateRule;
import com.meituan.smartcar.ui.view.datepicker.bean.DateTimeBean;
import com.meituan.smartcar.ui.view.datepicker.bean.SubscibeDateRuleInfo;
import com.meituan.smartcar.ui.view.datepicker.bean.TimeItem;
import com.meituan.smartcar.utils.CollectionUtils;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日租车预定界面
 */
public class DayRentReserveActivity extends BaseActivity {

    /**
     * Request code passed to SelectBranchActivity.launch and matched again in onActivityResult,
     * where the result is read only when it is RESULT_OK.
     */
    private static final int REQUEST_PICKUP_BRANCH_ID = 100;

    @BindView(R.id.tv_city_name)
    TextView mTvCityName;

    @BindView(R.id.tv_branch_name)
    TextView mTvBranchName;

    @BindView(R.id.iv_car)
    ImageView mIvCar;

    @BindView(R.id.tv_car_name)
    TextView mTvCarName;

    @BindView(R.id.tv_veh_type)
    TextView mTvVehType;

    @BindView(R.id.tv_seat_num)
    TextView mTvSeatNum;

    @BindView(R.id.tv_price)
    TextView mTvPrice;

    @BindView(R.id.tv_day_num)
    TextView mDayNumView;

    @BindView(R.id.select_date_start)
    SelectDateView mDateStartView;

    @BindView(R.id.select_date_end)
    SelectDateView mDateEndView;

    @BindView(R.id.tv_rent_clause)
    TextView mTvRentClause;

    @BindView(R.id.multitextview)
    MultiLineTextView mMultiLineTextView;

    @BindView(R.id.btn_reserve)
    Button mBtnReserve;

    @BindView(R.id.rl_branch)
    RelativeLayout mRlBranch;

    @BindView(R.id.tv_count)
    TextView mTvCount;

    @BindView(R.id.cb_rent_clause)
    CheckBox mCbRentClause;

    @BindView(R.id.view_vertical_line)
    View mViewVerticalLine;

    @BindView(R.id.tv_price_info)
    TextView mTvPriceInfo;

    /**
     * Groups the car image, name, type and seat views so showCarViews can make all four visible in
     * one ButterKnife.apply pass once a car is bound.
     */
    @BindViews({R.id.iv_car, R.id.tv_car_name, R.id.tv_veh_type, R.id.tv_seat_num})
    List<View> mViews;

    @BindView(R.id.ll_image_back)
    View mLlImageBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Hidden in initView and made visible only at the end of bindDatePickers, after both pickers
     * have rules and listeners.
     */
    @BindView(R.id.select_date_container)
    View mSelectDateContainerView;

    /**
     * First car of the prepare result, set in bindPrepareCondition; the branch row reads its
     * vehicle type id, and that click listener is attached only after this field is set.
     */
    private PrepareConditionBean.CarBean selectedCar;

    /**
     * Last prepare result that arrived non-null, stored even when its car list is empty;
     * getVehTypeId falls back to 0 while it is still null.
     */
    private PrepareConditionBean prepareBean;

    /**
     * Starts at 0, takes the near branch id on a prepare success and is overwritten by a branch
     * chosen in the picker; submitOrder sends whatever value it holds.
     */
    private int pickupBranchId;

    /**
     * Both rules are built once by initDateRules; later start-time changes give the end picker a
     * new rule directly, so dateEndRule keeps the first one built.
     */
    private DateRule dateStartRule;

    private DateRule dateEndRule;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // ids in the current content view.
        setContentView(R.layout.activity_day_rent_reserve);
        ButterKnife.bind(this);

        mLlImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayRentReserveActivity.this.finish();
                // finish only schedules the activity to close, so the report still runs after it.
                StatisticsReporter.reportModelClick(DayRentReserveActivity.this, "b_8ywht4s5", "c_wzugpbzf");
            }
        });

        mTvTitle.setText(R.string.str_reserve_car);

        // Kept hidden until the date rules exist, so the pickers never appear without data.
        mSelectDateContainerView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Only starts the request; every view is filled later from its callback.
        requestPrepareCondition();
    }

    @Override
    protected Activity getActivity() {
        return DayRentReserveActivity.this;
    }

    @Override
    protected String getPageName() {
        return "c_wzugpbzf";
    }

    /**
     * 启动入口
     */
    public static void launch(Context context, int cityId, String cityName) {
        // The extra keys must match those read by requestPrepareCondition and bindBranch; a cityId
        // of 0 makes the request skip, leaving the page unfilled.
        Intent intent = new Intent(context, DayRentReserveActivity.class);
        intent.putExtra("city_id", cityId);
        intent.putExtra("city_name", cityName);
        context.startActivity(intent);
    }

    /**
     * 根据参数请求接口，以获取数据，
     * 成功后调用 {@link #bindPrepareCondition(PrepareConditionBean)} 用请求到的数据填充界面
     */
    private void requestPrepareCondition() {
        // Without a city id the method returns before showing the loading indicator, so nothing on
        // the page changes.
        int lastCityId = getIntent().getIntExtra("city_id", 0);
        if (lastCityId == 0) {
            return;
        }
        String lat = getLatitude();
        String lng = getLongitude();
        // Both coordinates come from preferences with an empty default; if either is empty no
        // request is sent.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return;
        }
        showLoading(this);
        PrepareConditionRequest request = new PrepareConditionRequest();
        request.setCityId(lastCityId);
        request.setLatitude(lat);
        request.setLongitude(lng);
        // The JsonCallback is given PrepareConditionBean.class, and onSuccess casts its result to
        // that type before passing it to handleConditionResult.
        httpHelper.getData(ServerApi.Api.GET_PREPARE_CONDITION, request, new JsonCallback(PrepareConditionBean.class) {
            public void handleConditionResult(PrepareConditionBean result, Call call, Response response) {
                hideLoading();
                // On success, loading is hidden before the destroyed check; a null result is
                // dropped and leaves the page as it was.
                if (isActivityDestroyed() || result == null) {
                    return;
                }
                prepareBean = result;
                // With an empty car list the result is still stored in prepareBean, but no views
                // are bound and pickupBranchId keeps its previous value.
                if (!CollectionUtils.isEmpty(prepareBean.getCars())) {
                    PrepareConditionBean.NearBranchBean nearBranchBean = prepareBean.getNearBranch();
                    if (nearBranchBean != null) {
                        // The nearest branch becomes the default pickup branch until the user
                        // picks another one.
                        pickupBranchId = nearBranchBean.getBranchId();
                    }
                    // Binding comes first so the pickers hold selected times before the rent query
                    // reads them; bindDatePickers already sends one rent query through setDayNum,
                    // and the next line sends another with the same times.
                    bindPrepareCondition(prepareBean);
                    refreshRentMoney();
                }
            }

            @Override
            public void onSuccess(Object result, Call call, Response response) {
                handleConditionResult((PrepareConditionBean) result, call, response);
            }

            @Override
            public void onErrors(String code, String message) {
                // The base handler runs first; the toast is skipped once the activity is
                // destroyed.
                super.onErrors(code, message);
                if (isActivityDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * 开通服务并交押金
     */
    private void showDepositDialog(String msg) {
        // show is called before setContentView on the window so the custom layout replaces the
        // content the AlertDialog installs when it is created.
        RelativeLayout myDialogLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialog.getWindow().setContentView(myDialogLayout);
        }
        TextView message = (TextView) myDialogLayout.findViewById(R.id.tv_dialog_message);
        ImageView title = (ImageView) myDialogLayout.findViewById(R.id.iv_dialog_title);
        Button cancelBtn = (Button) myDialogLayout.findViewById(R.id.dialog_cancel);
        Button sumbitBtn = (Button) myDialogLayout.findViewById(R.id.dialog_ok);
        // The confirm button gets its colour and pay-deposit label, and the title image is ic_cry.
        sumbitBtn.setBackgroundColor(getResources().getColor(R.color.assist_color));
        sumbitBtn.setText(R.string.go_pay_deposit);
        message.setText(msg);
        title.setImageResource(R.mipmap.ic_cry);
        sumbitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "pay_tag_use_car_deposit");
                // Opens RechargePayActivity with the "tag" extra in a Bundle, then hides the
                // loading indicator left from submitOrder and closes the dialog.
                openActivity(RechargePayActivity.class, bundle);
                DayRentReserveActivity.this.hideLoading();
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also hides the loading indicator, because the code-check path that leads
                // here does not hide it.
                DayRentReserveActivity.this.hideLoading();
                dialog.dismiss();
            }
        });
    }

    /**
     * 提示对话框，确认按钮执行 listener 后关闭
     */
    private void showConfirmDialog(String msg, int btnResId, final View.OnClickListener listener) {
        // The confirm button takes its label from btnResId; listener may be null, and the dialog
        // is dismissed either way.
        RelativeLayout myDialogLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialog.getWindow().setContentView(myDialogLayout);
        }
        ImageView title = (ImageView) myDialogLayout.findViewById(R.id.iv_dialog_title);
        TextView message = (TextView) myDialogLayout.findViewById(R.id.tv_dialog_message);
        Button cancelBtn = (Button) myDialogLayout.findViewById(R.id.dialog_cancel);
        Button sumbitBtn = (Button) myDialogLayout.findViewById(R.id.dialog_ok);
        sumbitBtn.setBackgroundResource(R.color.assist_color);
        title.setImageResource(R.mipmap.ic_cry);
        message.setText(msg);
        sumbitBtn.setText(btnResId);
        sumbitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's action runs before the dialog closes.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 绑定预订需要的数据
     */
    private void bindPrepareCondition(final PrepareConditionBean prepareBean) {
        // Runs the bind steps in a fixed order; bindDatePickers goes last because it shows the
        // date container and triggers the rent query.
        List<PrepareConditionBean.CarBean> carBeanList = prepareBean.getCars();

        if (carBeanList == null || carBeanList.isEmpty()) {
            return;
        }

        // The car views are made visible before they are filled.
        showCarViews();

        // Only the first car is used; getVehTypeId and submitOrder also read index 0, so all three
        // refer to the same car.
        selectedCar = carBeanList.get(0);

        bindCar(selectedCar);

        bindBranch(prepareBean);

        bindPriceRule(prepareBean);

        bindRentClause();

        bindActions(prepareBean);

        bindDatePickers(prepareBean);
    }

    private void bindCar(PrepareConditionBean.CarBean carBean) {
        // Price and seat count are formatted through string resources with placeholders.
        mTvPrice.setText(getString(R.string.day_rent_price, carBean.getPrice()));
        mTvCarName.setText(buildCarTitle(carBean));
        mTvVehType.setText(carBean.getVehResourceType());
        mTvSeatNum.setText(getString(R.string.seat_num, carBean.getSeatNum()));
        ImageLoader.loadPlaceholderImage(mIvCar, carBean.getImageUrl(), R.drawable.bg_day_rent_car);
    }

    private String buildCarTitle(PrepareConditionBean.CarBean carBean) {
        // Brand and type names are joined with no separator, e.g. "A" and "B" give "AB"; a null
        // part appears as "null" through Java string concatenation.
        return carBean.getVehBrandName() + carBean.getVehTypeName();
    }

    /**
     * 绑定取车网点
     */
    private void bindBranch(final PrepareConditionBean prepareBean) {
        // The city name comes from the launch Intent; if it is empty the layout's own text stays.
        String cityName = getIntent().getStringExtra("city_name");
        if (!TextUtils.isEmpty(cityName)) {
            mTvCityName.setText(cityName);
        }
        PrepareConditionBean.NearBranchBean branchBean = prepareBean.getNearBranch();
        if (branchBean != null) {
            mTvBranchName.setText(branchBean.getBranchName());
        }
        mRlBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the branch picker for a result, filtered by the selected car's vehicle
                // type id.
                SelectBranchActivity.launch(DayRentReserveActivity.this, selectedCar.getVehTypeId(), REQUEST_PICKUP_BRANCH_ID);
            }
        });
    }

    /**
     * 绑定超额收费标准，有规则时才显示
     */
    private void bindPriceRule(final PrepareConditionBean prepareBean) {
        // The view is shown only when a price rule exists and is never hidden here, so otherwise
        // its visibility comes from the layout.
        if (prepareBean.hasPriceRule()) {
            mMultiLineTextView.setVisibility(View.VISIBLE);
            mMultiLineTextView.setTextDataList(prepareBean.createTextDataList());
        }
    }

    private void bindRentClause() {
        String text = getResources().getString(R.string.str_rent_clause);
        SpannableString spsRentClause = new SpannableString(text);
        // Colour and click spans both run from the first "《" to the end of the text; the resource
        // must contain that character, because indexOf returns -1 without it and setSpan rejects a
        // negative start.
        spsRentClause.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_color)), text.indexOf("《"),
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping the linked part opens the rental protocol page; updateDrawState only turns off
        // the underline and skips the base call, so the link colour comes from the
        // ForegroundColorSpan above.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.start(DayRentReserveActivity.this, "rentprotocol.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

        };

        spsRentClause.setSpan(clickableSpan, text.indexOf("《"),
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvRentClause.setText(spsRentClause);

        // LinkMovementMethod is needed for the TextView to send taps to the ClickableSpan.
        mTvRentClause.setMovementMethod(LinkMovementMethod.getInstance());

        expandClickArea(mCbRentClause);

        // Tapping the clause text toggles the checkbox, so the small box does not have to be hit
        // exactly.
        mTvRentClause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbRentClause.toggle();
            }
        });

        mCbRentClause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The reserve button's enabled state follows the checkbox, so an order can be
                // submitted only while the clause is checked.
                mBtnReserve.setEnabled(isChecked);
            }
        });
    }

    /**
     * 绑定操作行为，例如底部的各种点击事件
     */
    private void bindActions(final PrepareConditionBean prepareBean) {
        // Enlarges the price info link's touch area before its click handler is set.
        expandClickArea(mTvPriceInfo);

        mTvPriceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.start(DayRentReserveActivity.this, "web/h5/dailypriceinfo.html");
            }
        });

        //提交订单
        mBtnReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits with the prepare result captured at bind time, not with the prepareBean
                // field.
                submitOrder(prepareBean);
            }
        });
    }

    /**
     * Sends the selected start and end millis with the first car's type id and writes the returned
     * rent into mTvCount; no loading indicator is shown, and each reply overwrites the text, so
     * the last one to arrive wins.
     */
    private void refreshRentMoney() {
        GetDayRentMoneyRequest request = new GetDayRentMoneyRequest();
        request.setStartTime(mDateStartView.getSelectedTimeMillis());
        request.setEndTime(mDateEndView.getSelectedTimeMillis());
        // Falls back to 0 when no prepare data with a first car is held.
        request.setVehTypeId(getVehTypeId());
        httpHelper.getData(ServerApi.Api.GET_DAY_RENT_MONEY, request, new JsonCallback(GetRentMoneyBean.class) {

            public void handleRentMoney(GetRentMoneyBean moneyBean, Call call, Response response) {
                // A null reply leaves the previous total in place.
                if (isActivityDestroyed() || moneyBean == null) {
                    return;
                }
                mTvCount.setText(moneyBean.getRentMoney());
            }

            @Override
            public void onSuccess(Object result, Call call, Response response) {
                handleRentMoney((GetRentMoneyBean) result, call, response);
            }

            @Override
            public void onErrors(String code, String message) {
                super.onErrors(code, message);
                if (isActivityDestroyed()) {
                    return;
                }
                // On error the toast shows and the total stays unchanged.
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Returns the type id of car index 0, or 0 when the result, its car list or its first entry is
     * missing.
     */
    private int getVehTypeId() {
        if (prepareBean == null ||
                CollectionUtils.isEmpty(prepareBean.getCars()) ||
                prepareBean.getCars().get(0) == null) {
            return 0;
        }
        return prepareBean.getCars().get(0).getVehTypeId();
    }

    /**
     * 绑定取车、还车时间选择
     */
    private void bindDatePickers(final PrepareConditionBean prepareBean) {
        // Rules are built only when either one is missing, so a repeat bind reuses the first rules
        // and their default selections.
        if (dateStartRule == null || dateEndRule == null) {
            initDateRules(prepareBean);
        }
        // Captured as final so the start listener can rebuild the end rule from the same order
        // times.
        final SubscibeDateRuleInfo orderTimes = prepareBean.getOrderTimes();
        mDateStartView.setTitle("取车时间");
        mDateStartView.setDateRule(dateStartRule);
        mDateEndView.setTitle("还车时间");
        mDateEndView.setDateRule(dateEndRule);
        // setDayNum also sends a rent query, so the first day count and first total come from the
        // default selections.
        setDayNum(DateRuleUtils.countDays(mDateStartView.getSelectedTimeMillis(),
                mDateEndView.getSelectedTimeMillis()));

        mDateStartView.setOnSelectChangedListener(new DateSelectionView.DateSelectListener() {
            @Override
            public void onDateSelected(DateTimeBean timeBean) {
                // A new pickup time rebuilds the end picker's rule from that time, so the return
                // times offered always depend on the chosen pickup; the day count and rent are
                // then recomputed.
                DateRule dateRule = DateRuleUtils.createEndDateRule(orderTimes, timeBean.getTimeMillis());
                mDateEndView.setDateRule(dateRule);
                setDayNum(DateRuleUtils.countDays(mDateStartView.getSelectedTimeMillis(),
                        mDateEndView.getSelectedTimeMillis()));
            }
        });

        mDateEndView.setOnSelectChangedListener(new DateSelectionView.DateSelectListener() {
            @Override
            public void onDateSelected(DateTimeBean timeBean) {
                setDayNum(DateRuleUtils.countDays(mDateStartView.getSelectedTimeMillis(),
                        mDateEndView.getSelectedTimeMillis()));
            }
        });

        // Shown only now, after rules and listeners are in place.
        mSelectDateContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets each picker's default to the first time of the first date in its rule; both date and
     * time lists must be non-empty, or get(0) throws IndexOutOfBoundsException.
     */
    private void initDateRules(PrepareConditionBean prepareBean) {
        SubscibeDateRuleInfo orderTimes = prepareBean.getOrderTimes();
        dateStartRule = DateRuleUtils.createStartDateRule(orderTimes);

        DateItem startDate = dateStartRule.getDateList().get(0);
        TimeItem startTime = startDate.getTimeList().get(0);
        DateTimeBean startTimeBean = new DateTimeBean(startDate.getDate(), startDate.getDateText(),
                startTime.getTime(), startTime.getTimeText());
        mDateStartView.setDefaultDateAndTimeBean(startTimeBean);

        // Must follow setting the start default, because the end rule is built from the start
        // view's selected time.
        dateEndRule = DateRuleUtils.createEndDateRule(orderTimes, mDateStartView.getSelectedTimeMillis());
        DateItem endDate = dateEndRule.getDateList().get(0);
        TimeItem endTime = endDate.getTimeList().get(0);
        DateTimeBean endTimeBean = new DateTimeBean(endDate.getDate(), endDate.getDateText(),
                endTime.getTime(), endTime.getTimeText());
        mDateEndView.setDefaultDateAndTimeBean(endTimeBean);
    }

    private void setDayNum(int dayNum) {
        // Appends the day unit to the count, e.g. 3 shows "3天", and every recount also refreshes
        // the rent.
        mDayNumView.setText(dayNum + "天");

        refreshRentMoney();
    }

    /**
     * 提交订单
     */
    private void submitOrder(final PrepareConditionBean prepareBean) {
        // Loading is hidden by the success and error handlers; on the code-check path only the
        // deposit dialog's buttons hide it.
        showLoading(this);
        InsertDayRentOrderRequest request = new InsertDayRentOrderRequest();
        // Reads car index 0 without checks; the button listener exists only after
        // bindPrepareCondition confirmed the car list is non-empty.
        request.setVehTypeId(prepareBean.getCars().get(0).getVehTypeId());
        request.setStartTime(mDateStartView.getSelectedTimeMillis());
        request.setEndTime(mDateEndView.getSelectedTimeMillis());
        request.setLongitude(getLongitude());
        request.setLatitude(getLatitude());
        request.setPickupBranchId(pickupBranchId);
        // The fingerprint is read from shared preferences with an empty default, so the request
        // may carry an empty string.
        String fingerPrint = (String) SharedPreferencesUtils.get(DayRentReserveActivity.this, "finger_print", "");
        request.setFingerprint(fingerPrint);
        httpHelper.getData(ServerApi.Api.INSERT_DAY_RENT_ORDER, request, new JsonCallback(InsertDayRentOrderBean.class) {

            private String getOrderMessage(InsertDayRentOrderBean orderBean) {
                // A null or empty server message becomes "", so the report never carries null.
                return TextUtils.isEmpty(orderBean.getMessage()) ? "" : orderBean.getMessage();
            }

            public void handleOrderResult(InsertDayRentOrderBean orderBean, Call call, Response response) {
                if (isActivityDestroyed()) {
                    return;
                }
                // Unlike the prepare callback, the destroyed check comes before hiding the loading
                // indicator.
                hideLoading();
                // A null bean only hides loading; the page stays and no report is sent.
                if (orderBean != null) {
                    PrepayOrderDetailActivity.start(DayRentReserveActivity.this, orderBean.getOrderNo(), orderBean.getStatus());
                    // Success is reported with result code "0" and the server message, then this
                    // page closes so back returns past it.
                    StatisticsReporter.reportModelClick(DayRentReserveActivity.this, "b_8areqn5w", buildResultParams("0", getOrderMessage(orderBean)), "c_wzugpbzf");
                    finish();
                }
            }

            @Override
            public void onSuccess(Object result, Call call, Response response) {
                handleOrderResult((InsertDayRentOrderBean) result, call, response);
            }

            @Override
            public void onCodeCheck(final String code, final String message) {
                // Runs the base check, then, if the activity is alive, posts the code handling
                // through BackgroundExecutor instead of calling it directly.
                super.onCodeCheck(code, message);
                if (isActivityDestroyed()) {
                    return;
                }
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        handleErrorCode(code, message);
                    }
                });
            }

            @Override
            public void onErrors(String code, String message) {
                // Unlike the other callbacks, this onErrors does not call the base handler.
                if (isActivityDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtil.showToast(message);
                // The failure is reported with the server's code and message as the result.
                StatisticsReporter.reportModelClick(DayRentReserveActivity.this, "b_8areqn5w", buildResultParams(code, message), "c_wzugpbzf");
            }
        });
    }

    /**
     * Wraps code and message in a JSONObject under the "custom" key, e.g. ("0", "") gives
     * {"custom": {"return_result": "0", "return_message": ""}}; JSONObject.put with a null value
     * removes that key instead of storing it.
     */
    private Map<String, Object> buildResultParams(String code, String message) {
        Map<String, Object> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("return_result", code);
            jsonObject.put("return_message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("custom", jsonObject);
        return params;
    }

    private void handleErrorCode(String code, String message) {
        // Switching on a String throws NullPointerException if code is null; codes not listed fall
        // to default and show nothing.
        switch (code) {
            // These two codes open a confirm dialog whose button starts NewOrderActivity.
            case "9015":
            case "9024":
                showConfirmDialog(message, R.string.go_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DayRentReserveActivity.this, NewOrderActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            // These three codes are in separate cases but all call showAuthDialog with their own
            // code.
            case "9013":
                showAuthDialog(code, message);
                break;
            case "9017":
                showAuthDialog(code, message);
                break;
            // One code leads to the violation dialog and another to the deposit dialog.
            case "9021":
                showViolationDialog(message);
                break;
            case "9001":
                showDepositDialog(message);
                break;
            case "9011":
                showAuthDialog(code, message);
                break;
            // These six codes only show the server message as a toast.
            case "9012":
            case "9014":
            case "9016":
            case "9018":
            case "9019":
            case "9020":
                ToastUtil.showToast(this, message);
                break;
            default:
                break;
        }
    }

    /**
     * Same dialog layout as the others, but this one keeps the layout's default title image and
     * relabels both buttons; confirm opens TrafficViolationActivity.
     */
    private void showViolationDialog(String msg) {
        RelativeLayout myDialogLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialog.getWindow().setContentView(myDialogLayout);
        }
        TextView message = (TextView) myDialogLayout.findViewById(R.id.tv_dialog_message);
        Button cancelBtn = (Button) myDialogLayout.findViewById(R.id.dialog_cancel);
        Button sumbitBtn = (Button) myDialogLayout.findViewById(R.id.dialog_ok);
        message.setText(msg);
        sumbitBtn.setBackgroundColor(getResources().getColor(R.color.assist_color));
        cancelBtn.setText(R.string.wc_bt_nocancle);
        sumbitBtn.setText(R.string.to_handle);
        sumbitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DayRentReserveActivity.this, TrafficViolationActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }

        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Hands the code and message to HintAuthDialogFragment.show, which builds and shows the
     * dialog.
     */
    private void showAuthDialog(String code, String errorMsg) {
        HintAuthDialogFragment.show(this, code, errorMsg);
    }

    /**
     * Both coordinates are strings from application preferences, "" when absent;
     * requestPrepareCondition treats "" as no location.
     */
    private String getLatitude() {
        return RentalApplication.getInstance().getPrefs().getString("map_lat", "");
    }

    private String getLongitude() {
        return RentalApplication.getInstance().getPrefs().getString("map_lng", "");
    }

    private void showCarViews() {
        ButterKnife.apply(mViews, new ButterKnife.Action<View>() {
            @Override
            public void apply(View view, int index) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 用于将控件响应面积扩大的方法
     */
    public void expandClickArea(final View view) {
        // Posting to the parent defers the work until after layout, when getHitRect gives real
        // bounds; the rect grows 100 px on each side, e.g. (200,50,260,90) becomes
        // (100,-50,360,190), and the view must already have a parent.
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);

                bounds.top -= 100;
                bounds.left -= 100;
                bounds.bottom += 100;
                bounds.right += 100;

                // A parent holds one TouchDelegate, so enlarging a second child of the same parent
                // replaces the first one's delegate.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks leave the current branch unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICKUP_BRANCH_ID:
                // The picker returns the branch as JSON under "selected_branch", parsed into
                // BranchListBean.
                ReturnCarBranchData.BranchListBean branch = JsonUtils.fromJson(
                        data.getStringExtra("selected_branch"), ReturnCarBranchData
                                .BranchListBean.class);
                // The new branch id is used by the next order; the rent total is not refreshed
                // here.
                pickupBranchId = Integer.valueOf(branch.getBranchId());
                mTvBranchName.setText(branch.getBranchName());
                break;
            default:
                break;
        }
    }

}
