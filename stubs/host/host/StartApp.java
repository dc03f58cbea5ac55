// The host's start: runs the app under Robolectric as a phone would, from its manifest, CameraApp
// and the launcher activity, with storage permission granted and the photo store filled from the
// image files of a folder. Prints the texts on the screen and writes a PNG screenshot of it.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        System.setProperty("host.photos", args.length > 0 ? args[0] : "");
        System.setProperty("host.screenshot", args.length > 1 ? args[1] : "target/screen.png");
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PhotoStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        String folder = System.getProperty("host.photos");
        File[] photos = folder.isEmpty() ? makePhotos(camera) : new File(folder).listFiles();
        for (File photo : photos) {
            File taken = new File(camera, photo.getName());
            if (!taken.exists()) {
                Files.copy(photo.toPath(), taken.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
            }
            PhotoStoreProvider.addImage(RuntimeEnvironment.getApplication().getContentResolver(), taken);
        }

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File out = new File(System.getProperty("host.screenshot")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A few photos when no folder is given: a face under dark hair, in three skin tones. */
    private static File[] makePhotos(File camera) throws IOException {
        int[] skins = {Color.rgb(240, 200, 170), Color.rgb(200, 150, 110), Color.rgb(140, 95, 60)};
        File[] photos = new File[skins.length];
        for (int i = 0; i < skins.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.rgb(120, 170, 220));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(40, 30, 25));
            canvas.drawCircle(150, 170, 110, paint);
            paint.setColor(skins[i]);
            canvas.drawOval(70, 120, 230, 330, paint);
            photos[i] = new File(camera, "photo" + (i + 1) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return photos;
    }
}
