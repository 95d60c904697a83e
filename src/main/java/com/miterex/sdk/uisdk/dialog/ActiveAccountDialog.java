/*
 * A dialog with two buttons whose taps are forwarded to one listener, set after construction.
 * Until a listener is set, either button just dismisses the dialog. When a listener is set, the
 * dialog does not close itself, so the listener decides whether to dismiss it.
 */
package com.miterex.sdk.uisdk.dialog;

import android.app.Dialog;
import android.view.View;

import com.miterex.sdk.R;
import com.miterex.sdk.activity.LoginActivity;

/**
 * Asks a user whose account is not active to activate it now or to go on without it.
 */
public class ActiveAccountDialog extends Dialog {

    /**
     * Null until setSuggessListenerAction is called, and it can be replaced or cleared at any
     * time.
     */
    private SuggessListener suggessListener;

    public ActiveAccountDialog(LoginActivity activity) {
        super(activity);
        setTitle(R.string.active_account_title);
        setContentView(R.layout.dialog_active_account);
        findViewById(R.id.btnActiveNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggessListener != null) {
                    suggessListener.onClickActiveNow();
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggessListener != null) {
                    suggessListener.onClickContinue();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setSuggessListenerAction(SuggessListener listener) {
        this.suggessListener = listener;
    }

    /**
     * Callbacks for the two buttons, called from click handlers on the UI thread; the dialog stays
     * open unless the callee dismisses it.
     */
    public interface SuggessListener {
        void onClickActiveNow();

        void onClickContinue();
    }
}
