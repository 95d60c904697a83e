/*
 * A TextView whose one addition turns an HTML string into styled text.
 */
package com.miterex.sdk.uisdk.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for texts that may be Myanmar; HTML content is rendered with Html.fromHtml.
 */
public class MMTextView extends TextView {

    public MMTextView(Context context) {
        super(context);
    }

    public MMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyanmarTextAsHtmlContent(String html) {
        // Null clears the text instead of being passed to Html.fromHtml.
        if (html == null) {
            setText("");
        } else {
            setText(Html.fromHtml(html));
        }
    }
}
