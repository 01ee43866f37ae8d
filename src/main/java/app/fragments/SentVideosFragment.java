/*
 * Shows the videos found in a sent-videos folder as a two-column grid, with an adaptive banner ad
 * below it. On view creation and on each pull to refresh, loadDirectory chooses the primary
 * MediaSaver folder, or the fallback when the primary is missing, and hands it to a background
 * thread. That thread keeps the entries MediaItem.isVideo accepts and posts the outcome to the
 * Handler. Only the Handler's thread updates the shared files list, installs a new
 * SentVideoAdapter and stops the progress and refresh indicators.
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
import app.status.adapter.SentVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SentVideosFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RelativeLayout container;
    private SwipeRefreshLayout refreshLayout;
    private TextView messageText;
    /**
     * Cleared and refilled by each scan that lists files, and passed as-is to every new adapter.
     */
    private final List<MediaItem> files = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the fragment. Worker-thread results are
     * posted here so views change only on that thread, in posting order.
     */
    private final Handler handler = new Handler();
    private SentVideoAdapter adapter;
    private FrameLayout bannerContainer;
    private AdView adView;

    public SentVideosFragment() {
    }

    /**
     * A new thread per call, so overlapping refreshes each run their own scan and post their own
     * results.
     */
    private void scanInBackground(File dir) {
        new Thread(() -> scanDirectory(dir)).start();
    }

    /**
     * Converts the display's pixel width to density-independent pixels for the adaptive banner.
     * For example, 720 px at density 2.0 gives 360. Fractions are truncated by the int cast.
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
     * The no-folder branch stops both indicators here, because no scan will run to post that.
     */
    private void loadDirectory() {
        File sentDir;
        // An existing primary folder is used even when empty. The fallback is considered only if
        // the primary does not exist.
        if (MediaSaver.sentVideosDir.exists()) {
            sentDir = MediaSaver.sentVideosDir;
        } else {
            if (MediaSaver.sentVideosFallbackDir.exists()) {
                sentDir = MediaSaver.sentVideosFallbackDir;
            } else {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("No Sent Videos Found");
                Toast.makeText(getActivity(), "No Sent Videos Found", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                return;
            }
        }
        scanInBackground(sentDir);
    }

    /**
     * Called through the handler after the list has been refilled. A zero-length list still gets
     * an adapter, and the empty-state text is shown as well.
     */
    private void showFiles() {
        if (files.size() > 0) {
            messageText.setVisibility(View.GONE);
            messageText.setText("");
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("No Sent Videos Found");
        }
        // The adapter receives this same list instance each time rather than a copy made here.
        adapter = new SentVideoAdapter(this.files, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Reached only when listing gives null or zero entries. It does not clear the list, so any
     * previously shown adapter stays in place.
     */
    private void showEmptyMessage() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("No Sent Videos Found");
        Toast.makeText(getActivity(), "No Sent Videos Found", Toast.LENGTH_SHORT).show();
    }

    /**
     * Executes on the background thread; only the handler posts affect the UI.
     */
    private void scanDirectory(File dir) {
        // Null here means the path could not be listed as a directory, and it is treated like an
        // empty folder.
        File[] files = dir.listFiles();
        // Filled here; only the handler's looper changes the list the adapter shows.
        List<MediaItem> found = new ArrayList<>();
        if (files == null || !(files.length > 0)) {
            handler.post(this::showEmptyMessage);
        } else {
            // File's natural ordering compares path names, so the grid is in name order.
            Arrays.sort(files);
            for (File f : files) {
                MediaItem mediaItem = new MediaItem(f, f.getName(), f.getAbsolutePath());
                // Entries the check rejects are dropped.
                if (mediaItem.isVideo()) {
                    found.add(mediaItem);
                }
            }
            // The shared list is swapped on the handler's thread, so the adapter never sees it
            // change mid-scan.
            handler.post(() -> {
                this.files.clear();
                this.files.addAll(found);
                showFiles();
            });
        }
        // Queued after either outcome post, so the spinner stops only once results or the empty
        // message have been applied.
        handler.post(() -> refreshLayout.setRefreshing(false));
    }
    /**
     * Depends on adView having been created, given its ad unit ID and added to its container
     * first.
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
        // A builder with nothing enabled produces a VM policy that detects nothing, and setting it
        // applies to the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark), ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark), ContextCompat.getColor(requireContext(), R.color.colorPrimary), ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark));
        // A refresh reruns the full folder selection and scan.
        refreshLayout.setOnRefreshListener(this::loadDirectory);
        this.recyclerView.setHasFixedSize(true);
        // Two columns of equal width.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        this.recyclerView.setLayoutManager(layoutManager);
        // Scanning begins before the ad SDK initialization call below.
        this.loadDirectory();
        // Nothing is done on completion, so the banner request does not wait for it.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        super.onViewCreated(view, savedInstanceState);

        // Step 1 - Create an AdView and set the ad unit ID on it.
        bannerContainer = view.findViewById(R.id.adaptive_banner);
        // The AdView is built in code and placed in the container before loadAd computes its size.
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
        return inflater.inflate(R.layout.fragment_sent_videos, container, false);
    }

    /**
     * Destroys the banner created in onViewCreated; a recreated view builds a new AdView.
     */
    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }
}
