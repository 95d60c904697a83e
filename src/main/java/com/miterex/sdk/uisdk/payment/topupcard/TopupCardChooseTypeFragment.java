/*
 * Reads the "card" entry of the cached payment gate and sets the screen title from its
 * displayName. It then inflates one row per child, with an icon, a name, an optional promotion
 * label and a help button tagged for HelpView. Rows are added to a LinearLayout in the order of
 * the child array. A failure while reading the JSON is logged and stops the loop, so rows built
 * before it stay and later ones are missing.
 */
package com.miterex.sdk.uisdk.payment.topupcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.widget.HelpView;
import com.miterex.sdk.uisdk.widget.LabelTextView;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the card child entries from the cached payment gate, one row for each card. No card
 * charging screen exists, so a picked card goes no further.
 */
public class TopupCardChooseTypeFragment extends BaseFragment {

    private LinearLayout llTopUpCardContainer;

    public static TopupCardChooseTypeFragment newInstance() {
        TopupCardChooseTypeFragment fragment = new TopupCardChooseTypeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topup_card_choose_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llTopUpCardContainer = (LinearLayout) view.findViewById(R.id.top_up_card_container);

        try {
            // getJSONObject and getJSONArray throw when a key is absent: a missing "card" entry
            // stops the screen before the title is set, and a missing "child" array stops it after
            // the title is set, with no rows.
            JSONObject card = CacheUtils.getPaymentGate().getJSONObject("card");
            setTitle(view.findViewById(R.id.title), card.optString("displayName"));

            JSONArray topupCard = card.getJSONArray("child");
            for (int i = 0; i < topupCard.length(); i++) {
                JSONObject cardData = topupCard.getJSONObject(i);
                // Rows reuse the phone-bill row layout, so that layout has to contain the ids
                // looked up for each card.
                View cardItem = getActivity().getLayoutInflater().inflate(R.layout.item_phone_bill, llTopUpCardContainer, false);
                HelpView helpView = (HelpView) cardItem.findViewById(R.id.help_top_up_card);
                setTagForTopupCardView(helpView, cardData);
                bindData(cardData, cardItem);
                llTopUpCardContainer.addView(cardItem);
            }
        } catch (Exception exp) {
            MiteRexSDKDebug.logExeption(exp);
        }
    }

    private void bindData(JSONObject cardData, View view) {
        ImageView cardIcon = (ImageView) view.findViewById(R.id.icon_topup_card);
        // An entry without "image" passes an empty string to the loader.
        multipleImageLoader.DisplayImage(cardData.optString("image"), cardIcon);

        TextView cardName = (TextView) view.findViewById(R.id.topup_card_name);
        cardName.setText(cardData.optString("displayName"));

        String promotion = cardData.optString("promotion");
        // The label is made visible only for a non-empty promotion; otherwise it keeps the
        // visibility set in the layout.
        if (!Utils.isEmpty(promotion)) {
            LabelTextView labelTextView = (LabelTextView) view.findViewById(R.id.saleoff);
            labelTextView.setVisibility(View.VISIBLE);
            labelTextView.setLabelText(promotion);
        }
    }

    @Override
    public void onBackPress() {

    }
}
