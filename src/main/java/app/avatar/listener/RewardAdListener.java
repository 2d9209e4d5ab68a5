/*
 * Reacts to MengActivity1's rewarded ad through the activity's flags. With hasPending set, a
 * reward unlocks the current item and closing the ad shows the preview. Otherwise a reward adds
 * adRequestType coins to the "coin" preference, and closing the ad animates the shown total up to
 * the new value. The banner is shown again on every close.
 */
package app.avatar.listener;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import ads.mediation.core.AdManager;
import ads.callback.AdHandle;
import app.util.PrefsHelper;
import app.util.ToastHelper;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;

import java.util.Timer;

/**
 * onRewarded sets rewarded, and onAdClose acts on it. onAdClose always clears rewarded and
 * fromLottery at the end, so each ad starts from a clean state.
 */
public class RewardAdListener implements AdHandle {
    public final MengActivity1 activity;

    public RewardAdListener(MengActivity1 activity) {
        this.activity = activity;
    }
    @Override
    public void onAdClose() {
        AdManager.showBanner(activity, activity.adContainer);
        // Only the first matching branch runs. hasPending is cleared here so it does not carry
        // into the next ad.
        if (activity.hasPending) {
            activity.hasPending = false;
            if (activity.rewarded) {
                MengActivity1.showPreview(activity);
            }
        } else if (activity.adRequestType > 0 && activity.fromLottery && !activity.rewarded) {
            activity.startCoinReward(activity.adRequestType / 2);
        } else if (activity.rewarded) {
            // existCoin already includes bean, which onRewarded added, so the count starts at
            // existCoin - bean and ends at existCoin.
            int existCoin = PrefsHelper.getInt2(activity.getApplicationContext(), "coin", 0);
            int bean = activity.adRequestType;
            activity.coinEffect.setBackgroundResource(R.drawable.frame_award);
            activity.coinAnimation = (AnimationDrawable) activity.coinEffect.getBackground();
            activity.coinAnimation.start();
            activity.tickCount = 0;
            // The ticks are spread over about one second: bean 20 gives a 50 ms period and 20
            // ticks.
            int rate = 1000 / bean;
            final Timer timer = new Timer();
            timer.schedule(new CoinCountdownTask(activity, existCoin - bean, bean, timer), rate, rate);
            MediaPlayer tada = MediaPlayer.create(activity, R.raw.tada);
            tada.setOnCompletionListener(MediaPlayer::release);
            tada.start();
        }
        activity.rewarded = false;
        activity.fromLottery = false;
    }

    @Override
    public void onAdError(int code) {
    }

    @Override
    public void onRewarded(Object obj) {
        obj.toString();
        ToastHelper.showToast(activity, "onRewarded");
        activity.rewarded = true;
        if (activity.hasPending) {
            MengActivity1.unlockItem(activity);
        } else {
            // The reward is credited to storage here, and onAdClose only animates the display.
            int bean = PrefsHelper.getInt2(activity.getApplicationContext(), "coin", 0);
            PrefsHelper.putInt2(activity.getApplicationContext(), "coin", bean + activity.adRequestType);
        }
    }

    @Override
    public void onAdFailed() {
        activity.rewarded = false;
    }

    @Override
    public void onAdShow() {
    }
}
