/*
 * Exercises each received and sent list screen on files the test writes under MediaSaver's
 * folders. Each test writes one file of the screen's kind and one of another kind, and checks that
 * only the matching file is listed. It then drives the rows' buttons, adds a file and calls pull.
 * pull checks that the background scan changes neither the shown list nor the spinner, and that
 * one more row appears once the main looper runs. shareAndDelete holds the shared
 * share-then-delete check.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.PDF_Reader_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Recvieved_Audios_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Recvieved_Documents_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Recvieved_Images_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Recvieved_Videos_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Send_Videos_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Sent_Audio_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Sent_Documents_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.status.storage.MediaSaver;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The received and sent lists: each lists its own kind of file, shares and deletes it. */
public class MediaListsTest extends AppTestBase {

    /**
     * getChildAt only reaches rows that are attached, so the row must already be laid out, which
     * list() ensures by idling after the adapter is set.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    /** Shares row 0, checks the stream and type, then deletes it. */
    private static void shareAndDelete(Activity screen, RecyclerView list, File first, String type, int delete) {
        // The share intent is wrapped in a chooser, so chosen unwraps EXTRA_INTENT before the
        // stream and type are read.
        click(list, 0, R.id.share);
        Intent shared = chosen(screen);
        assertEquals(first.getPath(), ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(type, shared.getType());
        // The count is taken before the delete, so the check below holds for a list of any length.
        int rows = list.getAdapter().getItemCount();
        click(list, 0, delete);
        assertFalse(first.exists());
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        // Only the end of the toast text is compared, so any message ending in " Deleted" passes.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" Deleted"));
    }

    @Test
    public void receivedImagesListShareAndDelete() throws Exception {
        File image = file(MediaSaver.IMAGES_DIR, "a.jpg");
        // This video in the images folder must be left out, so the count of one shows the list
        // filters by kind.
        file(MediaSaver.IMAGES_DIR, "b.mp4");
        Recvieved_Images_Activity screen = start(Recvieved_Images_Activity.class);
        RecyclerView list = list(screen, R.id.recyclerViewImage);
        assertEquals(1, list.getAdapter().getItemCount());
        // image/jpg is the fixed type ReceivedImagesAdapter sends, even for a .jpg named file.
        shareAndDelete(screen, list, image, "image/jpg", R.id.delete);
        // c.jpg appears only after the list was shown, so only a refresh can bring it in, and pull
        // checks for a count one higher.
        file(MediaSaver.IMAGES_DIR, "c.jpg");
        pull(screen, list, R.id.swipeRefreshLayout);
    }

    @Test
    public void receivedAndSentVideosListPlayAndDelete() throws Exception {
        File received = file(MediaSaver.VIDEOS_DIR, "a.mp4");
        file(MediaSaver.VIDEOS_DIR, "b.jpg");
        Recvieved_Videos_Activity screen = start(Recvieved_Videos_Activity.class);
        RecyclerView list = list(screen, R.id.recyclerViewVideo);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("a.mp4", title(list, 0));
        // Tapping a received video opens a dialog rather than another screen, so the test reads
        // its title from Robolectric's latest dialog.
        click(list, 0, R.id.linear_click);
        TextView playing = ShadowDialog.getLatestDialog().findViewById(R.id.title_video);
        assertEquals("a.mp4", playing.getText().toString());
        // The dialog's status button starts its intent directly, while its share button goes
        // through a chooser, and both must carry video/mp4.
        ShadowDialog.getLatestDialog().findViewById(R.id.sharetostatus).performClick();
        assertEquals("video/mp4", nextStarted(screen).getType());
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        assertEquals("video/mp4", chosen(screen).getType());
        // Deleting the only row empties the list, so the c.mp4 added next takes the count from
        // zero to one.
        click(list, 0, R.id.ic_delete);
        assertFalse(received.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        file(MediaSaver.VIDEOS_DIR, "c.mp4");
        pull(screen, list, R.id.swipeRefreshLayout);

        // Sent videos are read from the Sent folder inside the videos folder, and the s.txt
        // written beside them must not be listed.
        File sent = file(MediaSaver.sentVideosDir, "s.mp4");
        file(MediaSaver.sentVideosDir, "s.txt");
        Send_Videos_Activity sentScreen = start(Send_Videos_Activity.class);
        list = list(sentScreen, R.id.recyclerViewVideo);
        assertEquals(1, list.getAdapter().getItemCount());
        shareAndDelete(sentScreen, list, sent, "video/mp4", R.id.ic_delete);
        file(MediaSaver.sentVideosDir, "t.mp4");
        pull(sentScreen, list, R.id.swipeRefreshLayout);
    }

    @Test
    public void receivedAudiosFromTheFallbackFolderPlayShareAndDelete() throws Exception {
        // Only the alternative audio folder holds files here, so the screen must read
        // audiosDirAlt; the b.m4a beside it must be left out.
        File audio = file(MediaSaver.audiosDirAlt, "a.mp3");
        file(MediaSaver.audiosDirAlt, "b.m4a");
        Recvieved_Audios_Activity screen = start(Recvieved_Audios_Activity.class);
        RecyclerView list = list(screen, R.id.recyclerViewVideo);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("a.mp3", title(list, 0));
        click(list, 0, R.id.linear_click);
        Intent play = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(audio), play.getData());
        assertEquals("audio/*", play.getType());
        shareAndDelete(screen, list, audio, "audio/*", R.id.ic_delete);
        file(MediaSaver.audiosDirAlt, "c.mp3");
        pull(screen, list, R.id.swipeRefreshLayout);
    }

    @Test
    public void sentAudiosListShareAndDelete() throws Exception {
        File audio = file(MediaSaver.SENT_AUDIO_DIR, "a.mp3");
        // The b.jpg in the sent audio folder must not be listed, leaving a single row.
        file(MediaSaver.SENT_AUDIO_DIR, "b.jpg");
        Sent_Audio_Activity screen = start(Sent_Audio_Activity.class);
        RecyclerView list = list(screen, R.id.recyclerViewVideo);
        assertEquals(1, list.getAdapter().getItemCount());
        shareAndDelete(screen, list, audio, "audio/*", R.id.ic_delete);
        file(MediaSaver.SENT_AUDIO_DIR, "c.mp3");
        pull(screen, list, R.id.swipeRefreshLayout);
    }

    @Test
    public void receivedDocumentsOpenPdfsInTheReaderAndOthersOutside() throws Exception {
        File pdf = file(MediaSaver.docsDir, "a.pdf");
        File text = file(MediaSaver.docsDir, "b.txt");
        file(MediaSaver.docsDir, "c.jpg");
        Recvieved_Documents_Activity screen = start(Recvieved_Documents_Activity.class);
        RecyclerView list = list(screen, R.id.recyclerViewVideo);
        // The pdf and the txt count as documents and the jpg does not. The clicks below rely on
        // a.pdf being row 0 and b.txt row 1.
        assertEquals(2, list.getAdapter().getItemCount());

        click(list, 0, R.id.linear_click);
        Intent open = nextStarted(screen);
        assertEquals(PDF_Reader_Activity.class.getName(), open.getComponent().getClassName());
        // The absolute path and the display name reach the reader through the pdf and pdftitle
        // extras.
        assertEquals(pdf.getAbsolutePath(), open.getStringExtra("pdf"));
        assertEquals("a.pdf", open.getStringExtra("pdftitle"));
        // The reader is built with the very intent the list started, so it reads the extras just
        // as it would in the app.
        PDF_Reader_Activity reader = Robolectric.buildActivity(PDF_Reader_Activity.class, open).setup().get();
        assertEquals("a.pdf", reader.getSupportActionBar().getTitle().toString());
        // pdfium cannot draw here, so the page callback is made as the viewer would.
        reader.onPageChanged(1, 3);
        // onPageChanged(1, 3) passes page index 1 of 3 pages. The title shows the page one-based,
        // so it becomes a.pdf 2 / 3.
        assertEquals("a.pdf 2 / 3", reader.getTitle().toString());

        // b.txt does not end in .pdf, so it leaves the app through ACTION_VIEW on its file URI.
        click(list, 1, R.id.linear_click);
        Intent view = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(text), view.getData());

        // application/pdf is looked up from the file's extension rather than fixed in the adapter,
        // so this also checks typeOf.
        shareAndDelete(screen, list, pdf, "application/pdf", R.id.ic_delete);
        file(MediaSaver.docsDir, "d.pdf");
        pull(screen, list, R.id.swipeRefreshLayout);
    }

    @Test
    public void sentDocumentsFromTheFallbackFolderShareAndDelete() throws Exception {
        // Only the fallback sent-documents folder holds files; a.docx must be listed and b.mp3
        // left out.
        File doc = file(MediaSaver.sentDocumentsFallbackDir, "a.docx");
        file(MediaSaver.sentDocumentsFallbackDir, "b.mp3");
        Sent_Documents_Activity screen = start(Sent_Documents_Activity.class);
        RecyclerView list = list(screen, R.id.recyclerViewVideo);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("a.docx", title(list, 0));
        click(list, 0, R.id.share);
        // Comparing with Uri.fromFile checks the whole URI, scheme included, not only its path.
        assertEquals(Uri.fromFile(doc), chosen(screen).getParcelableExtra(Intent.EXTRA_STREAM));
        click(list, 0, R.id.ic_delete);
        assertTrue(!doc.exists());
        // c.txt is written after the delete, so the refresh must take the list from zero rows to
        // one.
        file(MediaSaver.sentDocumentsFallbackDir, "c.txt");
        pull(screen, list, R.id.swipeRefreshLayout);
    }
}
