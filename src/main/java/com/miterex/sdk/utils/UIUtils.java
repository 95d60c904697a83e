/*
 * Shows the SDK's alert dialogs and toasts from any thread. Each display call wraps its work in a
 * Runnable and hands it to runOnMain, which runs it at once on the main thread or otherwise posts
 * it to the application's handler. canShow runs inside that Runnable, right before the dialog is
 * built, so an activity that finishes while the post is queued gets no dialog.
 */
package com.miterex.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.miterex.sdk.MiteRexSdkApplication;

/**
 * Popups and toasts of the SDK. Each runs on the main thread, whatever thread calls it; popups
 * for an activity that is finishing are not shown.
 */
public class UIUtils {

    public static void ShowPopupNotice(Context context, String message) {
        // No title and no listener, so the OK button only closes the dialog.
        showAlertPopup(context, null, message, null);
    }

    public static void showAlertPopup(final Context context, final String title, final String message,
                                      final DialogInterface.OnClickListener okListener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!canShow(context)) {
                    return;
                }
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, okListener)
                        .show();
            }
        });
    }

    public static void showToast(final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Uses the application context rather than a caller's, so a toast can still show
                // after the calling screen has closed; null or empty text shows nothing.
                Context context = MiteRexSdkApplication.getMiteRexAppContext();
                if (context != null && !Utils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Focuses the field, puts the cursor at the end of its text and opens the keyboard.
     */
    public static void clickEditText(EditText editText) {
        editText.requestFocus();
        // The selection index is the text length, e.g. 5 for "hello", which puts the cursor after
        // the last character.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is only a request; the system may decline to open the keyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static boolean canShow(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing activity is not yet destroyed, so both states have to be checked.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Off the main thread the call returns before anything shows, and the posted work runs
            // only if getHandler is tied to the main looper.
            MiteRexSdkApplication.getHandler().post(runnable);
        }
    }
}
