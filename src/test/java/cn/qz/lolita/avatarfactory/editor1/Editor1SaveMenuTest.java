/*
 * Drives editor 1's save flow, its more-options dialog and its style toggle through a running
 * MengActivity1. The save helper clicks through the dialogs a save opens and returns the editor-2
 * launch it caused. The first test then reads back the written picture and the part list stored
 * under its path, and hands that path back as editor 2's result. It also checks that saving again
 * reuses the same file. The other tests check that each menu switch changes both its icon and a
 * preference, and that the toggle swaps hair pages to their second style.
 */
package cn.qz.lolita.avatarfactory.editor1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.model.ImageInfo;
import app.util.PropertyStore;
import cn.qz.lolita.avatarfactory.R;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity1;
import cn.qz.lolita.avatarfactory.ui.activity.MengActivity2;
import cn.qz.lolita.avatarfactory.ui.fragment.ImageViewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save and editor 2's answer (result 1), the more menu, the style toggle. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Editor1SaveMenuTest extends Editor1Base {

    /**
     * Each click brings up the next dialog, so the order is save, then the confirm dialog's OK,
     * then the progress dialog's OK, each looked up on the latest dialog shown. The return value
     * is the next activity started for a result.
     */
    static ShadowActivity.IntentForResult save(MengActivity1 m) {
        click(m, R.id.ib_action_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.progress_ok).performClick();
        return shadowOf(m).getNextStartedActivityForResult();
    }

    /**
     * Reads, through Robolectric's shadow, the resource id the view's drawable was created from;
     * the cast fails on a view that is not an ImageView.
     */
    static int resId(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void saveWritesTheAvatarAndItsDesignThenEditor2MayHandItBackToEdit() throws Exception {
        MengActivity1 m = open();
        // Item 1 of the face page makes the design differ from the default one.
        tap(m, FACE, 1);
        ShadowActivity.IntentForResult editor2 = save(m);
        assertEquals(MengActivity2.class.getName(), editor2.intent.getComponent().getClassName());
        assertEquals(1, editor2.requestCode);
        File[] saved = new File(m.faceDirPath).listFiles();
        assertEquals(1, saved.length);
        String path = saved[0].getPath();
        assertTrue(saved[0].getName().matches("photo\\d+\\.jpg"));
        // The saved picture is 600 pixels wide, the canvas's width.
        assertEquals(600, BitmapFactory.decodeFile(path).getWidth());
        // The part list is stored under the picture's own path, so its size must match the
        // editor's static imageInfos.
        ArrayList<ImageInfo> design = (ArrayList<ImageInfo>) PropertyStore.getInstance(m).read(path);
        assertEquals(MengActivity1.imageInfos.size(), design.size());
        // editor 2 hands the avatar back to be edited; saving it again keeps its file
        tap(m, FACE, 0);
        // Result code 13 with the extra "Key" set to the saved path; the face was just reset to
        // item 0, so an f02 face afterwards can only come from the stored design.
        shadowOf(m).receiveResult(editor2.intent, 13, new Intent().putExtra("Key", path));
        idle(50);
        assertEquals("face/b/f02.png", part(2));
        // Because currentKey now holds the path, the next save writes over it, and the folder
        // still holds a single file.
        assertEquals(path, m.currentKey);
        save(m);
        assertEquals(1, new File(m.faceDirPath).listFiles().length);
    }

    @Test
    public void theMoreMenuSwitchesMusicClickSoundAndPartMovingAndReturnLeaves() {
        MengActivity1 m = open();
        click(m, R.id.ib_action_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        View music = menu.findViewById(R.id.music_contorller);
        // Music starts on, and clicking shows the off icon and stops the player.
        assertEquals(R.drawable.bgmusic_on, resId(music));
        music.performClick();
        assertEquals(R.drawable.bgmusic_off, resId(music));
        assertFalse(m.bgMusic.isPlaying());
        // The default passed to getBoolean is true, so a false here proves the click wrote the
        // preference.
        assertFalse(prefs().getBoolean("bgIsSong", true));
        menu.findViewById(R.id.audio_contorller).performClick();
        assertFalse(m.clickSoundOn);
        assertFalse(prefs().getBoolean("clickIsSong", true));
        menu.findViewById(R.id.parts_contorller).performClick();
        assertEquals(R.drawable.parts_off, resId(menu.findViewById(R.id.parts_contorller)));
        assertFalse(prefs().getBoolean("movePart", true));
        // Return both dismisses the menu and finishes the editor.
        menu.findViewById(R.id.return_function).performClick();
        assertFalse(menu.isShowing());
        assertTrue(m.isFinishing());
    }

    @Test
    public void theStyleToggleSwapsThePagesThatHaveASecondStyle() {
        MengActivity1 m = open();
        m.tabIcons[HAIR].performClick();
        idle(1500);
        click(m, R.id.toggle_button);
        assertTrue(prefs().getBoolean("toggle_style", false));
        // The loading cover shows at once and is gone after a further 1300 ms.
        assertEquals(View.VISIBLE, m.findViewById(R.id.loadings).getVisibility());
        idle(1300);
        assertEquals(View.GONE, m.findViewById(R.id.loadings).getVisibility());
        // The page's fragment data and the tab's node list both switch to the hair2 icons.
        assertEquals("hair2/b/h01.png", ((ImageViewFragment) m.pageAdapter.getItem(HAIR)).dataNodes.get(1).getIcon());
        assertEquals("hair2/b/h01.png", m.tabNodes.get(HAIR).get(1).getIcon());
        tap(m, HAIR, 1);
        // Picking the item puts the front hair on layer 4 and its back part on layer 1.
        assertEquals("hair2/b/h01.png", part(4));
        assertEquals("hair2/b/h01_back.png", part(1));
    }
}
