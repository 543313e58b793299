/*
 * The object each RewardAdListener callback hands back for the ad it concerns.
 */
package app.reward;

/**
 * A rewarded ad loaded for one placement, shown once and then destroyed. The ad networks'
 * stand-ins hold nothing for it, so destroying it has nothing to release.
 */
public class RewardAd {

    public void destroy() {
    }
}
