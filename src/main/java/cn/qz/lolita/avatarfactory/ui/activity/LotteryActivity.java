package cn.qz.lolita.avatarfactory.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.RandomLevelPicker;

import avatar.maker.app.core.event.PlaySoundEvent;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.app.BaseApplication;
import cn.qz.lolita.avatarfactory.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The lottery machine, opened from an editor: one free draw wins a random number of coins, which
 * the editor that opened it counts up ("meng1" for editor 1, "meng2" for editor 2).
 */
public class LotteryActivity extends BaseActivity implements View.OnClickListener {
    public TextView tips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        tips = findViewById(R.id.act_dan_tips);
        findAndBindView(R.id.act_dan_btn_free, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_dan_btn_free) {
            // Disabled at once, so this screen allows only one free draw each time it is opened.
            v.setEnabled(false);
            int coins = new RandomLevelPicker().pickLevel();
            tips.setText(getString(R.string.lottery_won, coins));
            EventBus.getDefault().post(new PlaySoundEvent(openedFromEditor2() ? "meng2" : "meng1", coins));
        }
    }

    /** Whether the editor below this screen is editor 2. */
    private boolean openedFromEditor2() {
        List<Activity> activities = BaseApplication.instance.activities;
        // Walks from the newest activity, so when both editors are alive the nearest one below
        // this screen wins.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) instanceof MengActivity2) {
                return true;
            }
            if (activities.get(i) instanceof MengActivity1) {
                return false;
            }
        }
        // If neither editor is in the list, the coins go to editor 1.
        return false;
    }
}
