package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;

import app.status.storage.MediaSaver;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric on a clean shared storage: MediaSaver's folders are fixed when
 * the class loads, so each test empties that storage first and makes the folders it needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final File STORAGE = MediaSaver.whatsappDir.getParentFile().getParentFile().getParentFile();

    @Before
    public void cleanStorage() {
        deleteTree(STORAGE);
        STORAGE.mkdirs();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Makes the folder when missing and a small file in it. */
    protected static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), new byte[]{1, 2, 3}).toFile();
    }

    protected static <A extends Activity> A start(Class<A> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Idles the main looper until the condition holds, while the fragments' scans finish. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the scan to fill the list and for its rows to be laid out. */
    protected static RecyclerView list(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Shows the spinner and calls the screen's own refresh listener, as a pull does. */
    protected static SwipeRefreshLayout refresh(Activity activity, int id) throws ReflectiveOperationException {
        SwipeRefreshLayout swipe = activity.findViewById(id);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    /**
     * Pulls to refresh after the test put one more file in the folder. The scan thread may change
     * neither the shown list nor the spinner; once the main thread runs, the list has the new row.
     */
    protected static void pull(Activity activity, RecyclerView list, int swipeId) throws Exception {
        int shown = list.getAdapter().getItemCount();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        SwipeRefreshLayout swipe;
        try {
            swipe = refresh(activity, swipeId);
            // The scan runs on a plain new Thread.
            for (Thread scan : Thread.getAllStackTraces().keySet()) {
                if (scan.getName().startsWith("Thread-")) {
                    scan.join(5000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(shown, list.getAdapter().getItemCount());
        assertTrue(swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.isRefreshing());
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }

    protected static void click(RecyclerView list, int row, int id) {
        View button = list.getChildAt(row).findViewById(id);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent a chooser wraps. */
    protected static Intent chosen(Activity activity) {
        Intent chooser = nextStarted(activity);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
