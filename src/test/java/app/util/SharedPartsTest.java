/*
 * Robolectric tests for the crash handler, the coin preference, the design store and the rectangle
 * loader. The crash test turns System.exit into an exception through a temporary security manager,
 * then checks that exactly one timestamped log holds the version and the stack trace. The store
 * tests write and read through the real preference and file stores. The rect test builds a zip
 * package on the fly to give the loader files beyond the app's own assets.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.os.Environment;

import androidx.collection.ArrayMap;

import app.crash.CrashHandler;
import app.model.ImageInfo;
import app.model.ImageRegion;

import cn.qz.lolita.avatarfactory.AppTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The crash log and the stores and loaders that every screen rests on. */
public class SharedPartsTest extends AppTestBase {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void anUncaughtExceptionIsLoggedInTheCrashFolder() throws Exception {
        // BaseApplication registered the handler when the app started.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The handler ends the process after logging; the host stops that exit and skips the wait.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status travels in the message, so the catch can check it was 1.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // With the flag set, a sleep in the handler throws InterruptedException at once
            // instead of blocking.
            Thread.currentThread().interrupt();
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returns without calling exit.
            fail("the process was not ended");
        } catch (SecurityException expected) {
            assertEquals("exit 1", expected.getMessage());
        } finally {
            // Removing the manager and clearing the interrupt flag keeps later tests from
            // inheriting either.
            System.setSecurityManager(null);
            Thread.interrupted();
        }
        File[] logs = new File(AppStorage.getStorageDir(app), "crash").listFiles();
        assertEquals(1, logs.length);
        // The name must be "crash-", a four-digit group, five two-digit groups and a final number,
        // all dash-separated, then ".log".
        assertTrue(logs[0].getName(), logs[0].getName().matches("crash-\\d{4}(-\\d\\d){5}-\\d+\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log.contains("versionName=1.0\n"));
        // The first stack frame is this class because the exception was created here.
        assertTrue(log.contains("java.lang.IllegalStateException: boom\n\tat app.util.SharedPartsTest"));
    }

    @Test
    public void coinsRoundTripAsAStoredString() {
        // The first read expects 0 even though 7 is passed as the default.
        assertEquals(0, PrefsHelper.getInt2(app, "coin", 7));
        PrefsHelper.putInt2(app, "coin", 125);
        assertEquals(125, PrefsHelper.getInt2(app, "coin", 0));
        SharedPreferences prefs = app.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE);
        // putInt2 stores the number as text in the ANDROID_UTIL_CODE preferences.
        assertTrue(prefs.getAll().get("coin") instanceof String);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDesignWrittenIsReadBackByANewStore() throws Exception {
        // The asserts below read 3 back as sencePos, 2 as tabPos and 42 as time.
        ImageInfo part = new ImageInfo(3, Arrays.asList(10, 20, 30), 2, "hair/b/h01.png", 42L);
        part.matrix[2] = 15f;
        part.colorTo = Arrays.asList(200, 100, 50);
        // A nested part is set so the test covers the chain surviving the round trip.
        part.infoNext = new ImageInfo(4, 2, "hair/b/h01_back.png");
        String key = AppStorage.getStorageDir(app) + "/myFace2/photo1600000000000.jpg";
        PropertyStore.getInstance(app).write(key, new ArrayList<ImageInfo>(Arrays.asList(part)));
        // read returns an untyped value, hence the unchecked cast.
        List<ImageInfo> design = (List<ImageInfo>) PropertyStore.getInstance(app).read(key);
        ImageInfo read = design.get(0);
        assertEquals("hair/b/h01.png", read.Filename);
        // time is cast to int so all three values compare as Integers in one list.
        assertEquals(Arrays.asList(3, 2, 42), Arrays.asList(read.sencePos, read.tabPos, (int) read.time));
        assertEquals(15f, read.matrix[2], 0f);
        assertEquals(Arrays.asList(200, 100, 50), read.colorTo);
        assertEquals("hair/b/h01_back.png", read.infoNext.Filename);

        // a value of a type that no design holds is not rebuilt
        PropertyStore.getInstance(app).write("other", new Date());
        // The write itself succeeds; only reading the value back throws.
        assertThrows(InvalidClassException.class, () -> PropertyStore.getInstance(app).read("other"));
    }

    /**
     * Flattening the region lets one assertEquals check all four fields.
     */
    private static List<Integer> region(ImageRegion rect) {
        return Arrays.asList(rect.x, rect.y, rect.w, rect.h);
    }

    @Test
    public void rectsLoadFromTheirFileAndABadLineFailsTheLoad() throws Exception {
        ArrayMap<String, ImageRegion> shipped = new AssetRectLoader(app).loadRects(app, "config_rect.txt");
        assertEquals(Arrays.asList(180, 130, 240, 300), region(shipped.get("face/b/f01.png")));
        assertEquals(Arrays.asList(255, 60, 90, 50), region(shipped.get("deco/b/d03.png")));
        // Assets come from the app's package; a second package holds the other files.
        File apk = temp.newFile("rects.apk");
        // Entries go under assets/ so the AssetManager built from this zip serves them as asset
        // files.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/crlf.txt"));
            // CRLF line ends: the check at 934 shows the trailing carriage return does not spoil
            // the last number.
            zip.write("a.png,1,2,3,4\r\nb.png,5,6,7,8\r\n".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("assets/bad.txt"));
            // The second line has only three fields, which makes the loader index past the split
            // array.
            zip.write("a.png,1,2,3,4\nb.png,5,6\n".getBytes("UTF-8"));
        }
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        // Only getAssets is overridden, so the loader reads the zip while everything else comes
        // from the app.
        Context context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        assertEquals(Arrays.asList(5, 6, 7, 8), region(new AssetRectLoader(context).loadRects(context, "crlf.txt").get("b.png")));
        try {
            // The whole load throws rather than returning the good first line.
            new AssetRectLoader(context).loadRects(context, "bad.txt");
            fail("a line without its size was read");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
