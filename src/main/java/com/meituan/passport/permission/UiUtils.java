/*
 * Static helpers shared by the passport screens for the soft keyboard, sizes, theme colours,
 * bitmaps, certificate-time errors and input formats. Many methods are aliases that forward to one
 * implementation; isMobileValid, isValidMobile and isMobileNO all call checkMobile. The only state
 * is the compiled MOBILE pattern.
 */
package com.meituan.passport.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * View, keyboard, colour and input checks shared by the passport screens.
 */
public class UiUtils {
    /**
     * Eleven digits starting with 1: 13812345678 matches, while 23812345678 and the ten-digit
     * 1381234567 do not. The pattern is compiled once and shared by every call.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static void hideKeyboard(Fragment fragment) {
        // getView() may be null; hideSoftInput then falls back to the activity's focused view.
        if (fragment != null && fragment.getActivity() != null) {
            hideSoftInput(fragment.getActivity(), fragment.getView());
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        hideSoftInput(activity, view);
    }

    /**
     * Hides the keyboard of the given view, or of the window's focused view when none is given.
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null) {
            return;
        }
        View target = view;
        // Without a view, the activity's focused view is used, then its decor view, because hiding
        // only needs some view's window token. A context that is not an Activity and comes with no
        // view does nothing.
        if (target == null && context instanceof Activity) {
            target = ((Activity) context).getCurrentFocus();
            if (target == null) {
                target = ((Activity) context).getWindow().getDecorView();
            }
        }
        if (target == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus is requested first because showSoftInput acts on the view that takes the input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void onActivityFinish(Activity activity) {
        hideSoftInput(activity, null);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1.5 dp at density 3.0 is
        // 4.5, plus 0.5 gives 5.0, so 5 px; without it the result would be 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // The framework's status_bar_height dimension is looked up by name; when it is not found,
        // getIdentifier returns 0 and the height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getAttrColor(Context context, int attr) {
        // The attribute is read from the context's theme, with opaque black when it is not set.
        // The colour is read before recycle, because recycle returns the TypedArray to its pool.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, 0xff000000);
        a.recycle();
        return color;
    }

    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, defaultColor);
        a.recycle();
        return color;
    }

    public static int getThemeColor(Context context, int attr) {
        return getAttrColor(context, attr);
    }

    public static int getThemeColor(Context context) {
        return getPrimaryColor(context);
    }

    public static int resolveColorAttr(Context context, int attr) {
        return getAttrColor(context, attr);
    }

    public static int getPrimaryColor(Context context) {
        TypedValue value = new TypedValue();
        int attr = context.getResources().getIdentifier("colorPrimary", "attr", context.getPackageName());
        // The app's own colorPrimary attribute is tried first, with references resolved; if the
        // app has no such attribute or the theme does not resolve it, the framework's
        // android:colorPrimary is used.
        if (attr != 0 && context.getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        return getAttrColor(context, android.R.attr.colorPrimary);
    }

    public static int getDefaultColor(Context context) {
        return getAttrColor(context, android.R.attr.textColorSecondary);
    }

    public static ColorStateList createCheckedColorList(int checkedColor, int defaultColor) {
        // Row order matters: the empty state set matches every state, so it must come after
        // state_checked or it would win over it.
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedColor, defaultColor});
    }

    public static ColorStateList createSelectedColorList(int selectedColor, int defaultColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, defaultColor});
    }

    public static Bitmap getAppIcon(Context context, String packageName) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            // Drawables that are not bitmaps are drawn onto a new bitmap. Math.max(…, 1) keeps the
            // size at least 1x1, because drawables such as colours report an intrinsic size of -1
            // and createBitmap rejects sizes that are not positive.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives null instead of an exception.
            return null;
        }
    }

    public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius, int margin) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rectangle is drawn first as a mask, inset by margin on every side; radius is
        // the corner radius in pixels.
        canvas.drawRoundRect(new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin), radius, radius, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, so the bitmap shows through
        // the rounded shape and everything outside it, margin included, stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        return output;
    }

    /**
     * A certificate "expired" or "not yet valid" usually means the device clock is wrong.
     */
    public static boolean isSystemClockError(Throwable e) {
        // The whole cause chain is walked, since the certificate exception may be wrapped inside
        // others; a null throwable gives false.
        while (e != null) {
            if (e instanceof CertificateExpiredException || e instanceof CertificateNotYetValidException) {
                return true;
            }
            e = e.getCause();
        }
        return false;
    }

    public static boolean isClockError(Throwable e) {
        return isSystemClockError(e);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean checkMobile(String mobile) {
        // Null or empty input is rejected before matching, so the matcher never sees null.
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isMobileValid(String mobile) {
        return checkMobile(mobile);
    }

    public static boolean isValidMobile(String mobile) {
        return checkMobile(mobile);
    }

    public static boolean isMobileNO(String mobile) {
        return checkMobile(mobile);
    }

    public static boolean isValidPhone(String phone) {
        // 5 to 20 characters drawn from digits, '-' and '+': "010-1234" passes, while "12 34"
        // fails because of the space.
        return !TextUtils.isEmpty(phone) && phone.matches("^[0-9-+]{5,20}$");
    }

    public static boolean isValidCode(String code) {
        // 4 to 6 digits: "1234" and "123456" pass, while "123" and "1234567" fail.
        return !TextUtils.isEmpty(code) && code.matches("^\\d{4,6}$");
    }

    /**
     * 138****1234 style: the middle four digits of a mobile number hidden.
     */
    public static String phoneHead(String phone) {
        // Keeps the first three characters and everything from index 7 on, so 13812345678 becomes
        // 138****5678. phone must be non-null with at least 7 characters, or substring throws.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String padToLength(String text, int length) {
        // Adds leading zeros up to length and keeps a longer text whole: ("42", 5) gives "00042",
        // ("123456", 3) gives "123456", and null gives length zeros.
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /**
     * Characters outside ASCII (Chinese, full-width forms) count double in a user name.
     */
    public static boolean isFullWidth(char c) {
        // 'a' (0x61) gives false, and any char above 0x7f gives true.
        return c > 0x7f;
    }
}
