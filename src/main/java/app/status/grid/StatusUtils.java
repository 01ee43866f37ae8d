package app.status.grid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.status.storage.MediaSaver;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The grid's file helpers: the statuses folder, saving a copy, and sharing.
 */
public class StatusUtils {
    public static final String rootPath = MediaSaver.whatsappDir.getPath();

    /** The same copy as MediaSaver.save; the caller turns a failure into its toast. */
    public static void saveFile(Context context, String path) throws IOException {
        MediaSaver.copyToSaved(new File(path));
    }

    public static Uri getShareUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    public static void shareFile(Context context, Uri uri, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /** The first match of regex in text, or "" when there is none. */
    public static String findMatch(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
