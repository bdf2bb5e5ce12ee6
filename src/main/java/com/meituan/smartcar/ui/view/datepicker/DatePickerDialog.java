/*
 * Shows a DateRule in two NumberPickers: the day picker lists each DateItem's text, and each
 * change of day refills the time picker with that day's TimeItems through showTimes. Confirm maps
 * the two picker positions back into the rule's lists, packs the day and time into a DateTimeBean
 * for the listener, and dismisses. The picker values are list indexes, so the rule's lists must
 * not change while the dialog is open.
 */
package com.meituan.smartcar.ui.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.meituan.smartcar.ui.view.datepicker.bean.DateItem;
import com.meituan.smartcar.ui.view.datepicker.bean.DateRule;
import com.meituan.smartcar.ui.view.datepicker.bean.DateTimeBean;
import com.meituan.smartcar.ui.view.datepicker.bean.TimeItem;

import java.util.List;

/**
 * Picks a day and one of its times from a DateRule; "confirm" hands the choice to the listener and closes.
 */
public class DatePickerDialog extends Dialog {
    private final DateRule dateRule;
    private final NumberPicker datePicker;
    private final NumberPicker timePicker;
    private OnDateSelectedListener onDateSelectedListener;

    public interface OnDateSelectedListener {
        void onDateSelected(DateTimeBean result);
    }

    public DatePickerDialog(Context context, String title, DateRule dateRule) {
        super(context);
        this.dateRule = dateRule;
        // Android requires window features to be requested before content is set, so this call
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);
        ((TextView) findViewById(R.id.tv_picker_title)).setText(title);
        datePicker = (NumberPicker) findViewById(R.id.np_date);
        timePicker = (NumberPicker) findViewById(R.id.np_time);
        List<DateItem> dates = dateRule.getDateList();
        String[] dateTexts = new String[dates.size()];
        for (int i = 0; i < dateTexts.length; i++) {
            dateTexts[i] = dates.get(i).getDateText();
        }
        datePicker.setMinValue(0);
        // Values run from 0 to size - 1, and setDisplayedValues shows the matching text for each;
        // a rule with three days gives the range 0..2.
        datePicker.setMaxValue(dateTexts.length - 1);
        datePicker.setDisplayedValues(dateTexts);
        datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showTimes(newVal);
            }
        });
        // Fills the times for the first day, which the day picker shows at the start, before the
        // user can touch anything.
        showTimes(0);
        findViewById(R.id.btn_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time picker was last filled for the day now selected, so its value is a
                // valid index into that day's list.
                DateItem date = DatePickerDialog.this.dateRule.getDateList().get(datePicker.getValue());
                TimeItem time = date.getTimeList().get(timePicker.getValue());
                // Without a listener the choice is dropped, but the dialog still closes.
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(new DateTimeBean(date.getDate(), date.getDateText(), time.getTime(), time.getTimeText()));
                }
                dismiss();
            }
        });
    }

    private void showTimes(int dateIndex) {
        List<TimeItem> times = dateRule.getDateList().get(dateIndex).getTimeList();
        String[] timeTexts = new String[times.size()];
        for (int i = 0; i < timeTexts.length; i++) {
            timeTexts[i] = times.get(i).getTimeText();
        }
        // the old labels must not outnumber the new range while it changes
        timePicker.setDisplayedValues(null);
        timePicker.setMinValue(0);
        timePicker.setMaxValue(timeTexts.length - 1);
        timePicker.setDisplayedValues(timeTexts);
        // Moves to the first time on every change of day, because the old index may not exist on
        // the new day, for example index 15 when the new day has only 5 times.
        timePicker.setValue(0);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }
}
