package app.status.model;

import java.io.File;

/**
 * One media file as the lists show it: the file, its display name and its path.
 */
public class MediaItem {
    private final File file;
    private final String name;
    private final String path;

    public MediaItem(File file, String name, String path) {
        this.file = file;
        this.name = name;
        this.path = path;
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
