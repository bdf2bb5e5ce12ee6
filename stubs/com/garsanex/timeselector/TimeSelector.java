// Stand-in for the TimeSelector date-time picker library (not served): a system time picker for today, reported as "yyyy-MM-dd HH:mm".
package com.garsanex.timeselector;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {
    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    private final TimePickerDialog dialog;

    /**
     * startDate and endDate are ignored, so nothing limits the choice, while the library lets the
     * user pick only within that range.
     */
    public TimeSelector(Context context, final OnTimeSelectedListener listener, String startDate, String endDate) {
        final Calendar now = Calendar.getInstance();
        dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                listener.onTimeSelected(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), hourOfDay, minute));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
    }

    public void setLoop(boolean loop) {
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void show() {
        dialog.show();
    }
}
