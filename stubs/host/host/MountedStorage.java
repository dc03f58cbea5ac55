// Host setting: the phone's external storage, mounted, with its public folders (DCIM and the
// like) under its root as on a phone, and the same root for the whole run, as the app keeps its
// paths from the first start. Robolectric's default reports it removed, keeps the public folders
// elsewhere and makes a new root for each test.
package host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

@Implements(Environment.class)
public class MountedStorage extends ShadowEnvironment {
    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }

    private static File root;

    @Implementation
    protected static synchronized File getExternalStorageDirectory() {
        if (root == null) {
            try {
                // Made on first use in the host's temp folder and never deleted; on a phone this
                // path is fixed by the system.
                root = Files.createTempDirectory("sdcard").toFile();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return root;
    }

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(getExternalStorageDirectory(), type);
    }
}
