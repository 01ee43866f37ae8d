/*
 * Lists every entry of the saved-files directory in a two-column grid, with swipe-to-refresh and
 * an adaptive banner below. loadFiles checks that the directory exists and starts a worker thread
 * running scanFiles. That method sorts the entries and posts them to the handler. Only that posted
 * task changes the files list and calls showFiles, which wraps the list in a new
 * SavedFilesAdapter. Every scan ends with a posted task that stops the refresh spinner.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.status.storage.MediaSaver;
import app.status.model.MediaItem;
import app.status.adapter.SavedFilesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SavedFilesFragment extends Fragment {

    /**
     * Kept for the fragment's lifetime: each scan that lists files clears and refills it before a
     * new adapter wraps it.
     */
    private final List<MediaItem> files = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    private SavedFilesAdapter mSavedFilesAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noFilesText;

    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the fragment.
     * scanFiles sends all of its view updates through it, in posting order.
     */
    private final Handler handler = new Handler();

    public SavedFilesFragment() {
    }

    private FrameLayout adContainer;
    /**
     * Set in onViewCreated and released in onDestroyView.
     */
    private AdView adView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recyclerViewFiles);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutFiles);
        progressBar = view.findViewById(R.id.progressBar);
        noFilesText = view.findViewById(R.id.no_files_found);
        // Replaces the process-wide VM policy with one that has no checks enabled.
        StrictMode.VmPolicy.Builder builders = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builders.build());

        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark)
        );
        // Each swipe reruns loadFiles and starts another worker thread.
        swipeRefreshLayout.setOnRefreshListener(this::loadFiles);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Loading begins before the banner is attached.
        loadFiles();

        adContainer = view.findViewById(R.id.adaptive_banner);
        adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.addView(adView);
        loadBannerAd();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_files, container, false);

    }

    private void loadFiles() {


        // Rebuilt from MediaSaver.SAVED_FILES_DIR on every call, so the existence check sees the
        // directory as it is now.
        File statusdirectory = new File(MediaSaver.SAVED_FILES_DIR);
        if (statusdirectory.exists()) {
            // Hidden before the scan starts. showFiles never sets it, so it stays hidden when
            // entries are found.
            noFilesText.setVisibility(View.GONE);
            new Thread(() -> scanFiles(statusdirectory)).start();


        } else {

            // No directory means no thread runs, so the spinner and the progress bar are cleared
            // here. Unlike the other fragments, this path shows no toast.
            noFilesText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showFiles() {


        // Every scan that finds entries replaces the previous adapter with a new one over the same
        // list.
        mSavedFilesAdapter = new SavedFilesAdapter(files);
        mRecyclerView.setAdapter(mSavedFilesAdapter);
        mSavedFilesAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The grid keeps whatever adapter it had before; only the progress bar and the text change.
     */
    private void showNoFiles() {
        progressBar.setVisibility(View.GONE);
        noFilesText.setVisibility(View.VISIBLE);
    }

    private void scanFiles(File statusfiles) {
        // null for an unreadable path or one that is not a directory, and an empty array for an
        // empty directory. Both lead to showNoFiles.
        File[] fileList = statusfiles.listFiles();
        // Filled here; only the handler's looper changes the list the adapter shows.
        List<MediaItem> found = new ArrayList<>();

        if (fileList != null && fileList.length > 0) {
            // Sorted by comparing path names as strings, so "a.mp4" comes before "b.jpg" whatever
            // the file type.
            Arrays.sort(fileList);
            for (File file : fileList) {
                MediaItem m = new MediaItem(file, file.getName(), file.getAbsolutePath());
                // No filter is applied: every entry becomes an item, subdirectories included.
                found.add(m);
            }
            // The shared list changes only inside this task, on the handler's thread.
            handler.post(() -> {
                files.clear();
                files.addAll(found);
                showFiles();
            });
        } else {
            handler.post(this::showNoFiles);
        }
        // Queued after the result task, so the spinner stops once the grid or the message is up to
        // date.
        handler.post(() -> swipeRefreshLayout.setRefreshing(false));

    }


    // banner width in dp, taken from the screen width
    private AdSize createAdSize(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 720 px at density 2.0 gives 360 dp. The cast drops any fraction.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }
    private void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }



    @Override
    public void onDestroyView() {
        // Destroys the ad view before the base class tears down the view.
        adView.destroy();
        super.onDestroyView();
    }
}
