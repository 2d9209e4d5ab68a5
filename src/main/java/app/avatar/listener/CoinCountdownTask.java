/*
 * Counts the shown coin total up by one on each Timer tick for MengActivity1, using the activity's
 * tickCount as the shared counter, which must be 0 when the task is scheduled. After end ticks it
 * restores the coin image on the UI thread through coinEffect.post, stops coinAnimation and
 * cancels the Timer passed in.
 */
package app.avatar.listener;

import avatar.maker.app.core.event.PlaySoundEvent;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class CoinCountdownTask extends TimerTask {
    public final MengActivity1 activity;
    public final int start;
    public final int end;
    public final Timer timer;

    public CoinCountdownTask(MengActivity1 activity, int start, int end, Timer timer) {
        this.activity = activity;
        this.start = start;
        this.end = end;
        this.timer = timer;
    }

    // 每次递增显示的金币数，到达次数后停止动画和计时器
    @Override
    public void run() {
        // Example: with start 100 and end 20, the first tick shows 101 and the twentieth shows
        // 120, which raises tickCount to 20 and stops the task.
        int coin = activity.tickCount + start;
        activity.dataRepository.showCoins(coin + 1 + "", activity.coinText);
        EventBus.getDefault().post(new PlaySoundEvent(activity.getClass().toString(), coin + 1));
        activity.tickCount++;
        if (activity.tickCount >= end) {
            activity.coinEffect.post(new Runnable() {
                @Override
                public void run() {
                    activity.coinEffect.setBackgroundResource(R.mipmap.v2);
                }
            });
            activity.coinAnimation.stop();
            timer.cancel();
        }
    }
}
