/*
 * Handles taps on MengActivity1's btn_loose_group and btn_exchange_group. The first starts a
 * rewarded ad, and the second pays the node's price in stored coins. Every tap plays the click
 * sound first, and any other view id does nothing more.
 */
package app.avatar.listener;

import android.view.View;

import ads.mediation.core.AdManager;

import avatar.maker.app.core.event.PlaySoundEvent;
import app.util.PrefsHelper;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import org.greenrobot.eventbus.EventBus;

/**
 * 看激励广告或扣金币的按钮监听器
 */
public class CoinPurchaseClickListener implements View.OnClickListener {
    public final MengActivity1 activity;
    public final DataNode node;

    public CoinPurchaseClickListener(MengActivity1 activity, DataNode node) {
        this.activity = activity;
        this.node = node;
    }

    @Override
    public void onClick(View view) {
        activity.playSound(activity.clickSoundOn, activity.clickSoundId);
        switch (view.getId()) {
            case R.id.btn_loose_group:
                // hasPending records whether an ad was ready. RewardAdListener reads it to unlock
                // the item on reward and to show the preview when the ad closes.
                activity.hasPending = AdManager.isAdReady();
                MengActivity1.showRewardAd(activity, 0);
                break;
            case R.id.btn_exchange_group:
                // The price is taken from the "coin" preference and written back before the item
                // is unlocked and the preview is shown.
                int coin = PrefsHelper.getInt2(activity, "coin", 0) - node.getPrice();
                PrefsHelper.putInt2(activity, "coin", coin);
                activity.dataRepository.showCoins(coin + "", activity.coinText);
                EventBus.getDefault().post(new PlaySoundEvent(activity.getClass().toString(), coin));
                MengActivity1.unlockItem(activity);
                MengActivity1.showPreview(activity);
                break;
            default:
                break;
        }
    }
}
