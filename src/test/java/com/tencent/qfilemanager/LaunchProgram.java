package com.tencent.qfilemanager;

import static com.tencent.qfilemanager.TestVolumes.create;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qfilemanager.server.WupServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program in its host, doing the host's part and no more: the server stand-in on a
 * loopback port, a storage volume with a few files and the phone's media store of its image, the
 * launcher activity of the manifest and the services it starts; then prints the text on the
 * screen and saves the screen as <build dir>/qfilemanager-main.png. Not a test (plain mvn test
 * skips it); run it with mvn -q test -Dtest=LaunchProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchProgram {

    @Test
    public void start() throws Exception {
        // <build dir>/test-classes/com/tencent/qfilemanager/LaunchProgram.class
        File buildDir = new File(LaunchProgram.class.getResource("LaunchProgram.class").toURI())
                .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        WupServer server = new WupServer(0, new File(buildDir, "wupdata"));
        server.start();
        System.setProperty("qfilemanager.wup.url", "http://" + server.address());
        try {
            FileManagerApplication app = FileManagerApplication.getInstance();
            File storage = Environment.getExternalStorageDirectory();
            TestVolumes.mountPrimary(storage, true, 8192, 5120);
            create(storage, "DCIM/Camera/photo.jpg", 300 * 1024);
            create(storage, "Music/song.mp3", 3 * 1024 * 1024);
            create(storage, "Music/other.mp3", 2 * 1024 * 1024);
            create(storage, "Movies/clip.mp4", 12 * 1024 * 1024);
            create(storage, "Documents/notes.txt", 2 * 1024);
            create(storage, "Documents/report.pdf", 80 * 1024);
            create(storage, "Download/archive.zip", 500 * 1024);
            create(storage, "Download/tool.apk", 900 * 1024);
            MediaStoreStandIn.images.add(new File(storage, "DCIM/Camera/photo.jpg").getPath());
            Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("Launching " + launch.getComponent().flattenToShortString());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            settle();
            // The host runs the services the app starts (Robolectric only records them).
            Intent started;
            while ((started = Shadows.shadowOf(activity.getApplication()).getNextStartedService()) != null) {
                System.out.println("Running service " + started.getComponent().flattenToShortString());
                Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Service.class), started).create().startCommand(0, 1);
                settle();
                for (int i = 0; i < 200 && app.getSDCardScanner().isScanning(); i++) {
                    Thread.sleep(50);
                }
                settle();
            }

            View decor = activity.getWindow().getDecorView();
            System.out.println("The screen shows:");
            print(decor);
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(buildDir, "qfilemanager-main.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screen saved as " + png);
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper and the app's worker threads run until they are quiet. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) {
                    Shadows.shadowOf(looper).idle();
                }
            }
        }
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    /** The phone's media store, as far as the app reads it: the images on the volume, no thumbnails. */
    public static class MediaStoreStandIn extends ContentProvider {
        /** The paths of the images, as the phone's media scanner lists them. */
        public static final List<String> images = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The images, on the first page only ("... LIMIT n OFFSET m" in the order).
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    && (order == null || !order.contains("OFFSET") || order.endsWith("OFFSET 0"))) {
                for (int i = 0; i < images.size(); i++) {
                    cursor.addRow(new Object[] {i + 1, images.get(i)});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
