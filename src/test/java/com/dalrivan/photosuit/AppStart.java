package com.dalrivan.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import com.dalrivan.photosuit.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its Android host: `mvn test -Dtest=AppStart -Dphoto=PATH`.
 * Opens EffectActivity on the photo as the launcher's caller would, then EraseActivity on the photo
 * decoded into ApplicationManager's main image, and writes target/effect_activity.png and
 * target/erase_activity.png. The ordinary test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        // Connected wifi sends the banner down the online path.
        ApplicationManagerTest.network(ConnectivityManager.TYPE_WIFI);
        // The value is a file path, and it is null when -Dphoto is not given.
        String photo = System.getProperty("photo");
        ApplicationManager app = (ApplicationManager) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, EffectActivity.class).putExtra(Constant.KEY_IMAGE_PATH, photo);
        screenshot(Robolectric.buildActivity(EffectActivity.class, intent).setup().get(), "effect_activity");

        // EraseActivity takes its image from ApplicationManager, not from an intent extra.
        app.setBitmapMainImage(BitmapFactory.decodeFile(photo));
        screenshot(Robolectric.buildActivity(EraseActivity.class).setup().get(), "erase_activity");
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        // This runs posted layout work, so the decor view has its size before it is drawn.
        shadowOf(getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/" + name + ".png");
    }
}
