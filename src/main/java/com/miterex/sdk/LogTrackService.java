/*
 * Resends stored business log requests when the device has a connected network. Each intent checks
 * connectivity, initializes SDKInfoManager with the application context, reads every stored
 * request and passes each to LogTrackManager.logFailEvent on its own pool thread. With no
 * connection or nothing stored, the intent ends without further work.
 */
package com.miterex.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;

import com.miterex.sdk.internal.LogTrackManager;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.storage.SDKInfoManager;
import com.miterex.sdk.model.req.BusinessReq;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogTrackService extends IntentService {
    /**
     * Replaced by a new pool on each intent that finds stored requests.
     */
    ExecutorService pool;
    public LogTrackService() {
        super("LogTrackService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        MiteRexSDKDebug.error(this,"start LogTrackService");
        if (isNetworkAvailable(getApplicationContext())){
            SDKInfoManager.getInstance().initialize(getApplicationContext());
            final ArrayList<BusinessReq> listRequest = SDKInfoManager.getInstance().getAllLog();
            // The check also matters because newFixedThreadPool throws IllegalArgumentException
            // for zero threads.
            if (listRequest.size()>0){
                // One thread per stored request, so all are sent at once; onHandleIntent returns
                // without waiting for them, and the threads end once all are sent.
                pool  = Executors.newFixedThreadPool(listRequest.size());

                for (final BusinessReq businessReq:listRequest) {
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            // For example, 3 stored requests give a 3-thread pool, each thread
                            // sending one request.
                            LogTrackManager.getInstance().logFailEvent(businessReq);
                        }
                    });
                }
                // Stops new submissions but lets the queued sends finish, without blocking this
                // call.
                pool.shutdown();
            }
        }
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
