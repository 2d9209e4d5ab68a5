/*
 * Checks the editor's coins through Robolectric: the lottery button and its fifteen-minute
 * cooldown, coin rewards, paying for locked props, and events sent by other screens. Coins are
 * read both from the "coin" preference and from the coin label. The cooldown comes from the
 * "preClickTime" long preference, which some tests set before opening the editor to pick the start
 * state. Dialogs are found through ShadowDialog, toasts through ShadowToast, and events go through
 * the default EventBus. The static AdManager.rewardReady flag decides whether a rewarded video is
 * offered or the ad_not_ready toast shows.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import ads.mediation.core.AdManager;

import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.ImagePreviewDialog;
import app.ui.dialog.UnlockDialog;
import app.util.PrefsHelper;

import avatar.maker.app.core.event.ClickSoundToggleEvent;
import avatar.maker.app.core.event.CooldownEvent;
import avatar.maker.app.core.event.MusicToggleEvent;
import avatar.maker.app.core.event.PlaySoundEvent;

import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.bean.UnLock2DataSupport;
import cn.qz.lolita.avatarfactory.gson.DataNode;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lottery and its cooldown, coins, unlocking, and the other screens' events. */
public class MengActivity2CoinsTest extends Editor2TestBase {

    static int coins() {
        // Returns 0 when the coin preference has never been written.
        return PrefsHelper.getInt2(app(), "coin", 0);
    }

    /** Waits for the coin timer (real time, about a second) to show this many coins. */
    static void coinsShown(MengActivity2 activity, int count) {
        // The wait ends only when the label and the stored count both equal count, so the number
        // must be shown and saved alike.
        waitFor(() -> (count + "").equals(activity.coinText.getText().toString()) && coins() == count);
    }

