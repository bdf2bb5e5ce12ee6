/*
 * Draws a badge: a filled background shape with a string centred on it. Each constructor calls
 * initPaints, which builds the text and background paints from the default field values and gives
 * the view wrap-content FrameLayout params with the default gravity. Each onDraw reads the view's
 * measured size and the shape code (1 to 5) and paints the background and then the text inside
 * those bounds.
 */
package com.meituan.smartcar.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.smartcar.utils.Logger;

/**
 * 类名：BadgeView<br>
 * 类说明：角标效果<br>
 */
public class BadgeView extends View {
    private static final String TAG = BadgeView.class.getSimpleName();
    //形状
    private int shape = 1;
    private int textSize;//大小
    private int textColor = Color.WHITE;//默认文字颜色
    private int backgroundColor = Color.RED;//默认背景颜色
    private String badgeCount = ""; //角标数量
    //默认Gravity
    private int gravity = Gravity.TOP | Gravity.RIGHT;
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    private boolean hidden = false;//控制是否隐藏
    private Paint textPaint;
    private Paint backgroundPaint;
    private int minWidth = 0;
    private int minHeight = 0;

    public BadgeView(Context context) {
        super(context);
        initPaints(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * dp转化成为px
     */
    private int dp2px(Context context, int dp) {
        // Density comes from the view's own context; adding 0.5 before the int cast rounds to
        // nearest, e.g. 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 初始化画笔
     */
    private void initPaints(Context context) {
        //默认格式
        textSize = dp2px(context, 1);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Colours are copied into the paints here, so a later change to textColor or
        // backgroundColor has no effect on drawing unless the paints are updated too.
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        // Centre alignment makes the x passed to drawText the horizontal middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);


        // With these params a FrameLayout parent wraps the badge to its content and places it by
        // gravity, top-right by default.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravity;
        setLayoutParams(layoutParams);
    }

    /**
     * 获取当前Badge显示的数值
     */
    public String getBadgeCount() {
        return this.badgeCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF targetRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The baseline is offset by textHeight/2 - descent to centre the text vertically, e.g.
        // ascent -30 and descent 10 give height 40 and offset 10, so the text spans centre-20 to
        // centre+20.
        float textHeight = fontMetrics.descent - fontMetrics.ascent;

        switch (shape) {
            //圆形背景
            case 1:
                // The radius comes from the width alone, halved with integer division, e.g. width
                // 25 gives radius 12.
                canvas.drawCircle(getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f, getMeasuredWidth() / 2, backgroundPaint);

                canvas.drawText(badgeCount, getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f + (textHeight / 2 - fontMetrics.descent), textPaint);
                break;
            //矩形背景
            case 2:
                canvas.drawRect(targetRect, backgroundPaint);

                canvas.drawText(badgeCount, getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f + (textHeight / 2 - fontMetrics.descent), textPaint);
                break;
            //椭圆背景
            case 3:
                canvas.drawOval(targetRect, backgroundPaint);

                canvas.drawText(badgeCount, getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f + (textHeight / 2 - fontMetrics.descent), textPaint);
                break;
            //圆角方背景
            case 4:
                // The corner radii are a fixed 5 dp on both axes, converted on every draw.
                canvas.drawRoundRect(targetRect, dp2px(getContext(), 5), dp2px(getContext(), 5), backgroundPaint);

                canvas.drawText(badgeCount, getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f + (textHeight / 2 - fontMetrics.descent), textPaint);
                break;
            //正方形背景
            case 5:
                // The square uses the smaller side and is anchored at the top-left, so the text is
                // centred in that square rather than in the whole view.
                int drawSize = Math.min(getMeasuredHeight(), getMeasuredWidth());
                RectF rightSquareTargetRect = new RectF(0, 0, drawSize, drawSize);
                canvas.drawRect(rightSquareTargetRect, backgroundPaint);

                canvas.drawText(badgeCount, drawSize / 2.0f, drawSize / 2.0f + (textHeight / 2 - fontMetrics.descent), textPaint);
                break;
            default:
                // For any other shape code nothing is drawn; only a log line is written.
                Logger.logInfo(TAG, "unknown shape");
                break;
        }
    }
}
