package app.status.model;

import java.io.File;

/**
 * One media file as the lists show it: the file and its display name. The path the callers pass
 * is the file's own, so it is not kept.
 */
public class MediaItem {
    private final File file;
    private final String name;

    public MediaItem(File file, String name, String path) {
        this.file = file;
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    // Case-sensitive, like the fragments' own suffix checks.
    public boolean isVideo() {
        return name.endsWith(".mp4");
    }
}
