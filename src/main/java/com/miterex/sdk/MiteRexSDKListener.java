package com.miterex.sdk;

import com.miterex.sdk.model.res.UserInfo;

/**
 * Callbacks from the SDK to the game.
 */
public interface MiteRexSDKListener {
    void onDetectUtmSource(String source);

    /**
     * MiteRexSDK.onActivityResult calls this with the cached user and token after login.
     */
    void onLoggedIn(UserInfo userInfo, String token);

    void onPaymentResult(boolean success);

    void onLoggedOut();

    void onShouldResumeGame();
}
