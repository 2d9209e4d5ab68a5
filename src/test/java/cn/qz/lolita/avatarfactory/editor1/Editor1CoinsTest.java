/*
 * Checks editor 1's coin features end to end: the lottery button's cooldown and its two choices,
 * the count-up of the coin display, the lottery screen's draw, and unlocking locked parts with
 * coins or a video. The helpers read the balance from the "coin" preference, backdate the
 * lottery's last tap in the preference store, and open the lottery with the dialog record reset.
 * AdManager.rewardReady is set to true before each test and decides whether a video can be shown;
 * some tests clear it to take the no-video paths.
 */
package cn.qz.lolita.avatarfactory.editor1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.mediation.core.AdManager;
import app.ui.dialog.ImagePreviewDialog;
import app.ui.dialog.UnlockDialog;
import app.util.PrefsHelper;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.bean.UnLock1DataSupport;
import cn.qz.lolita.avatarfactory.ui.activity.LotteryActivity;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lottery and its cooldown, coin rewards, locked parts, LotteryActivity. */
public class Editor1CoinsTest extends Editor1Base {
    /**
     * One minute in milliseconds, kept as a long so that sums like 2^32 ms plus minutes do not
     * overflow an int.
     */
    static final long MINUTE = 60 * 1000L;

    static int coins(MengActivity1 m) {
        return PrefsHelper.getInt2(m, "coin", 0);
    }

    /** Waits for the count-up (Timer threads) to reach `count` on screen. */
    static void shows(MengActivity1 m, int count) {
        // Both the shown text and the stored count must match, because the stored value is final
        // at once while the Timer threads are still counting the text up; waitFor fails after ten
        // seconds.
        waitFor(() -> m.coinText.getText().toString().equals("" + count) && coins(m) == count);
    }

    static void lastLotteryTap(long ago) {
        // commit writes synchronously, so the editor reads the new time on the next tap; a
        // negative ago puts the tap in the future.
        prefs().edit().putLong("preClickTime", System.currentTimeMillis() - ago).commit();
    }

