package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

/**
 * Stand-in for the Supersonic rewarded video and offer wall agent. The ad service is not rebuilt:
 * nothing is ever available and nothing is shown or paid. It keeps the listeners the app sets.
 */
public class Supersonic {

    protected RewardedVideoListener rewardedVideoListener;
    protected OfferwallListener offerwallListener;

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void removeRewardedVideoListener() {
        rewardedVideoListener = null;
    }

    public void removeOfferwallListener() {
        offerwallListener = null;
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
    }

    public boolean isRewardedVideoAvailable() {
        return false;
    }

    public boolean isOfferwallAvailable() {
        return false;
    }

    public void showRewardedVideo() {
    }

    public void showOfferwall() {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void release(Activity activity) {
    }
}
