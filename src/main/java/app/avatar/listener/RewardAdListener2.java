/*
 * Reacts to MengActivity2's rewarded ad through the activity's flags. onRewarded sets adPending,
 * then either unlocks the current item when pendingSave is set or adds pendingReward to the "coin"
 * preference. onAdClose shows the banner again and acts on those flags. At its end it always
 * clears adPending and rewardedFlag, so the next ad starts clean.
 */
package app.avatar.listener;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import ads.mediation.core.AdManager;
import ads.callback.AdHandle;
import app.util.PrefsHelper;
import app.util.ToastHelper;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

import java.util.Timer;

public class RewardAdListener2 implements AdHandle {
    public final MengActivity2 activity;

    public RewardAdListener2(MengActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void onAdClose() {
        AdManager.showBanner(activity, activity.adContainer);
        // Only the first matching branch runs. pendingSave is cleared here so it does not carry
        // into the next ad.
        if (activity.pendingSave) {
            activity.pendingSave = false;
            if (activity.adPending) {
                MengActivity2.showPreviewDialog(activity);
            }
        } else if (activity.pendingReward > 0 && activity.rewardedFlag && !activity.adPending) {
            activity.startCoinTimer(activity.pendingReward / 2);
        } else if (activity.adPending) {
            // existCoin already includes the reward added in onRewarded, so the count runs from
            // existCoin - bean up to existCoin.
            int existCoin = PrefsHelper.getInt2(activity.getApplicationContext(), "coin", 0);
            int bean = activity.pendingReward;
            activity.coinIcon.setBackgroundResource(R.drawable.frame_award);
            activity.coinAnim = (AnimationDrawable) activity.coinIcon.getBackground();
            activity.coinAnim.start();
            activity.animFrame = 0;
            // bean 20 gives a 50 ms period and 20 ticks, about one second in all.
            int rate = 1000 / bean;
            final Timer timer = new Timer();
            timer.schedule(new CoinCountdownTask2(activity, existCoin - bean, bean, timer), rate, rate);
            MediaPlayer tada = MediaPlayer.create(activity, R.raw.tada);
            tada.setOnCompletionListener(MediaPlayer::release);
            tada.start();
        }
        activity.adPending = false;
        activity.rewardedFlag = false;
    }

    @Override
    public void onAdError(int code) {
    }

    @Override
    public void onRewarded(Object obj) {
        obj.toString();
        ToastHelper.showToast(activity, "onRewarded");
        activity.adPending = true;
        if (activity.pendingSave) {
            MengActivity2.unlockCurrentItem(activity);
        } else {
            int bean = PrefsHelper.getInt2(activity.getApplicationContext(), "coin", 0);
            PrefsHelper.putInt2(activity.getApplicationContext(), "coin", bean + activity.pendingReward);
        }
    }

    @Override
    public void onAdFailed() {
        activity.adPending = false;
    }

    @Override
    public void onAdShow() {
    }
}
