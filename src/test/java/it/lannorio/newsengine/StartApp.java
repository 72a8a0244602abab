package it.lannorio.newsengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkManagerInitializer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StandInServer;
import unnamed.FeedSource;
import unnamed.NewsItemData;

/**
 * The start command (README): the stand-in backend on the port that burl names, then the app as
 * Android starts it. Prints the tabs and the first rows and saves a screenshot to target/.
 * Not a test (its name doesn't end in Test): run it with mvn -B -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static StandInServer server;

    /** The backend is up before Robolectric creates the application, as on a device. */
    @BeforeClass
    public static void startServer() throws Exception {
        // A fixed port rather than 0, so the address the app is set up with reaches it.
        server = TestServer.start(StandInServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        CrashWrapperApp app = (CrashWrapperApp) RuntimeEnvironment.getApplication();
        // the host's part of androidx.startup.InitializationProvider
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
        LannorioRssReaderActivity activity =
                Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        boolean loaded = TestServer.waitFor(() -> activity.feedCollection.feeds.size() > 0
                && activity.feedCollection.feeds.get(0).result != null, 20000);
        System.out.println("Feeds loaded: " + loaded);
        for (FeedSource feed : activity.feedCollection.feeds) {
            System.out.println("Tab: " + feed.getDisplayName());
        }
        FeedSource first = activity.feedCollection.feeds.get(0);
        if (first.result != null && first.result.items != null) {
            // At most five rows; Math.min keeps subList within a shorter list.
            for (NewsItemData item : first.result.items.subList(0, Math.min(5, first.result.items.size()))) {
                System.out.println("  " + item.title + " (" + item.dateText + ")");
            }
        }
        View root = activity.getWindow().getDecorView();
        // The decor view has its size from setup's layout; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, so it lands in target/ when run from the project
        // root.
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
