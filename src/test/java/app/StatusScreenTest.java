/*
 * Drives the statuses screen through its images, videos and recent tabs, and then the saved
 * statuses screen, on files made in the folders that MediaSaver reads. Each test starts a screen,
 * taps the save, share and thumbnail buttons of a row, and checks the copied file, the toast and
 * the intent the screen starts. At the end of each list test a new file is added and the list is
 * pulled to refresh.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Saved_Status;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Whatsapp_Status_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.status.storage.MediaSaver;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The statuses screen with its three parts, and the saved statuses. */
public class StatusScreenTest extends AppTestBase {

    /**
     * The place where a save copies a status under the same name.
     */
    private static File saved(String name) {
        return new File(MediaSaver.SAVED_FILES_DIR, name);
    }

    @Test
    public void statusImagesListSaveShareAndView() throws Exception {
        file(MediaSaver.whatsappDir, "a.jpg");
        file(MediaSaver.whatsappDir, "b.mp4");
        Whatsapp_Status_Activity screen = start(Whatsapp_Status_Activity.class);
        RecyclerView list = list(screen, R.id.recyclerViewImage);
        // Of the two files only the .jpg counts on the images tab, so one row.
        assertEquals(1, list.getAdapter().getItemCount());

        click(list, 0, R.id.save);
        assertTrue(saved("a.jpg").isFile());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        click(list, 0, R.id.share);
        Intent shared = chosen(screen);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("image/jpg", shared.getType());

        click(list, 0, R.id.ivThumbnail);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.sharetostatus).performClick();
        // The preview's "share to status" button starts an intent aimed at the WhatsApp package.
        assertEquals("com.whatsapp", nextStarted(screen).getPackage());
        assertTrue(dialog.findViewById(R.id.img) instanceof ImageView);

        // A new file is added before the pull, so the refresh has something new to find.
        file(MediaSaver.whatsappDir, "c.jpg");
        pull(screen, list, R.id.swipeRefreshLayout);
    }

    @Test
    public void statusVideosListSaveAndPlay() throws Exception {
        file(MediaSaver.whatsappDir, "a.jpg");
        File video = file(MediaSaver.whatsappDir, "b.mp4");
        Whatsapp_Status_Activity screen = start(Whatsapp_Status_Activity.class);
        screen.findViewById(R.id.tab_videos).performClick();
        // Runs the tab switch's queued work on the main looper before the video list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(screen, R.id.recyclerViewVideo);
        assertEquals(1, list.getAdapter().getItemCount());

        click(list, 0, R.id.save);
        assertTrue(saved("b.mp4").isFile());
        click(list, 0, R.id.share);
        assertEquals("video/mp4", chosen(screen).getType());

        click(list, 0, R.id.ivThumbnail);
        VideoView player = ShadowDialog.getLatestDialog().findViewById(R.id.video_full);
        // The player is given a file URI of the status itself, not of a saved copy.
        assertEquals(Uri.fromFile(video).toString(), shadowOf(player).getVideoURIString());
        ShadowDialog.getLatestDialog().findViewById(R.id.sharetostatus).performClick();
        assertEquals("video/mp4", nextStarted(screen).getType());
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        assertEquals("video/mp4", chosen(screen).getType());

        file(MediaSaver.whatsappDir, "c.mp4");
        pull(screen, list, R.id.swipeRefreshLayout);
    }

    @Test
    public void recentGridListsEveryStatusMarksVideosAndSaves() throws Exception {
        file(MediaSaver.whatsappDir, "a.jpg");
        file(MediaSaver.whatsappDir, "b.mp4");
        Whatsapp_Status_Activity screen = start(Whatsapp_Status_Activity.class);
        // As when the app comes back on this tab: the platform's check on file URIs is in force.
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        screen.findViewById(R.id.tab_recent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recent tab puts its grid as the first child of the container.
        GridView grid = (GridView) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
        // Unlike the separate tabs, the grid lists both the image and the video.
        assertEquals(2, grid.getAdapter().getCount());
        View image = grid.getAdapter().getView(0, null, grid);
        View video = grid.getAdapter().getView(1, null, grid);
        // Only the video's cell shows the play icon.
        assertEquals(View.GONE, image.findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.play).getVisibility());

        video.findViewById(R.id.save).performClick();
        assertTrue(saved("b.mp4").isFile());
        // The grid's toast says "Saved Success", where the lists say "Saved".
        assertEquals("Saved Success", ShadowToast.getTextOfLatestToast());

        image.findViewById(R.id.share).performClick();
        assertEquals("image/*", chosen(screen).getType());

        // The preview's own save goes through the same copy.
        image.findViewById(R.id.card_data).performClick();
        // The save button inside the preview dialog, which must make the same copy as the grid's
        // own save.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertTrue(saved("a.jpg").isFile());

        video.findViewById(R.id.card_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sharetostatus).performClick();
        assertEquals("video/*", nextStarted(screen).getType());
    }

    @Test
    public void savedScreenListsTheCopyAndDeletesIt() throws Exception {
        // SAVED_FILES_DIR is a path string, so it is wrapped in a File for the helper.
        File copy = file(new File(MediaSaver.SAVED_FILES_DIR), "a.jpg");
        file(new File(MediaSaver.SAVED_FILES_DIR), "b.mp4");
        Saved_Status screen = start(Saved_Status.class);
        RecyclerView list = list(screen, R.id.recyclerViewFiles);
        // One list holds both the saved image and the saved video.
        assertEquals(2, list.getAdapter().getItemCount());

        click(list, 0, R.id.share);
        // The shared stream is the file URI of the saved copy itself.
        assertEquals(Uri.fromFile(copy), chosen(screen).getParcelableExtra(Intent.EXTRA_STREAM));
        click(list, 1, R.id.share);
        assertEquals("video/mp4", chosen(screen).getType());
        click(list, 1, R.id.ivThumbnail);
        ShadowDialog.getLatestDialog().findViewById(R.id.sharetostatus).performClick();
        assertEquals("video/mp4", nextStarted(screen).getType());

        // On this screen the save slot deletes.
        click(list, 0, R.id.save);
        assertFalse(copy.exists());
        // The row goes as well as the file, so the count drops from 2 to 1.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());

        file(new File(MediaSaver.SAVED_FILES_DIR), "c.jpg");
        pull(screen, list, R.id.swipeRefreshLayoutFiles);
    }
}
