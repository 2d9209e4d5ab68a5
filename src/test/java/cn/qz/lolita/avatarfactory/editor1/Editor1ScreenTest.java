/*
 * Opens editor 1 in several ways and checks what its screen shows, from config loading to events
 * sent by other screens. Parts are read by layer: 0 background, 1 back hair, 2 face, 3 clothes, 4
 * hair. The tests cover the five tabs and pages, reopening a saved design by its key, tab icons
 * and the colour button following the page, and a design and its drag surviving recreate. They
 * also check that input is ignored while loading. Two tests hold the asset manager's monitor to
 * keep the config load waiting while they act.
 */
package cn.qz.lolita.avatarfactory.editor1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.util.BitmapLoader;
import app.util.PrefsHelper;
import avatar.maker.app.core.event.ClickSoundToggleEvent;
import avatar.maker.app.core.event.CooldownEvent;
import avatar.maker.app.core.event.FinishEvent;
import avatar.maker.app.core.event.MusicToggleEvent;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening, tabs and pages, state restore and events. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Editor1ScreenTest extends Editor1Base {

    /**
     * The cast fails if the view shows anything other than a BitmapDrawable.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void createOpensTheConfigsTabsWithTheDefaultLookMusicAndCoins() {
        // The coin count is stored before the editor opens, so the coin text must be read at
        // creation.
        PrefsHelper.putInt2(RuntimeEnvironment.getApplication(), "coin", 7);
        MengActivity1 m = open();
        assertEquals(5, m.tabContainer.getChildCount());
        // Tab views get the id 3000 plus their page index and carry that index as their
        // parent_index tag.
        assertEquals(HAIR, m.findViewById(3000 + HAIR).getTag(R.id.parent_index));
        assertEquals(5, m.pager.getAdapter().getCount());
        assertEquals("bg/bg01.png", part(0));
        assertEquals("face/b/f01.png", part(2));
        assertEquals("hair/b/h01.png", part(4));
        assertEquals("hair/b/h01_back.png", part(1));
        assertEquals("clothes/b/c01.png", part(3));
        // The opening page shows the nocolor colour button.
        assertEquals(R.mipmap.nocolor, shadowOf(m.colorButton.getDrawable()).getCreatedFromResId());
        assertEquals("7", m.coinText.getText().toString());
        assertTrue(m.bgMusic.isPlaying());
    }

    @Test
    public void anEditorOpenedToEditASavedAvatarShowsThatDesign() {
        // A first editor picks face item 1 and saves its design under photo1.jpg in its face
        // folder. It is destroyed before a second editor opens with fromMain and that key.
        ActivityController<MengActivity1> first = Robolectric.buildActivity(MengActivity1.class, new Intent().putExtra("key", "create")).setup();
        tap(ready(first.get()), FACE, 1);
        String key = first.get().faceDirPath + "/photo1.jpg";
        first.get().saveDesign(key);
        first.pause().stop().destroy();
        Intent edit = new Intent().putExtra("fromMain", true).putExtra("Key", key);
        MengActivity1 m = ready(Robolectric.buildActivity(MengActivity1.class, edit).setup().get());
        assertEquals("face/b/f02.png", part(2));
        // The reopened editor keeps the key, so its next save goes to the same file.
        assertEquals(key, m.currentKey);
    }

    @Test
    public void aTabOrSwipeShowsItsPageMarksItsIconAndSlidesTheStyleToggleForPagesWithTwoStyles() {
        MengActivity1 m = open();
        m.tabIcons[HAIR].performClick();
        idle(1500);
        assertEquals(HAIR, m.pager.getCurrentItem());
        // The current tab shows its pressed "_p" icon and the other tabs their plain icons.
        assertTrue(shown(m.tabIcons[HAIR]).sameAs(BitmapLoader.loadIcon(m, "icon/tab/hair_p.png")));
        assertTrue(shown(m.tabIcons[BG]).sameAs(BitmapLoader.loadIcon(m, "icon/tab/bg.png")));
        assertEquals(R.mipmap.nofill, shadowOf(m.colorButton.getDrawable()).getCreatedFromResId());
        // On a page with two styles the style toggle sits at translation 0. After a swipe to the
        // face page it slides down 80 dp, for example 160 px at density 2, within 1 px.
        assertEquals(0f, m.styleToggle.getTranslationY(), 0f);
        m.pager.setCurrentItem(FACE);
        idle(1500);
        assertTrue(shown(m.tabIcons[HAIR]).sameAs(BitmapLoader.loadIcon(m, "icon/tab/hair.png")));
        assertEquals(R.mipmap.nocolor, shadowOf(m.colorButton.getDrawable()).getCreatedFromResId());
        assertEquals(80 * m.getResources().getDisplayMetrics().density, m.styleToggle.getTranslationY(), 1f);
    }

    @Test
    public void aRecreatedEditorKeepsItsDesignInPlaceAndItsPagesStillPick() {
        ActivityController<MengActivity1> controller = Robolectric.buildActivity(MengActivity1.class, new Intent().putExtra("key", "create"))
                .setup().windowFocusChanged(true);
        MengActivity1 m = ready(controller.get());
        tap(m, FACE, 1);
        // face/b/f02.png sits at 170,140; dragged 30 px (50 on the canvas) to the right
        touch(m, MotionEvent.ACTION_DOWN, 180, 150);
        touch(m, MotionEvent.ACTION_MOVE, 210, 150);
        touch(m, MotionEvent.ACTION_UP, 210, 150);
        // Pausing stops the music and resuming restarts it.
        controller.pause();
        assertFalse(m.bgMusic.isPlaying());
        controller.resume();
        assertTrue(m.bgMusic.isPlaying());
        controller.recreate();
        m = ready(controller.get());
        idle(800);
        assertEquals("face/b/f02.png", part(2));
        // The face's origin was 170,140 on the canvas; the 30 px drag is 50 canvas units, so it is
        // now at 220,140, and recreate kept it there.
        assertArrayEquals(new float[]{220, 140}, map(matrixOf(m, 2), 0, 0), 0.5f);
        assertNull("the next save makes a new file", m.currentKey);
        // on a slow phone the config is still loading when the restore is due
        synchronized (m.getAssets()) {
            controller.recreate();
            // The idle runs while the monitor is held, so the restore falls due before the config
            // has loaded.
            idle(800);
        }
        m = ready(controller.get());
        // Once the monitor is released, the load finishes and the delayed restore must still put
        // the face back in place.
        idle(1000);
        assertEquals("face/b/f02.png", part(2));
        assertArrayEquals(new float[]{220, 140}, map(matrixOf(m, 2), 0, 0), 0.5f);
        // Picking item 0 afterwards shows that the restored pages still change parts.
        tap(m, FACE, 0);
        assertEquals("face/b/f01.png", part(2));
    }

    @Test
    public void touchesAndButtonsWhileTheConfigStillLoadsDoNothing() {
        MengActivity1 m;
        // the asset manager's lock holds the config loader back, as a slow phone would
        synchronized (RuntimeEnvironment.getApplication().getAssets()) {
            m = Robolectric.buildActivity(MengActivity1.class, new Intent().putExtra("key", "create")).setup().windowFocusChanged(true).get();
            // A touch, the colour, style and random buttons all arrive before the config exists.
            touch(m, MotionEvent.ACTION_DOWN, 180, 150);
            touch(m, MotionEvent.ACTION_UP, 180, 150);
            click(m, R.id.ib_action_color);
            click(m, R.id.toggle_button);
            click(m, R.id.ib_action_random);
        }
        ready(m);
        // The face is still the default and toggle_style was never written, so none of those
        // inputs had an effect.
        assertEquals("face/b/f01.png", part(2));
        assertFalse(PrefsHelper.getBoolean2(m, "toggle_style", false));
    }

    @Test
    public void otherScreensEventsSetTheSwitchesRestartTheCooldownAndCloseTheEditor() {
        MengActivity1 m = open();
        EventBus.getDefault().post(new MusicToggleEvent(false));
        EventBus.getDefault().post(new ClickSoundToggleEvent(false));
        assertFalse(m.bgMusicOn);
        assertFalse(m.clickSoundOn);
        // A click time of now is stored just before the cooldown event. With that time the lottery
        // button must show the br_1 background.
        prefs().edit().putLong("preClickTime", System.currentTimeMillis()).commit();
        EventBus.getDefault().post(new CooldownEvent(MengActivity2.class.toString()));
        assertEquals(R.mipmap.br_1, shadowOf(m.lotteryButton.getBackground()).getCreatedFromResId());
        // FinishEvent finishes the editor.
        EventBus.getDefault().post(new FinishEvent());
        assertTrue(m.isFinishing());
    }
}
