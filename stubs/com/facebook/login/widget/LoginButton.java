// Stand-in for Facebook's com.facebook.login.widget.LoginButton: a Button whose click does
// nothing (Facebook sign-in is not available here) but log that.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.List;

public class LoginButton extends Button {

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Facebook", "Facebook sign-in is not available");
            }
        });
    }

    /**
     * It ignores permissions, unlike Facebook's button, which requests them.
     */
    public void setReadPermissions(List<String> permissions) {
    }
}