    static int lotteryButton(MengActivity2 activity) {
        // Gives the resource the lottery button's background came from: R.drawable.br while the
        // lottery is open, R.mipmap.br_1 during the cooldown.
        return shadowOf(activity.bgButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void lotteryGivesFiveFreeCoinsAndStartsTheCooldown() {
        MengActivity2 activity = open(fromEditor1());
        assertEquals(R.drawable.br, lotteryButton(activity));
        activity.bgButton.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof ChoiceDialog);
        // The OK button takes the free draw: the dialog closes, the button turns to br_1 and the
        // draw time is stored.
        choice.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(choice.isShowing());
        assertEquals(R.mipmap.br_1, lotteryButton(activity));
        // The stored draw time must lie within 5 s of now; this stored time is what the cooldown
        // counts from.
        assertTrue(System.currentTimeMillis() - PrefsHelper.getLong2(app(), "preClickTime", 0) < 5000);
        coinsShown(activity, 5);
    }

    @Test
    public void lotteryVideoGivesTenCoinsOnlyWhenAVideoIsReady() {
        MengActivity2 activity = open(fromEditor1());
        activity.bgButton.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // With no video ready, the video button only toasts ad_not_ready: the dialog stays open
        // and preClickTime stays 0, so no cooldown starts.
        AdManager.rewardReady = false;
        choice.findViewById(R.id.dialog_btn_no).performClick();
        assertEquals(activity.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast());
        assertTrue(choice.isShowing());
        assertEquals(0, PrefsHelper.getLong2(app(), "preClickTime", 0));

        AdManager.rewardReady = true;
        choice.findViewById(R.id.dialog_btn_no).performClick();
        assertFalse(choice.isShowing());
        // The ready video closes the dialog; its reward, announced by the "onRewarded" toast, is
        // 10 coins.
        assertEquals("onRewarded", ShadowToast.getTextOfLatestToast());
        coinsShown(activity, 10);
    }

    @Test
    public void lotteryWaitsFifteenMinutesButNoLonger() {
        // A draw one minute ago is well inside fifteen minutes, so the editor opens showing br_1
        // and a click opens no dialog.
        PrefsHelper.putLong2(app(), "preClickTime", System.currentTimeMillis() - 60000);
        MengActivity2 activity = open(fromEditor1());
        assertEquals(R.mipmap.br_1, lotteryButton(activity));
        activity.bgButton.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // 2^32 ms (49.7 days) and a minute later the cooldown is long over.
        PrefsHelper.putLong2(app(), "preClickTime", System.currentTimeMillis() - (1L << 32) - 60000);
        // CooldownEvent makes the editor check preClickTime again. Cut to 32 bits, this gap would
        // read as 60000 ms, the same minute as before. The button going back to br shows that the
        // full long difference is used.
        EventBus.getDefault().post(new CooldownEvent("editor 1"));
        assertEquals(R.drawable.br, lotteryButton(activity));
        activity.bgButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
    }

    @Test
    public void miniLotteryWinsAreCountedUpHere() {
        MengActivity2 activity = open(fromEditor1());
        activity.findViewById(R.id.dialog_game).performClick();
        // follow gives the LotteryActivity the click started; its free draw writes the win into
        // the tip text.
        LotteryActivity lottery = follow(activity, LotteryActivity.class);
        lottery.findViewById(R.id.act_dan_btn_free).performClick();
        // Only the tip's digits are kept, so a tip containing 12 gives 12; the editor began with 0
        // coins, so its total must equal the win.
        int won = Integer.parseInt(((TextView) lottery.findViewById(R.id.act_dan_tips)).getText().toString().replaceAll("\\D", ""));
        coinsShown(activity, won);
    }

    static DataNode crown(MengActivity2 activity) {
        // Item 3 of the props page is the locked prop whose cell, tapped as PROPS 3, opens the
        // unlock dialog.
        return (DataNode) ((ImageViewFragment) activity.pageAdapter.getItem(PROPS)).getAdapter().getItem(3);
    }

    @Test
    public void lockedItemIsBoughtWithCoinsForGood() {
        PrefsHelper.putInt2(app(), "coin", 40);
        ActivityController<MengActivity2> controller = start(fromEditor1());
        MengActivity2 activity = controller.get();
        tapItem(activity, PROPS, 3);
        UnlockDialog unlock = (UnlockDialog) ShadowDialog.getLatestDialog();
        // The exchange costs 30 coins here: 40 before and 10 after, and the label must agree once
        // the looper has run.
        unlock.findViewById(R.id.btn_exchange_group).performClick();
        assertEquals(10, coins());
        coinsShownOnly(activity, "10");
        // Buying also adds the prop's big image to the scene and opens its preview.
        assertTrue(scene().contains("deco/b/d03.png"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
        // The newest unlock record, ordered by unLockTime descending, names the small image of the
        // same prop.
        assertEquals("deco/s/d03.png", LitePal.order("unLockTime desc").find(UnLock2DataSupport.class).get(0).getName());

        controller.pause().stop().destroy();
        // A fresh editor opened after this one is destroyed still sees the prop unlocked, so the
        // unlock outlives the activity.
        assertFalse(crown(open(fromEditor1())).isLock());
    }

    @Test
    public void lockedItemIsUnlockedByAVideoWhenCoinsAreShort() {
        MengActivity2 activity = open(fromEditor1());
        tapItem(activity, PROPS, 3);
        UnlockDialog unlock = (UnlockDialog) ShadowDialog.getLatestDialog();
        // With 0 coins the exchange button is disabled; the video button unlocks the prop and adds
        // it, leaving coins at 0.
        assertFalse(unlock.findViewById(R.id.btn_exchange_group).isEnabled());
        unlock.findViewById(R.id.btn_loose_group).performClick();
        assertEquals(0, coins());
        assertFalse(crown(activity).isLock());
        assertTrue(scene().contains("deco/b/d03.png"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
    }

    @Test
    public void lockedItemWithoutCoinsOrVideoSaysSo() {
        MengActivity2 activity = open(fromEditor1());
        AdManager.rewardReady = false;
        tapItem(activity, PROPS, 3);
        // With neither coins nor a video, no dialog opens at all: only the ad_not_ready toast
        // shows, and the prop is not added.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast());
        assertFalse(scene().contains("deco/b/d03.png"));
    }

    @Test
    public void otherScreensTogglesCoinsAndCooldownReachTheEditor() {
        ActivityController<MengActivity2> controller = start(fromEditor1());
        MengActivity2 activity = controller.get();
        assertTrue(activity.bgMusic.isPlaying());
        controller.pause();
        // The music event arrives while the editor is paused, and the music must stay off after
        // resume.
        EventBus.getDefault().post(new MusicToggleEvent(false));
        controller.resume();
        assertFalse(activity.bgMusic.isPlaying());

        EventBus.getDefault().post(new ClickSoundToggleEvent(false));
        // Clears the recorded sounds first, so only the tab click below is checked for the click
        // sound.
        shadowOf(activity.soundPool).clearPlayed();
        activity.findViewById(3000 + PROPS).performClick();
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.click));

        // The PlaySoundEvent carrying 7 sets the coin label to 7, checked once the main looper has
        // idled.
        EventBus.getDefault().post(new PlaySoundEvent("editor 1", 7));
        coinsShownOnly(activity, "7");
        PrefsHelper.putLong2(app(), "preClickTime", System.currentTimeMillis());
        // With the draw time set to now, the event alone turns the button to br_1 without
        // reopening the editor.
        EventBus.getDefault().post(new CooldownEvent("editor 1"));
        assertEquals(R.mipmap.br_1, lotteryButton(activity));
    }

    static void coinsShownOnly(MengActivity2 activity, String text) {
        // Idles the main looper so posted updates reach the label; unlike coinsShown, it checks
        // only the text and does not wait in real time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, activity.coinText.getText().toString());
    }
}
