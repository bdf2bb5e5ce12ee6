/*
 * Replaces the touch handling of LinkMovementMethod. A press selects the span under the finger, a
 * release fires it, and a touch outside any span clears the selection before the default handling
 * runs. A URLSpan becomes an ACTION_VIEW intent limited to this app's package, while any other
 * ClickableSpan runs its own onClick. One lazily created instance is shared by every TextView that
 * uses it.
 */
package com.meituan.passport;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Dispatches clicks on spans of a <code>textView</code>; URL links are opened inside this app.
 */
public class SafeLinkMovementMethod extends LinkMovementMethod {

    private static SafeLinkMovementMethod instance;

    public static SafeLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new SafeLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        // Only press and release are examined; moves, cancels and other actions go straight to the
        // base class.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to text-layout coordinates. For example, x=120 with a left
            // padding of 20 and scrollX of 30 gives 120 - 20 + 30 = 130.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Querying a zero-length range at the touched offset returns every ClickableSpan
            // covering that character; only the first one is used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if (links[0] instanceof URLSpan) {
                        Uri uri = Uri.parse(((URLSpan) links[0]).getURL());
                        final Context context = widget.getContext();

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Pinning the package means only this app's activities can resolve the
                        // intent. When none matches, startActivity throws
                        // ActivityNotFoundException, which is logged below and the event is still
                        // consumed.
                        intent.setPackage(context.getPackageName());
                        // This passes the app's package under the browser application-id extra
                        // key, the same extra the platform URLSpan adds when it opens a link.
                        intent.putExtra("com.android.browser.application_id", context.getPackageName());

                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                        }
                    } else {
                        links[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // On press the span's text is selected to show a highlight; the click itself
                    // waits for the release.
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                }
                // Returning true when a span was hit keeps the base class from also handling this
                // press or release.
                return true;
            } else {
                // A press or release outside any span drops an earlier highlight before the
                // default handling runs.
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
