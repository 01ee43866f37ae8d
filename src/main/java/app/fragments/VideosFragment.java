/*
 * Shows the files that MediaItem reports as video from one of two directories, in a two-column
 * grid with swipe-to-refresh and an adaptive banner below. loadVideosDirectory picks the first
 * directory that exists and runs scanVideoFiles on a new thread. scanVideoFiles sorts and filters
 * the entries, then posts a task that refills allvideos and calls showVideos to attach a new
 * SentVideoAdapter. A last posted task stops the refresh spinner. The base onViewCreated runs
 * after loading starts, and the banner's AdView is released in onDestroyView.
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

import app.status.storage.MediaSaver;
import app.status.model.MediaItem;
import app.status.adapter.SentVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideosFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SentVideoAdapter mSentVideoAdapter;
    /**
     * Kept for the fragment's lifetime. Each scan that lists entries clears and refills it on the
     * handler's thread before a new adapter wraps it.
     */
    private final List<MediaItem> allvideos =new ArrayList<>();
    private RelativeLayout relativeLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView messageText;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        relativeLayout = view.findViewById(R.id.videos_container);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
         messageText= view.findViewById(R.id.messageTextVideo);
        // Replaces the process-wide VM policy with one that has no checks enabled.
        StrictMode.VmPolicy.Builder builders = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builders.build());
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(requireContext(),android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireContext(),android.R.color.holo_green_dark),
                ContextCompat.getColor(requireContext(),R.color.colorPrimary),
                ContextCompat.getColor(requireContext(),android.R.color.holo_blue_dark)
        );
        // Every swipe reruns the directory choice on a new worker thread.
        swipeRefreshLayout.setOnRefreshListener(this::loadVideosDirectory);
        recyclerView.setHasFixedSize(true);
        // Two columns per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        MobileAds.initialize(getContext(),new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The scan starts before the banner is created and does not wait for ads to initialize.
        loadVideosDirectory();


        // Called after the views are wired and loading has begun.
        super.onViewCreated(view, savedInstanceState);

        adContainer = view.findViewById(R.id.adaptive_banner);
        adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.addView(adView);
        loadBannerAd();
    }
    /**
     * With no Looper given, it posts to the looper of the thread that constructs the fragment.
     * scanVideoFiles routes every view update through it.
     */
    private final Handler handler = new Handler();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_received_videos,container,false);

    }

    private void loadVideosDirectory(){


        // The primary directory takes precedence. The alternative is used only when the primary
        // does not exist.
        if (MediaSaver.VIDEOS_DIR.exists()) {
            scanInBackground(MediaSaver.VIDEOS_DIR);

        } else if (MediaSaver.VIDEOS_DIR_ALT.exists()) {

            scanInBackground(MediaSaver.VIDEOS_DIR_ALT);
        } else {

            // No directory means no thread, so the progress bar and spinner are cleared here
            // instead of by a posted task.
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("cant find Videos dir");
            Toast.makeText(getActivity(), "cant find Videos dir", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            return;

        }

    }
    private void scanInBackground(File videoFiles) {
        // Starts one thread per call. Overlapping refreshes each post their own result, and the
        // result posted last stays on screen.
        new Thread(() -> scanVideoFiles(videoFiles)).start();
    }
    private void showVideos() {
        // The list can be empty although the directory has entries, when none passes isVideo.
        if(allvideos.size()>0){
            messageText.setVisibility(View.GONE);
            messageText.setText("");
        }else{
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("cant find Videos");
        }

        // Every successful scan attaches a new adapter over the same list object.
        mSentVideoAdapter = new SentVideoAdapter(allvideos,relativeLayout);
        recyclerView.setAdapter(mSentVideoAdapter);
        mSentVideoAdapter.notifyDataSetChanged();
       progressBar.setVisibility(View.GONE);

    }
    /**
     * Used only when the listing is null or empty. The grid keeps its previous adapter.
     */
    private void showNoVideos() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("cant find Videos");
        Toast.makeText(getActivity(), "cant find Videos", Toast.LENGTH_SHORT).show();
    }
    private void scanVideoFiles(File videoFiles) {
        // null for an unreadable or non-directory path and empty for an empty directory. Both lead
        // to showNoVideos.
        File[] files = videoFiles.listFiles();
        // Filled here; only the handler's looper changes the list the adapter shows.
        List<MediaItem> found = new ArrayList<>();

        if (files != null && files.length > 0) {
            // Sorted by comparing path names as strings, so "v10.mp4" comes before "v9.mp4".
            Arrays.sort(files);
            for (File file : files) {
                MediaItem m = new MediaItem(file, file.getName(), file.getAbsolutePath());
                // Which entries count as video is decided by MediaItem.isVideo, not by this
                // fragment.
                if (m.isVideo())
                    found.add( m);
            }
            // The list changes only inside this task, so showVideos always sees a complete result.
            handler.post(() -> {
                allvideos.clear();
                allvideos.addAll(found);
                showVideos();
            });
        } else {
            handler.post(this::showNoVideos);
        }
        // Posted after the result task, so the spinner stops once the grid or message has been
        // updated.
        handler.post(() -> swipeRefreshLayout.setRefreshing(false));

    }


    private FrameLayout adContainer;
    private AdView adView;

    // banner width in dp, taken from the screen width
    private AdSize createAdSize(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 1080 px at density 3.0 gives 360 dp. A fractional result is truncated.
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
        // The ad view is destroyed before the base class tears down the view.
        adView.destroy();
        super.onDestroyView();
    }
}
