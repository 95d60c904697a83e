package com.miterex.sdk.internal;

import android.app.Activity;
import android.os.AsyncTask;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.constant.Constant;
import com.miterex.sdk.internal.storage.MessageStorage;
import com.miterex.sdk.model.req.MiteRexReq;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.model.res.MiteRexRes;

/**
 * Sends one request in the background and hands the parsed response to the listener on the main
 * thread: onSuccess for returnCode 1, onError otherwise (with the response as the error's body),
 * or with no body when the backend could not be reached or its answer could not be parsed.
 */
public class RequestAsyncTask<T extends MiteRexRes> extends AsyncTask<MiteRexReq, Void, String> {

    public interface OnRequestResponse<T> {
        void onSuccess(T response);

        void onError(ErrorRes errorRes);
    }

    private final Activity host;
    private final Class<T> cls;
    private final OnRequestResponse<T> listener;

    public RequestAsyncTask(Activity host, Class<T> cls, OnRequestResponse<T> listener) {
        this.host = host;
        this.cls = cls;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(MiteRexReq... reqs) {
        // With no request the listener gets the network error.
        if (reqs == null || reqs.length == 0 || reqs[0] == null) {
            return null;
        }
        return NetworkManager.getInstance().syncReq(reqs[0]);
    }

    @Override
    protected void onPostExecute(String body) {
        // A host that is already gone gets no callback: its screens cannot show the result.
        if (listener == null || (host != null && host.isDestroyed())) {
            // A null host has nothing to check, so its listener is still called.
            return;
        }
        if (body == null) {
            listener.onError(new ErrorRes(Constant.BACKEND_ERROR_CODE.NETWORK_ERROR,
                    MessageStorage.getInstance().getString(R.string.check_your_network), null));
            return;
        }
        T res;
        try {
            // T needs a public constructor taking the body; reflection errors and exceptions
            // thrown inside it land in the catch.
            res = cls.getConstructor(String.class).newInstance(body);
        } catch (Exception e) {
            MiteRexSDKDebug.logExeption(e);
            listener.onError(new ErrorRes(Constant.BACKEND_ERROR_CODE.INTERNAL_ERROR,
                    MessageStorage.getInstance().getString(R.string.no_response), null));
            return;
        }
        if (res.isSuccess()) {
            listener.onSuccess(res);
        } else {
            // The parsed response goes with the error so handlers can read its fields.
            listener.onError(new ErrorRes(res.getReturnCode(), res.getReturnMessage(), res));
        }
    }
}
