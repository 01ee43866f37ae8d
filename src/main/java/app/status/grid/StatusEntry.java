package app.status.grid;

/**
 * One status file of the grid, by its path.
 */
public class StatusEntry {
    private final String path;

    public StatusEntry(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
