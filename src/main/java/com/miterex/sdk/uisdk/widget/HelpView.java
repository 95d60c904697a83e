/*
 * A TextView that makes itself its own click listener in every constructor, so any HelpView placed
 * in a layout reacts to taps. A tap maps the tag to a name, looks that name up in the cached help
 * links, and opens the link with ACTION_VIEW. If the tag, the name, the cache entry or the parse
 * is missing or fails, the tap ends quietly.
 */
package com.miterex.sdk.uisdk.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.uisdk.payment.model.PhoneBill;
import com.miterex.sdk.uisdk.payment.model.TopUpCard;
import com.miterex.sdk.uisdk.payment.model.Wallet;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

import org.json.JSONObject;

/**
 * Help button of a payment row. Its tag (a PhoneBill, TopUpCard or Wallet) names the payment;
 * a tap opens the help link cached under that name (CacheUtils.getHelpLink(), a JSON object keyed
 * by name). Without a link for the name a tap does nothing.
 */
public class HelpView extends TextView implements View.OnClickListener {

    public HelpView(Context context) {
        super(context);
        // Each constructor sets this listener; a later setOnClickListener call from outside would
        // replace it and stop the help link from opening.
        setOnClickListener(this);
    }

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public HelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String link = getHelpLink(getTagName());
        if (Utils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MiteRexSDKDebug.logExeption(e);
        }
    }

    private String getTagName() {
        Object tag = getTag();
        if (tag instanceof PhoneBill) {
            return ((PhoneBill) tag).name;
        } else if (tag instanceof TopUpCard) {
            return ((TopUpCard) tag).name;
        } else if (tag instanceof Wallet) {
            return ((Wallet) tag).name;
        }
        // Any other tag type, or no tag at all, gives null, which getHelpLink treats as having no
        // link.
        return null;
    }

    private String getHelpLink(String name) {
        String helpLinks = CacheUtils.getHelpLink();
        if (Utils.isEmpty(name) || Utils.isEmpty(helpLinks)) {
            return null;
        }
        try {
            // optString gives an empty string for an unknown name, and onClick then ignores the
            // tap; JSON that cannot be parsed is logged and gives null.
            return new JSONObject(helpLinks).optString(name);
        } catch (Exception e) {
            MiteRexSDKDebug.logExeption(e);
            return null;
        }
    }
}
