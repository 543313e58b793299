/*
 * Failure, reward and close carry the RewardAd, whose destroy ends it; the other events carry
 * nothing.
 */
package app.reward;

/**
 * Events of one rewarded ad, in the order load, open, reward, close; or a failure instead.
 */
public interface RewardAdListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClicked();

    void onAdFailed(int errorCode, RewardAd rewardAd);

    void onAdRewarded(RewardAd rewardAd);

    void onAdClosed(RewardAd rewardAd);
}
