package app.status.storage;

import android.content.Context;
import android.os.Environment;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.status.model.MediaItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The WhatsApp folders the lists read, and the copy of a status into the app's saved folder.
 */
public class MediaSaver {
    private static final File STORAGE = Environment.getExternalStorageDirectory();
    private static final String MEDIA = "WhatsApp/Media/";
    // Where newer WhatsApp versions keep the same Media folder.
    private static final String MEDIA_ALT = "Android/media/com.whatsapp/WhatsApp/Media/";

    public static final File IMAGES_DIR = new File(STORAGE, MEDIA + "WhatsApp Images");
    public static final File IMAGES_DIR_ALT = new File(STORAGE, MEDIA_ALT + "WhatsApp Images");
    public static final File VIDEOS_DIR = new File(STORAGE, MEDIA + "WhatsApp Video");
    public static final File VIDEOS_DIR_ALT = new File(STORAGE, MEDIA_ALT + "WhatsApp Video");
    public static final File audiosDir = new File(STORAGE, MEDIA + "WhatsApp Audio");
    public static final File audiosDirAlt = new File(STORAGE, MEDIA_ALT + "WhatsApp Audio");
    public static final File docsDir = new File(STORAGE, MEDIA + "WhatsApp Documents");
    public static final File docsDirAlt = new File(STORAGE, MEDIA_ALT + "WhatsApp Documents");

    public static final File sentVideosDir = new File(VIDEOS_DIR, "Sent");
    public static final File sentVideosFallbackDir = new File(VIDEOS_DIR_ALT, "Sent");
    public static final File SENT_AUDIO_DIR = new File(audiosDir, "Sent");
    public static final File SENT_AUDIO_DIR_ALT = new File(audiosDirAlt, "Sent");
    public static final File sentDocumentsDir = new File(docsDir, "Sent");
    public static final File sentDocumentsFallbackDir = new File(docsDirAlt, "Sent");

    public static final File whatsappDir = new File(STORAGE, MEDIA + ".Statuses");
    public static final File whatsappBusinessDir = new File(STORAGE, "WhatsApp Business/Media/.Statuses");

    /** The app's own folder for saved copies. */
    public static final String SAVED_FILES_DIR = new File(STORAGE, "Saved Statuses").getPath();

    /**
     * Copies the item into SAVED_FILES_DIR and tells the user how it went.
     */
    public static void save(MediaItem item, Context context, RelativeLayout layout) {
        try {
            copyToSaved(item.getFile());
            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "Unable to save file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the file under its own name into SAVED_FILES_DIR, made when missing; an older copy is
     * replaced.
     */
    public static File copyToSaved(File source) throws IOException {
        File dir = new File(SAVED_FILES_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File target = new File(dir, source.getName());
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }
}
