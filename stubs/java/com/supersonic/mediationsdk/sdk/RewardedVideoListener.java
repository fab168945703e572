package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

/**
 * Stand-in for the Supersonic rewarded video callbacks the activities implement.
 */
public interface RewardedVideoListener {

    void onRewardedVideoInitSuccess();

    void onRewardedVideoInitFail(SupersonicError supersonicError);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onVideoAvailabilityChanged(boolean available);

    void onVideoStart();

    void onVideoEnd();

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoShowFail(SupersonicError supersonicError);
}
