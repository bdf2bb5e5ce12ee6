/*
 * Shows a titled, clickable date-and-time field that opens a DatePickerDialog on tap and displays
 * the chosen value. Callers set the title and a DateRule first; setDateRule preselects the rule's
 * first date and first time. Each dialog result is displayed and then passed to the listener, and
 * the stored DateTimeBean is what getSelectedTimeMillis reads.
 */
package com.meituan.smartcar.ui.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.meituan.smartcar.ui.view.datepicker.bean.DateItem;
import com.meituan.smartcar.ui.view.datepicker.bean.DateRule;
import com.meituan.smartcar.ui.view.datepicker.bean.DateTimeBean;
import com.meituan.smartcar.ui.view.datepicker.bean.TimeItem;

public class SelectDateView extends LinearLayout implements DateSelectionView {
    private TextView titleView;
    private TextView dateView;
    private TextView weekView;
    private String title;

    private DateRule dateRule;
    private DateSelectListener onSelectChangedListener;
    /**
     * Null until setDateRule, a dialog pick or setDefaultDateAndTimeBean assigns it.
     */
    private DateTimeBean selectedDate;

    public SelectDateView(Context context) {
        super(context);
        init(context);
    }

    public SelectDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        inflate(context, R.layout.select_date_view, this);
        setOrientation(VERTICAL);
        titleView = (TextView) findViewById(R.id.title_tv);
        dateView = (TextView) findViewById(R.id.date_tv);
        weekView = (TextView) findViewById(R.id.week_time_tv);
        setClickable(true);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap from the current title and dateRule, so
                // setter changes take effect on the next tap.
                DatePickerDialog dialog = new DatePickerDialog(getContext(), title, dateRule);
                dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(DateTimeBean result) {
                        // The view updates before the listener runs, so a listener calling
                        // getSelectedTimeMillis already sees the new choice.
                        updateSelectedDate(result);
                        if (onSelectChangedListener != null) {
                            onSelectChangedListener.onDateSelected(result);
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    private void updateSelectedDate(DateTimeBean bean) {
        selectedDate = bean;
        // date text is "<date> <week>"; the week part is shown together with the time
        String[] split = bean.getDateText().split(" ");
        // Only the first two space-separated parts are used, and text with no space has no
        // split[1]. For date text "A B" with time text "T", dateView shows "A" and weekView shows
        // "B T".
        dateView.setText(split[0]);
        weekView.setText(split[1] + " " + bean.getTime().getTimeText());
    }

    public void setOnSelectChangedListener(DateSelectListener onSelectChangedListener) {
        this.onSelectChangedListener = onSelectChangedListener;
    }


    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setDateRule(DateRule rule) {
        this.dateRule = rule;

        // This assumes the rule has at least one date and that the date has at least one time. The
        // first date and time are stored and displayed as the default.
        DateItem firstDateItem = rule.getDateList().get(0);
        TimeItem firstTimeItem = firstDateItem.getTimeList().get(0);
        updateSelectedDate(new DateTimeBean(firstDateItem.getDate(), firstDateItem.getDateText(),
                firstTimeItem.getTime(), firstTimeItem.getTimeText()));
    }


    public long getSelectedTimeMillis() {
        return selectedDate.getTimeMillis();
    }

    public void setDefaultDateAndTimeBean(DateTimeBean bean) {
        // This only stores the bean, so the text views keep the old value until the next pick or
        // setDateRule.
        this.selectedDate = bean;
    }

}
