/*
 * Runs the home screen's features through real MainActivity instances built by Robolectric, one
 * per test. The protocol dialog is posted to show about a second after start. Agreeing stores
 * protocol = 1 in a private preferences file and requests permissions, whose grant or denial the
 * tests answer by calling onRequestPermissionsResult directly. Button tests follow each started
 * intent, or read its action and URI, to check which screen or store page opens. The remaining
 * tests cover the ad-click warning shown on every resume until acknowledged, the click-sound
 * event, the save folders made in the background, and the ad views being destroyed with the
 * activity.
 */
package cn.qz.lolita.avatarfactory.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.mediation.core.AdManager;
import app.ui.dialog.AdDialog;
import app.ui.dialog.RateDialog;
import app.ui.dialog.SoundDialog;
import app.ui.dialog.protocol.ProtocolDialog;
import avatar.maker.app.core.event.ClickSoundToggleEvent;

import cn.qz.lolita.avatarfactory.AppTestBase;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.bean.AdsDataSupport;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs, each through the real MainActivity. */
public class MainActivityTest extends AppTestBase {

    /**
     * Window focus is given as well as setup, so the screen reaches the state a user sees.
     */
    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    /**
     * Reads 0 until the protocol is agreed and 1 afterwards.
     */
    private static int protocol() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("HuaweiAdsSdkSharedPreferences", Context.MODE_PRIVATE).getInt("protocol", 0);
    }

    /**
     * Advances the main looper by 1000 ms so the delayed dialog is shown; the cast fails if the
     * latest dialog is another kind.
     */
    private static ProtocolDialog protocolDialogAfterOneSecond() {
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return (ProtocolDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startReachesHomeWithTheProtocolDialogAfterOneSecond() {
        // Starting from the package's launch intent makes the test go through the splash screen as
        // the launcher does.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashLogo splash = Robolectric.buildActivity(SplashLogo.class, launch).setup().get();
        MainActivity home = follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, home.findViewById(R.id.splash_image).getVisibility());
        // No dialog has shown at 900 ms; the helper then advances another 1000 ms, and by then it
        // is showing.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        ProtocolDialog dialog = protocolDialogAfterOneSecond();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.protocol_content), dialog.contentView.getText().toString());
    }

    @Test
    public void menuShowsTheProtocolOnlyUntilAgreed() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_protocol);
        ProtocolDialog dialog = (ProtocolDialog) ShadowDialog.getLatestDialog();
        dialog.agreeButton.performClick();
        assertEquals(1, protocol());
        // Once the protocol is agreed, the menu item opens nothing new: the latest dialog is still
        // the dismissed one.
        shadowOf(home).clickMenuItem(R.id.menu_protocol);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void agreeRequestsThePermissionsAndAGrantGoesOn() {
        MainActivity home = home();
        protocolDialogAfterOneSecond().agreeButton.performClick();
        // Since Android 10 the app writes only its own folder, so storage is not asked for.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // Exactly these four permissions are asked, in this order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(asked));
        Dialog protocolDialog = ShadowDialog.getLatestDialog();
        // Request code 1 with every result 0, which is PERMISSION_GRANTED, opens no dialog and
        // keeps home open.
        home.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0, 0});
        assertEquals(protocolDialog, ShadowDialog.getLatestDialog());
        assertFalse(home.isFinishing());
    }

    @Test
    public void denialOffersTheSettingsScreenOrExit() {
        MainActivity home = home();
        protocolDialogAfterOneSecond().agreeButton.performClick();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Taking it here leaves the settings intent as the next one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        int[] denied = {PackageManager.PERMISSION_DENIED, 0, 0, 0};
        // Only the first permission is denied, and that is enough to bring up the choice dialog.
        home.onRequestPermissionsResult(1, asked, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens the app's details screen for this package.
        assertEquals(Uri.parse("package:" + home.getPackageName()), settings.getData());
        // A second denial is answered with the negative button, which finishes home.
        home.onRequestPermissionsResult(1, asked, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void cancelClosesHome() {
        MainActivity home = home();
        // Cancel finishes home and leaves the protocol unagreed.
        protocolDialogAfterOneSecond().cancelButton.performClick();
        assertTrue(home.isFinishing());
        assertEquals(0, protocol());
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp")
    public void inChinaTheUserProtocolLinksToThePrivacyPolicy() {
        MainActivity home = home();
        ProtocolDialog dialog = protocolDialogAfterOneSecond();
        String appName = home.getString(R.string.app_name);
        // The zh-rCN qualifier selects the user protocol text, formatted with the app's name.
        assertEquals(home.getString(R.string.user_protocol_content, appName), dialog.contentView.getText().toString());
        Spanned content = (Spanned) dialog.contentView.getText();
        // Finds the four-character privacy-policy phrase and clicks the ClickableSpan over it.
        // That click opens an AlertDialog with the privacy text.
        int privacy = content.toString().indexOf("隐私政策");
        content.getSpans(privacy, privacy + 4, ClickableSpan.class)[0].onClick(dialog.contentView);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        TextView message = policy.findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.user_protocol_privacy_content, appName), message.getText().toString());
        assertEquals(home.getString(R.string.agree), dialog.agreeButton.getText().toString());
    }

    @Test
    public void createOpensEditorOneWithTheDefaultLook() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.create).performClick();
        // peekNextStartedActivity leaves the intent in place so that follow can start the editor
        // from it.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals("create", intent.getStringExtra("key"));
        MengActivity1 editor = follow(home, MengActivity1.class);
        // The editor loads its pages on a worker thread; it is open once its pager has them.
        waitFor(() -> editor.pager.getAdapter() != null);
    }

    @Test
    public void transformOpensTheGallery() {
        MainActivity home = home();
        home.findViewById(R.id.transform).performClick();
        // The gallery opened by transform is still running after it starts.
        assertFalse(follow(home, PhotoActivity.class).isFinishing());
    }

    @Test
    public void loadDialogCloseQuitsHome() {
        MainActivity home = home();
        home.findViewById(R.id.load).performClick();
        SoundDialog dialog = (SoundDialog) ShadowDialog.getLatestDialog();
        // The load button opens a SoundDialog; its close button then finishes home.
        assertFalse(home.isFinishing());
        dialog.findViewById(R.id.close).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateCloseOpensTheAppsStorePage() {
        MainActivity home = home();
        home.findViewById(R.id.rate).performClick();
        ((RateDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.close).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Closing the rate dialog opens the store's details page for the app's package id.
        assertEquals(Uri.parse("market://details?id=cn.qz.lolita.avatarfactory"), intent.getData());
    }

    @Test
    public void moreAppsOpensTheStoreSearch() {
        MainActivity home = home();
        home.findViewById(R.id.fb).performClick();
        // The fb button opens a store search for the publisher.
        assertEquals(Uri.parse("market://search?q=pub:Example Studio"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void storeLinksToastWhenNoStoreAnswers() {
        // With checkActivities on, starting an intent that no activity resolves throws, so both
        // store links fall back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity home = home();
        home.findViewById(R.id.fb).performClick();
        assertEquals("No Play Store.", ShadowToast.getTextOfLatestToast());
        // The reset keeps the second check from passing on the first toast.
        ShadowToast.reset();
        home.findViewById(R.id.rate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertEquals("No Play Store.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingListTurnsTheServerCheckOn() {
        MainActivity home = home();
        home.findViewById(R.id.setting).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // The settings list holds a single item, and clicking it stores CheckServer as true and
        // shows a confirming toast.
        assertEquals(1, list.getListView().getCount());
        assertEquals(home.getString(R.string.text_check), list.getListView().getItemAtPosition(0));
        list.getListView().performItemClick(null, 0, 0);
        assertTrue(home.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE).getBoolean("CheckServer", false));
        assertEquals(home.getString(R.string.check_server_on), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adClickGuardWarnsOnEachResumeUntilAcknowledged() {
        AdsDataSupport row = new AdsDataSupport();
        // An ad record with a first click 60 s ago and two clicks is saved before home starts, so
        // the warning shows during setup.
        row.setmAdFirstClickedTime(System.currentTimeMillis() - 60000);
        row.setmAdClickedNum(2);
        row.save();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AdDialog warning = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        controller.pause().resume();
        // Each resume shows a fresh warning dialog.
        assertTrue(ShadowDialog.getLatestDialog() != warning);
        // Once the warning is acknowledged with btn_yes, it closes. After the reset, the next
        // resume leaves no dialog at all.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.reset();
        controller.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void clickSoundFollowsTheToggleEvent() {
        MainActivity home = home();
        // The click sound starts on and follows a ClickSoundToggleEvent posted on the event bus.
        assertTrue(home.clickIsSong);
        EventBus.getDefault().post(new ClickSoundToggleEvent(false));
        assertFalse(home.clickIsSong);
    }

    @Test
    public void startupTaskMakesTheSaveFolders() throws Exception {
        MainActivity home = home();
        File scenes = new File(home.faceDirPath + "2");
        // The scenes folder, faceDirPath with "2" appended, appears in the background, so the test
        // waits for it before checking the face folder.
        waitFor(scenes::isDirectory);
        assertTrue(new File(home.faceDirPath).isDirectory());
    }

    @Test
    public void destroyDestroysTheAdViews() {
        // The anonymous stubs set these flags when destroy is called on them.
        boolean[] destroyed = new boolean[2];
        AdManager.bannerView = new UnifiedBannerView() {
            @Override
            public void destroy() {
                destroyed[0] = true;
            }
        };
        AdManager.interstitialAD = new UnifiedInterstitialAD() {
            @Override
            public void destroy() {
                destroyed[1] = true;
            }
        };
        try {
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
        } finally {
            AdManager.bannerView = null;
            AdManager.interstitialAD = null;
        }
        assertTrue(destroyed[0] && destroyed[1]);
    }
}
