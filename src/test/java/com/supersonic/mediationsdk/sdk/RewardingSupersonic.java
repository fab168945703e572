package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.model.Placement;

/** Test-only ad agent: a video is always available and showing it pays the reward. */
public class RewardingSupersonic extends Supersonic {

    private static final Supersonic STAND_IN = SupersonicFactory.instance;

    /** Puts this agent in the factory, or the stand-in back. */
    public static void install(boolean rewarding) {
        SupersonicFactory.instance = rewarding ? new RewardingSupersonic() : STAND_IN;
    }

    @Override
    public boolean isRewardedVideoAvailable() {
        return true;
    }

    @Override
    public void showRewardedVideo() {
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement("pack", 1));
    }
}
