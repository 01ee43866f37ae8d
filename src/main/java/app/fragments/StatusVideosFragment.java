/*
 * Shows the videos in a status folder as a two-column grid, with an adaptive banner ad below it.
 * loadDirectory runs on view creation and on each pull to refresh. It tries the first MediaSaver
 * folder and then the second, and starts a worker thread on the one that exists. The worker keeps
 * the entries MediaItem.isVideo accepts and posts the result to the fragment's Handler. Only the
 * Handler's thread refills the shared files list, installs a new StatusAdapter2 and hides the
 * progress and refresh indicators.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import app.status.model.MediaItem;
import app.status.storage.MediaSaver;
import app.status.adapter.StatusAdapter2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatusVideosFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RelativeLayout container;
    private SwipeRefreshLayout refreshLayout;
    private TextView messageText;
    /**
     * Reused across scans: each scan that lists files clears it first, and each new adapter
     * receives this same instance.
     */
    private final List<MediaItem> files = new ArrayList<>();
    /**
     * Uses the looper of the thread that constructs the fragment, so posted work runs there one
     * item at a time, in order.
     */
    private final Handler handler = new Handler();
    private StatusAdapter2 adapter;
    private FrameLayout bannerContainer;
    private AdView adView;

    public StatusVideosFragment() {
    }

    /**
     * Each call spawns its own thread; nothing stops two scans from overlapping.
     */
    private void scanInBackground(File dir) {
        new Thread(() -> scanDirectory(dir)).start();
    }

    /**
     * Returns an anchored adaptive size for the current orientation, with width = widthPixels /
     * density truncated. For example, 1440 px at density 3.5 gives 411.4, so 411.
     */
    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }


    /**
     * Runs on the UI thread. Only if neither folder exists does it report the problem and stop
     * both indicators itself, since no scan is started.
     */
    private void loadDirectory() {
        File statusesDir = MediaSaver.whatsappDir;
        // The second folder is tried only when the first does not exist, not when it is merely
        // empty.
        if (!statusesDir.exists()) {
            statusesDir = MediaSaver.whatsappBusinessDir;
            if (!statusesDir.exists()) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.cant_find_whatsapp_dir);
                Toast.makeText(getActivity(), getString(R.string.cant_find_whatsapp_dir), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                return;
            }
        }
        scanInBackground(statusesDir);
    }

    /**
     * Runs on the handler's thread after the list is refilled. With no matches it shows the
     * no-files text but still installs an adapter.
     */
    private void showFiles() {
        if (files.size() > 0) {
            messageText.setVisibility(View.GONE);
            messageText.setText("");
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.no_files_found);
        }
        // Every call builds a new adapter over the one shared list.
        adapter = new StatusAdapter2(this.files, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Used only when the folder lists as null or empty. The list and any existing adapter are left
     * unchanged.
     */
    private void showEmptyMessage() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.no_files_found);
        Toast.makeText(getActivity(), getString(R.string.no_files_found), Toast.LENGTH_SHORT).show();
    }

    /**
     * Worker-thread body that reads the file system; all view work goes through the handler.
     */
    private void scanDirectory(File dir) {
        // A null result, meaning the folder could not be listed, follows the same path as no
        // entries.
        File[] files = dir.listFiles();
        // Filled here; only the handler's looper changes the list the adapter shows.
        List<MediaItem> found = new ArrayList<>();
        if (files == null || !(files.length > 0)) {
            handler.post(this::showEmptyMessage);
        } else {
            // Sorted by File's natural ordering, which compares path names.
            Arrays.sort(files);
            for (File f : files) {
                MediaItem mediaItem = new MediaItem(f, f.getName(), f.getAbsolutePath());
                if (mediaItem.isVideo()) {
                    found.add(mediaItem);
                }
            }
            // The list update and redraw happen together on the handler's thread.
            handler.post(() -> {
                this.files.clear();
                this.files.addAll(found);
                showFiles();
            });
        }
        // Posted after the outcome post in both branches, so the refresh spinner stops last.
        handler.post(() -> refreshLayout.setRefreshing(false));
    }

    /**
     * Assumes adView already holds its ad unit ID and sits in its container.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdSize adSize = getAdSize();

        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewVideo);
        progressBar = (ProgressBar) view.findViewById(R.id.prgressBarVideo);
        container = (RelativeLayout) view.findViewById(R.id.videos_container);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        messageText = (TextView) view.findViewById(R.id.messageTextVideo);
        // The empty builder yields a VM policy with no checks, and setting it replaces the policy
        // for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark), ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark), ContextCompat.getColor(requireContext(), R.color.colorPrimary), ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark));
        // Pulling to refresh runs the same folder choice and scan as the initial load.
        refreshLayout.setOnRefreshListener(this::loadDirectory);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(layoutManager);
        // The initialization callback does nothing, so neither the scan nor the banner waits on
        // it.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        // Here the first scan starts after the ad SDK initialization call rather than before it.
        this.loadDirectory();
        super.onViewCreated(view, savedInstanceState);

        // Step 1 - Create an AdView and set the ad unit ID on it.
        bannerContainer = view.findViewById(R.id.adaptive_banner);
        // The AdView is made in code, given its unit ID, and attached before loadAd sizes it.
        adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        bannerContainer.addView(adView);
        loadAd();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }

    /**
     * Frees the banner made in onViewCreated; a new view creates another.
     */
    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }
}
