/*
 * Limits a money field to digits, dots and the ￥ sign, allows one dot with at most two places
 * after it, and refuses text beyond the int range. Returning "" drops the typed text, returning
 * the replaced part of dest keeps the old text, and returning source accepts the edit.
 */
package com.meituan.android.common.ui.edittext;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DecimalInputFilter implements InputFilter {

    Pattern pattern = Pattern.compile("([0-9]|\\.|￥)*");

    public DecimalInputFilter() {}

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        Matcher matcher = pattern.matcher(source);

        if(destText.contains(".")){
            if (!matcher.matches()) {
                return "";
            }

            if ( ".".equals(source.toString())) {
                return "";
            }

            //已经输入小数点的情况下，只能输入小数点后两位

            if (dend - destText.indexOf(".") > 2) {
                return dest.subSequence(dstart, dend);
            }

        }else{
            if (!matcher.matches()) {
                return "";
            }

            if (".".equals(source.toString()) && TextUtils.isEmpty(destText)) {
                return "";
            }

            // After a lone "0", only a dot may follow.
            if (!".".equals(source.toString()) && "0".equals(destText)) {
                return "";
            }
        }

        //验证输入金额的大小，不能超过int范围
        String newContent = destText + sourceText;
        if (newContent.contains("￥")) {
            newContent = newContent.substring(1);
        }
        try {
            double money = Double.parseDouble(newContent);
            if (money > Integer.MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
        } catch (Exception e) {
            return dest.subSequence(dstart, dend);
        }

        return source;
    }
}
