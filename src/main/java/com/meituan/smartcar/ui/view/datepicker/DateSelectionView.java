/*
 * Declares only the callback through which a date and time picker reports each new DateTimeBean
 * choice.
 */
package com.meituan.smartcar.ui.view.datepicker;

import com.meituan.smartcar.ui.view.datepicker.bean.DateTimeBean;

/**
 * A view that lets the user pick a date and time; the listener hears each new choice.
 */
public interface DateSelectionView {

    interface DateSelectListener {
        void onDateSelected(DateTimeBean timeBean);
    }
}
