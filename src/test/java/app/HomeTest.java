/*
 * Checks the launcher and the screens reached from it under Robolectric. assertOpens clicks a
 * button and reads the intent the screen recorded. It then compares that intent's component with
 * the expected class and starts that class to show it builds. The tests cover the listed home and
 * gallery buttons and the gallery's single start after adShown is set. They also cover the privacy
 * text, the Help menu item with its banner and the sticker screen's title.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Gallery_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Help_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.MainActivity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Privacy_Policy_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Recvieved_Audios_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Recvieved_Documents_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Recvieved_Images_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Recvieved_Videos_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Saved_Status;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Send_Videos_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Sent_Audio_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Sent_Documents_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.Whatsapp_Status_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.R;
import com.rd.statusdownloader.allstatus.videostatussaver.Stickers_Module.EntryActivity;
import com.rd.statusdownloader.allstatus.videostatussaver.ui.home.HomeFragment;

import org.junit.Test;

/** The launcher, its buttons and the screens that hold no list. */
public class HomeTest extends AppTestBase {

    /**
     * nextStarted takes the recorded intent off the queue, so each call consumes one start. If a
     * button starts nothing, the result is null and the getComponent call fails the test.
     */
    private static void assertOpens(Activity from, int button, Class<?> screen) {
        from.findViewById(button).performClick();
        Intent started = nextStarted(from);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Every screen the buttons name starts.
        start(screen.asSubclass(Activity.class));
    }

    @Test
    public void everyHomeButtonOpensItsScreen() {
        // setup runs the full lifecycle, so HostActivity has already put the home fragment in
        // R.id.container when the test looks it up.
        MainActivity main = start(MainActivity.class);
        // The stand-in serves no interstitial, so the guarded buttons open their screens at once.
        assertNull(((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).interstitialAd);
        assertOpens(main, R.id.whatsaapp, Whatsapp_Status_Activity.class);
        assertOpens(main, R.id.saved_status, Saved_Status.class);
        assertOpens(main, R.id.gallery, Gallery_Activity.class);
        assertOpens(main, R.id.sent_audio, Sent_Audio_Activity.class);
        assertOpens(main, R.id.send_videos, Send_Videos_Activity.class);
        assertOpens(main, R.id.sent_documents, Sent_Documents_Activity.class);
        assertOpens(main, R.id.privacy_policy, Privacy_Policy_Activity.class);
        assertOpens(main, R.id.sticker_maker, EntryActivity.class);
    }

    @Test
    public void everyGalleryButtonOpensItsList() {
        Gallery_Activity gallery = start(Gallery_Activity.class);
        assertOpens(gallery, R.id.received_images, Recvieved_Images_Activity.class);
        assertOpens(gallery, R.id.received_documents, Recvieved_Documents_Activity.class);
        assertOpens(gallery, R.id.received_videos, Recvieved_Videos_Activity.class);
        assertOpens(gallery, R.id.received_audios, Recvieved_Audios_Activity.class);

        // The tap after a dismissed interstitial opens its list once.
        MainActivity.adShown = true;
        // With adShown set, this tap must still record exactly one start of the videos list.
        assertOpens(gallery, R.id.received_videos, Recvieved_Videos_Activity.class);
        // A null here shows that no second start followed the one assertOpens consumed.
        assertNull(nextStarted(gallery));
    }

    @Test
    public void privacyScreenShowsThePolicy() {
        Privacy_Policy_Activity privacy = start(Privacy_Policy_Activity.class);
        String text = ((TextView) privacy.findViewById(R.id.privacy)).getText().toString();
        // The policy must name the saved folder, and it must be rendered text rather than raw
        // paragraph markup.
        assertTrue(text, text.contains("Saved Statuses"));
        assertTrue(text, !text.contains("<p>"));
    }

    @Test
    public void menuOpensHelpWithItsBanner() {
        MainActivity main = start(MainActivity.class);
        // clickMenuItem returns what onOptionsItemSelected returned, which is true for the help
        // item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.help));
        assertEquals(Help_Activity.class.getName(), nextStarted(main).getComponent().getClassName());
        Help_Activity help = start(Help_Activity.class);
        FrameLayout banner = help.findViewById(R.id.adaptive_banner);
        // Once the screen is set up, the banner container must hold an AdView as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void stickerScreenShowsItsTitle() {
        // EntryActivity sets no title in code, so this checks the label it gets from its manifest
        // entry.
        assertEquals("Sticker Maker", start(EntryActivity.class).getTitle().toString());
    }
}
