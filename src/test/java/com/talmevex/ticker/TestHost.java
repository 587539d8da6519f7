/*
 * Shared setup and helpers for the Robolectric tests. setUp forces Retrofit's platform detection
 * to pick Android, starts StickerApiServer on the stubs/server directory, grants install-time
 * permissions and routes the billing bind intent to BillingServiceStandIn. waitFor lets
 * asynchronous work finish by idling the main looper in a polling loop. The image, installSet and
 * field helpers prepare files and read private state. Each test class calls setUp first, in its
 * @Before or its test body, before any activity or Retrofit service is made.
 */
package com.talmevex.ticker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import api.example.StickerApiServer;
import com.android.vending.billing.BillingServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;

import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part, as Android would: the stub sticker API server runs, the billing stand-in
 * answers where the Play Store's billing service would be bound, and Retrofit sees Android.
 */
public class TestHost {
    public static void setUp() throws Exception {
        // Retrofit delivers its callbacks on the main thread where it finds Android's VM.
        String vm = System.getProperty("java.vm.name");
        // Class.forName with initialisation runs Platform's static initialiser now, while the
        // property reads Dalvik. If an earlier call already initialised the class, this changes
        // nothing and the first choice stays.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestHost.class.getClassLoader());
        } finally {
            // Restored in finally so the rest of the run sees the real VM name even when loading
            // fails.
            System.setProperty("java.vm.name", vm);
        }
        // The path is relative to the working directory the tests run in.
        StickerApiServer.start(new File("stubs/server"));
        Application app = RuntimeEnvironment.getApplication();
        // Android grants these at install, as they are not dangerous.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Binding the vending billing intent now connects to this BillingServiceStandIn, which is
        // what the purchase tests talk to.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), new BillingServiceStandIn(app));
    }

    /**
     * Runs the main looper until the condition holds, while background threads do their part.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s. The sleep lets background threads run between idles,
        // and the condition is checked after each idle so posted callbacks have landed.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Fails the test rather than returning, so callers can assume the condition holds after
        // the call.
        fail("timed out");
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the activity's window into target/screen-NAME.png.
     */
    public static File saveScreen(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Needs a window that has been laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the activity's simple class name, so a second call for the same activity
        // overwrites the file. FileOutputStream fails if target does not exist.
        File file = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static File writeImage(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return writeImage(file, bitmap);
    }

    public static File writeImage(File file, Bitmap bitmap) throws IOException {
        // Creates the parent directories so callers can name nested paths such as
        // stickers/cats/cat1.png.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the file name: .png is written as PNG and anything else as JPEG,
            // both at quality 100.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Puts a downloaded set into files/stickers/NAME as a download leaves it: an icon, list.json
     * and the stickers it names. Returns its icon.
     */
    public static File installSet(String name, String... stickers) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stickers/" + name);
        JSONArray list = new JSONArray();
        for (String sticker : stickers) {
            writeImage(new File(dir, sticker), 120, 120, Color.MAGENTA);
            list.put(sticker);
        }
        // list.json holds the sticker file names as a JSON array; installSet("cats", "cat1.png")
        // writes ["cat1.png"].
        Files.write(new File(dir, "list.json").toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
        // The icon name matches what a real download leaves, as in cats/loaded-sticker-icon.png in
        // the detail test.
        return writeImage(new File(dir, "loaded-sticker-icon.png"), 32, 32, Color.GREEN);
    }

    public static Object field(Object target, String name) throws ReflectiveOperationException {
        // Walks up from the runtime class so fields declared in a superclass are found; the first
        // class that declares the name wins.
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // Rethrows the last NoSuchFieldException once the top of the hierarchy has been
                // searched.
                if (type.getSuperclass() == null) throw e;
            }
        }
    }
}