    static Dialog lottery(MengActivity1 m) {
        // Resetting first makes a null result mean that this tap showed no dialog, rather than
        // returning an earlier one.
        ShadowDialog.reset();
        click(m, R.id.ib_action_lottery);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLotteryOffersItsChoiceOnlyOutsideTheFifteenMinuteWindow() {
        MengActivity1 m = open();
        lastLotteryTap(14 * MINUTE);
        // Fourteen minutes is inside the fifteen-minute window, so the tap shows nothing.
        assertNull(lottery(m));
        lastLotteryTap(16 * MINUTE);
        assertTrue(lottery(m).isShowing());
        // A last tap a minute in the future also opens the choice rather than blocking it.
        lastLotteryTap(-MINUTE);
        assertTrue(lottery(m).isShowing());
        // 2^32 ms (49.7 days) and 5 minutes ago is long past
        lastLotteryTap((1L << 32) + 5 * MINUTE);
        assertTrue(lottery(m).isShowing());
    }

    @Test
    public void theVideoChoiceGivesTenCoinsCountedUpAndStartsTheCooldown() {
        MengActivity1 m = open();
        Dialog choice = lottery(m);
        // dialog_btn_no is the video choice here: with a reward ready it closes the dialog, stores
        // 10 coins at once, and then counts the display up to them.
        choice.findViewById(R.id.dialog_btn_no).performClick();
        assertFalse(choice.isShowing());
        assertEquals(10, coins(m));
        shows(m, 10);
        // The cooldown starts from the time stored now, and the button shows the br_1 image used
        // while the cooldown runs.
        assertTrue(System.currentTimeMillis() - prefs().getLong("preClickTime", 0) < MINUTE);
        assertEquals(R.mipmap.br_1, shadowOf(m.lotteryButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void withNoVideoReadyTheChoiceStaysOpenAndNoCooldownStarts() {
        MengActivity1 m = open();
        AdManager.rewardReady = false;
        Dialog choice = lottery(m);
        choice.findViewById(R.id.dialog_btn_no).performClick();
        assertTrue(choice.isShowing());
        // Without a video the tap only toasts: no preClickTime is written (it reads back as the
        // default 0) and no coins are added.
        assertEquals(m.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getLong("preClickTime", 0));
        assertEquals(0, coins(m));
    }

    @Test
    public void theFreeChoiceCountsUpFiveCoins() {
        PrefsHelper.putInt2(RuntimeEnvironment.getApplication(), "coin", 3);
        MengActivity1 m = open();
        Dialog choice = lottery(m);
        choice.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(choice.isShowing());
        assertTrue(m.coinEffect.getBackground() instanceof AnimationDrawable);
        // The 3 stored coins plus the free choice's 5 give 8; the coin effect's animation ends on
        // the v2 image.
        shows(m, 8);
        waitFor(() -> shadowOf(m.coinEffect.getBackground()).getCreatedFromResId() == R.mipmap.v2);
    }

    @Test
    public void aVideoClosedBeforeItsRewardStillGivesHalfTheCoins() {
        MengActivity1 m = open();
        // what the lottery's video choice sets; then the SDK reports the video closed with no reward
        m.fromLottery = true;
        m.adRequestType = 10;
        m.adHandle.onAdClose();
        // Half of the video choice's 10 coins is 5.
        shows(m, 5);
    }

    @Test
    public void theCooldownCountsDownThenTheButtonComesBack() {
        lastLotteryTap(5 * MINUTE);
        MengActivity1 m = open();
        assertEquals(R.mipmap.br_1, shadowOf(m.lotteryButton.getBackground()).getCreatedFromResId());
        // the phone tells a shown window's views that it is visible, which starts the Chronometer; the host does not
        m.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // 15 - 5 = 10 minutes remain, so after one tick the text reads 10:00 or just under it,
        // depending on where the second boundary falls.
        idle(1100);
        assertTrue(m.cooldownTimer.getText().toString().matches("10:00|09:[0-5]\\d"));
        // Moving the last tap back to 15 minutes ago ends the cooldown at the next tick: the text
        // is cleared and the button animates again.
        lastLotteryTap(15 * MINUTE);
        idle(1100);
        assertEquals("", m.cooldownTimer.getText().toString());
        assertTrue(m.lotteryButton.getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void theLotteryScreensDrawIsCountedUpInEditor1() {
        MengActivity1 m = open();
        click(m, R.id.ib_action_lotteryMini);
        LotteryActivity lottery = follow(m, LotteryActivity.class);
        lottery.findViewById(R.id.act_dan_btn_free).performClick();
        assertFalse(lottery.findViewById(R.id.act_dan_btn_free).isEnabled());
        String won = ((TextView) lottery.findViewById(R.id.act_dan_tips)).getText().toString();
        // Stripping every non-digit from the tips leaves the number of coins won, which editor 1
        // must count up to from 0.
        shows(m, Integer.parseInt(won.replaceAll("\\D", "")));
    }

    @Test
    public void aLockedPartBoughtWithCoinsIsWornPreviewedAndStaysUnlockedWithItsOtherStyle() {
        PrefsHelper.putInt2(RuntimeEnvironment.getApplication(), "coin", 30);
        // Built straight from an intent with the create key so the controller can be destroyed
        // before the second editor opens.
        ActivityController<MengActivity1> first = Robolectric.buildActivity(MengActivity1.class, new Intent().putExtra("key", "create")).setup();
        MengActivity1 m = ready(first.get());
        tap(m, HAIR, 2);
        // Hair item 2 is locked: tapping it opens the unlock dialog and leaves h01 on layer 4.
        assertEquals("hair/b/h01.png", part(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchange_group).performClick();
        // 30 - 10 shows that the exchange took 20 coins, after which h02 is worn and its preview
        // is shown.
        assertEquals(10, coins(m));
        assertEquals("hair/b/h02.png", part(4));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
        List<UnLock1DataSupport> records = LitePal.order("unLockTime desc").find(UnLock1DataSupport.class);
        // Two unlock records are stored in LitePal, one for each hair style.
        assertEquals(2, records.size());
        assertTrue(records.toString().contains("hair/s/h02.png"));
        assertTrue(records.toString().contains("hair2/s/h02.png"));
        // the next editor reads the records, for both styles
        first.pause().stop().destroy();
        MengActivity1 again = open();
        assertFalse(((ImageViewFragment) again.pageAdapter.getItem(HAIR)).dataNodes.get(2).isLock());
        // toggle_button switches the hair page to its other style, whose item 2 the second record
        // has unlocked.
        click(again, R.id.toggle_button);
        assertEquals("hair2/s/h02.png", ((ImageViewFragment) again.pageAdapter.getItem(HAIR)).dataNodes.get(2).getLog());
        assertFalse(((ImageViewFragment) again.pageAdapter.getItem(HAIR)).dataNodes.get(2).isLock());
    }

    @Test
    public void aLockedPartIsUnlockedByAVideoWhenCoinsAreShort() {
        PrefsHelper.putInt2(RuntimeEnvironment.getApplication(), "coin", 5);
        MengActivity1 m = open();
        tap(m, HAIR, 2);
        UnlockDialog unlock = (UnlockDialog) ShadowDialog.getLatestDialog();
        // 5 coins fall short of the price, so the exchange button is disabled and the video button
        // unlocks the part instead.
        assertFalse(unlock.findViewById(R.id.btn_exchange_group).isEnabled());
        unlock.findViewById(R.id.btn_loose_group).performClick();
        assertEquals("hair/b/h02.png", part(4));
        assertEquals(5, coins(m));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
        // The part is worn and the balance is unchanged; hasPending is false after the unlock.
        assertFalse(m.hasPending);
    }

    @Test
    public void withCoinsShortAndNoVideoALockedPartSaysTheVideoIsNotReady() {
        MengActivity1 m = open();
        AdManager.rewardReady = false;
        tap(m, HAIR, 2);
        // With no coins and no video, no unlock dialog appears and the worn hair is kept.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(m.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast());
        assertEquals("hair/b/h01.png", part(4));
    }
}
