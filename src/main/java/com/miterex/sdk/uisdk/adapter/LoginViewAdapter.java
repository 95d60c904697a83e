/*
 * Shows a list of login-type integers as buttons, one row per entry, and reports which type the
 * user tapped. getView inflates or reuses the row layout and finds the custom button and the
 * Facebook LoginButton in it. It then shows one of them, styled for the row's type, and gives the
 * custom button a listener that passes that type to the HandleClick callback. The row count comes
 * from the list handed to the constructor, not from ArrayAdapter's own storage. setHandleClick
 * must run before any tap, since every listener calls handleClick directly.
 */
package com.miterex.sdk.uisdk.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.facebook.login.widget.LoginButton;
import com.miterex.sdk.R;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.uisdk.widget.MMButtonView;

import java.util.ArrayList;
import java.util.Arrays;

public class LoginViewAdapter extends ArrayAdapter<Integer> {
    private int resource;
    /**
     * Kept by reference, so later changes to the caller's list are seen on the next getCount or
     * getView call.
     */
    private ArrayList<Integer> mData;
    private Context context;
    private HandleClick handleClick;

    public LoginViewAdapter(@NonNull Context context, @LayoutRes int resource, ArrayList<Integer> mData) {
        // No items go to ArrayAdapter here, so its internal list stays empty and the getCount
        // override supplies the size.
        super(context, resource);
        this.mData = mData;
        this.context = context;
        this.resource = resource;
    }

    public void setHandleClick(HandleClick handleClick) {
        this.handleClick = handleClick;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates only when there is no recycled row; attachToRoot false lets parent supply
        // layout params without adding the view.
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }

        final MMButtonView mmButtonView = (MMButtonView) convertView.findViewById(R.id.mybutton);
        final LoginButton btnFacebook = (LoginButton) convertView.findViewById(R.id.login_button);
        // Set on every bind, even for rows where the Facebook button ends up hidden.
        btnFacebook.setReadPermissions(Arrays.asList("public_profile","email"));

        // A value that is no login type matches no case, and a recycled row then keeps its
        // previous look and listener.
        switch (mData.get(position)) {
            case Constant.login.MYID: {
                mmButtonView.setBackgroundResource(R.drawable.button_myid_selector);
                mmButtonView.setTextColor(context.getResources().getColor(R.color.white_color));
                mmButtonView.setText(context.getResources().getString(R.string.MyID));
                // Each case sets the visibility of both buttons because a recycled row may still
                // show the other button from its previous type.
                mmButtonView.setVisibility(View.VISIBLE);
                btnFacebook.setVisibility(View.GONE);
                // A fresh listener replaces the one from the row's previous bind, so a recycled
                // row reports its current type.
                mmButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick.OnClick(Constant.login.MYID);
                    }
                });

                break;
            }
            case Constant.login.MYCHAT: {
                mmButtonView.setVisibility(View.VISIBLE);
                btnFacebook.setVisibility(View.GONE);
                mmButtonView.setBackgroundResource(R.drawable.button_mychat_selector);
                mmButtonView.setTextColor(context.getResources().getColor(R.color.button_myid));
                mmButtonView.setText(context.getResources().getString(R.string.MyChat));
                mmButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick.OnClick(Constant.login.MYCHAT);
                    }
                });
                break;
            }
            // Facebook row: the Facebook button takes clicks; the hidden custom button still gets
            // styling and a listener for the Facebook type.
            case Constant.login.FACEBOOK: {
                mmButtonView.setVisibility(View.GONE);
                btnFacebook.setVisibility(View.VISIBLE);
                // Both buttons get the Facebook background, so whichever is visible looks the
                // same.
                btnFacebook.setBackgroundResource(R.drawable.button_facebook_selector);
                mmButtonView.setBackgroundResource(R.drawable.button_facebook_selector);
                mmButtonView.setTextColor(context.getResources().getColor(R.color.white_color));
                mmButtonView.setText(context.getResources().getString(R.string.Facebook));
                mmButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick.OnClick(Constant.login.FACEBOOK);
                    }
                });
                break;
            }
            case Constant.login.QUICK_LOGIN: {
                mmButtonView.setVisibility(View.VISIBLE);
                btnFacebook.setVisibility(View.GONE);
                mmButtonView.setBackgroundResource(R.drawable.button_quick_login_selector);
                mmButtonView.setTextColor(context.getResources().getColor(R.color.white));
                mmButtonView.setText(context.getResources().getString(R.string.QuickLogin));
                mmButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick.OnClick(Constant.login.QUICK_LOGIN);
                    }
                });
                break;
            }
        }

        return convertView;
    }

    /**
     * Counts mData rather than ArrayAdapter's empty internal list, so every login type gets a row.
     */
    @Override
    public int getCount() {
        /*Return the size of the list view */
        return mData.size();
    }
    /**
     * Receives the Constant.login value of the tapped row.
     */
    public interface HandleClick {
        public void OnClick(int type);
    }
}
