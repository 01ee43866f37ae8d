/*
 * Checks the rules under the status screens and how they fail: MediaSaver copying a status and
 * reporting a missing source, telling videos from images by file name, the fallback to the
 * WhatsApp Business folder, and the text each screen shows when its folder is missing or empty.
 * Screens are started through the base class helpers, and their messages and toasts are read back
 * through Robolectric's shadows.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Recvieved_Videos_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Saved_Status;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Send_Videos_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Sent_Audio_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Whatsapp_Status_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.status.grid.StatusUtils;
import app.status.model.MediaItem;
import app.status.storage.MediaSaver;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the lists rest on, and their harmless mistakes. */
public class RulesTest extends AppTestBase {

    @Test
    public void saveCopiesIntoTheSavedFolderAndReportsAMissingSource() throws Exception {
        // The copy keeps the status's file name, so the test looks for the same name under
        // SAVED_FILES_DIR.
        File status = file(MediaSaver.whatsappDir, "a.jpg");
        MediaSaver.save(new MediaItem(status, "a.jpg", status.getPath()), RuntimeEnvironment.getApplication(), null);
        assertTrue(new File(MediaSaver.SAVED_FILES_DIR, "a.jpg").isFile());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // This file is never created, so the save must fail, show its failure toast and leave no
        // partial copy in the saved folder.
        File gone = new File(MediaSaver.whatsappDir, "gone.jpg");
        MediaSaver.save(new MediaItem(gone, "gone.jpg", gone.getPath()), RuntimeEnvironment.getApplication(), null);
        assertEquals("Unable to save file", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(MediaSaver.SAVED_FILES_DIR, "gone.jpg").exists());
        // AssertionError is not an IOException, so it gets past the catch and fails the test if
        // saveFile returns normally for a missing source.
        try {
            StatusUtils.saveFile(RuntimeEnvironment.getApplication(), gone.getPath());
            throw new AssertionError("saved a missing file");
        } catch (java.io.IOException expected) {
            // the grid turns this into its toast
        }
    }

    @Test
    public void videosAreToldFromImages() {
        // The $ anchors the match at the end of the path, so only names ending in .mp4, .3gp or
        // .mkv count as videos.
        String videoPattern = "((\\.mp4|\\.3gp|\\.mkv)$)";
        assertTrue(new MediaItem(new File("a.mp4"), "a.mp4", "a.mp4").isVideo());
        assertFalse(new MediaItem(new File("a.jpg"), "a.jpg", "a.jpg").isVideo());
        assertEquals(".mp4", StatusUtils.findMatch("/s/a.mp4", videoPattern));
        // In "/s/a.mp4.jpg" the ".mp4" is in the middle and not at the end, so there is no match
        // and findMatch gives the empty string.
        assertEquals("", StatusUtils.findMatch("/s/a.mp4.jpg", videoPattern));
    }

    @Test
    public void statusesFallBackToWhatsAppBusiness() throws Exception {
        // Only the Business folder gets a file, so the one image in the list can only come from
        // the fallback.
        file(MediaSaver.whatsappBusinessDir, "a.jpg");
        RecyclerView list = list(start(Whatsapp_Status_Activity.class), R.id.recyclerViewImage);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * A hidden TextView reads as "", so an empty result means no message is shown, whatever text
     * the view holds.
     */
    private static String message(View screen, int id) {
        TextView text = screen.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void missingFoldersShowTheirMessage() throws Exception {
        // No status folder is created here, so each screen below meets a missing folder and shows
        // its own wording.
        View statuses = start(Whatsapp_Status_Activity.class).getWindow().getDecorView();
        assertEquals("Cannot find the WhatsApp statuses folder", message(statuses, R.id.messageTextImage));
        assertEquals("Cannot find the WhatsApp statuses folder", ShadowToast.getTextOfLatestToast());
        // No scan runs, so the spinner goes at once.
        assertEquals(View.GONE, statuses.findViewById(R.id.prgressBarImage).getVisibility());

        View received = start(Recvieved_Videos_Activity.class).getWindow().getDecorView();
        assertEquals("cant find Videos dir", message(received, R.id.messageTextVideo));
        assertEquals(View.GONE, received.findViewById(R.id.prgressBarVideo).getVisibility());

        // The sent screens report a missing folder as "nothing found" and not as "cannot find the
        // folder".
        View sent = start(Send_Videos_Activity.class).getWindow().getDecorView();
        assertEquals("No Sent Videos Found", message(sent, R.id.messageTextVideo));
        assertEquals(View.GONE, sent.findViewById(R.id.prgressBarVideo).getVisibility());

        View sentAudios = start(Sent_Audio_Activity.class).getWindow().getDecorView();
        assertEquals("No Sent Audios Found", message(sentAudios, R.id.messageTextVideo));
        assertEquals(View.GONE, sentAudios.findViewById(R.id.prgressBarVideo).getVisibility());

        Saved_Status savedScreen = start(Saved_Status.class);
        View saved = savedScreen.getWindow().getDecorView();
        assertEquals("No files found", message(saved, R.id.no_files_found));
        // The saved screen has no spinner to check; its pull-to-refresh must not be left
        // refreshing.
        assertFalse(refresh(savedScreen, R.id.swipeRefreshLayoutFiles).isRefreshing());
    }

    @Test
    public void anEmptyFolderShowsItsMessageOnce() throws Exception {
        // The folder exists but is empty, so the message should be the empty-folder text, not the
        // missing-folder text checked above.
        MediaSaver.VIDEOS_DIR.mkdirs();
        View received = start(Recvieved_Videos_Activity.class).getWindow().getDecorView();
        // The message appears only after the scan ends, so the test waits for it before reading
        // it.
        waitFor(() -> !message(received, R.id.messageTextVideo).isEmpty());
        // Runs any work still queued on the main thread, so a second posting of the message would
        // show up in the toast count below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cant find Videos", message(received, R.id.messageTextVideo));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
