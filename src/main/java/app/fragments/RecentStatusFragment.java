package app.fragments;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.status.grid.RecentStatusAdapter;
import app.status.grid.StatusEntry;
import app.status.grid.StatusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every file of the statuses folder, images and videos, in a two-column grid.
 */
public class RecentStatusFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As on the other list screens, a VM policy with no detections: the grid shares file URIs,
        // which the platform's default policy stops with a crash.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        List<StatusEntry> entries = new ArrayList<>();
        File[] files = new File(StatusUtils.rootPath).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Hidden entries such as .nomedia are not statuses.
                if (file.isFile() && !file.isHidden()) {
                    entries.add(new StatusEntry(file.getPath()));
                }
            }
        }
        GridView grid = new GridView(getContext());
        grid.setNumColumns(2);
        grid.setAdapter(new RecentStatusAdapter(this, entries));
        return grid;
    }
}
