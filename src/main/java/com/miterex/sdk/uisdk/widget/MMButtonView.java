package com.miterex.sdk.uisdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button for texts that may be Myanmar; the text is shown as given.
 */
public class MMButtonView extends Button {

    public MMButtonView(Context context) {
        super(context);
    }

    public MMButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same as setText, with no conversion of the text.
     */
    public void setMyanmarText(String text) {
        setText(text);
    }
}
