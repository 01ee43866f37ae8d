/*
 * Lists the .mp3 files from one of two sent-audio directories in a vertical list, with
 * swipe-to-refresh and an adaptive banner below. loadAudioDirectory picks the first directory that
 * exists and runs scanAudioFiles on a new thread. That method sorts and filters the files, then
 * posts a task that refills allaudios and calls showAudios, which wraps the list in a new
 * AudioAdsAdapter. A final posted task stops the refresh spinner. The base onViewCreated is called
 * only after loading has started, and the AdView made afterwards is released in onDestroyView.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import app.status.adapter.AudioAdsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SentAudiosFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    /**
     * Replaced by a new adapter each time a scan finds entries.
     */
    private AudioAdsAdapter mAudioAdsAdapter;
    /**
     * The same list instance is cleared and refilled by every scan that lists files, then handed to
     * a new adapter.
     */
    private final List<MediaItem> allaudios =new ArrayList<>();
    private RelativeLayout relativeLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView messageText;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {



        mRecyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        relativeLayout = view.findViewById(R.id.videos_container);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        messageText= view.findViewById(R.id.messageTextVideo);

        // Sets a process-wide VM policy that has no checks enabled.
        StrictMode.VmPolicy.Builder builders = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builders.build());

        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(requireContext(),android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireContext(),android.R.color.holo_green_dark),
                ContextCompat.getColor(requireContext(),R.color.colorPrimary),
                ContextCompat.getColor(requireContext(),android.R.color.holo_blue_dark)
        );
        // Each swipe reruns the directory choice and starts another worker thread.
        swipeRefreshLayout.setOnRefreshListener(this::loadAudioDirectory);

        mRecyclerView.setHasFixedSize(true);
        // One item per row, scrolling vertically, not reversed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        // Called before MobileAds.initialize and before the banner exists. The scan depends on
        // neither.
        loadAudioDirectory();
        MobileAds.initialize(getContext(),new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Runs after the views are wired and loading has begun, rather than at the start of the
        // method.
        super.onViewCreated(view, savedInstanceState);

        adContainer = view.findViewById(R.id.adaptive_banner);
        adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.addView(adView);
        loadBannerAd();
    }
    /**
     * Bound at construction to the constructing thread's looper. Posts from scanAudioFiles run
     * there in order.
     */
    private final Handler handler = new Handler();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sent_audio,container,false);

    }

    private void loadAudioDirectory(){


        // If both directories exist, the primary one wins. The alternative is checked only when
        // the primary is missing.
        if (MediaSaver.SENT_AUDIO_DIR.exists()) {
            scanInBackground(MediaSaver.SENT_AUDIO_DIR);


        } else if (MediaSaver.SENT_AUDIO_DIR_ALT.exists()) {
            scanInBackground(MediaSaver.SENT_AUDIO_DIR_ALT);
        } else {

            // Neither directory exists, so no thread starts and the spinner and progress bar are
            // cleared here. This path shows no toast, unlike showNoAudios.
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("No Sent Audios Found");
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            return;

        }

    }
    private void scanInBackground(File audioFiles) {
        new Thread(() -> scanAudioFiles(audioFiles)).start();
    }
    private void showAudios() {
        // The list is empty when the directory has entries but none ends in .mp3.
        if(allaudios.size()>0){
            messageText.setVisibility(View.GONE);
            messageText.setText("");
        }else{
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("No Sent Audios Found");
        }

        // A fresh adapter wraps the same list each time and replaces the old one.
        mAudioAdsAdapter = new AudioAdsAdapter(allaudios,relativeLayout);
        mRecyclerView.setAdapter(mAudioAdsAdapter);
        mAudioAdsAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Reached only for a null or empty listing. The previous adapter stays on the list.
     */
    private void showNoAudios() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("No Sent Audios Found");
        Toast.makeText(getActivity(), "No Sent Audios Found", Toast.LENGTH_SHORT).show();
    }

    private void scanAudioFiles(File audioFiles) {
        // null when the path is not a readable directory and empty for an empty directory. Both
        // lead to showNoAudios.
        File[] files = audioFiles.listFiles();
        // Filled here; only the handler's looper changes the list the adapter shows.
        List<MediaItem> found = new ArrayList<>();

        if (files != null && files.length > 0) {
            // Path names are compared as strings, so "Track10.mp3" sorts before "Track9.mp3".
            Arrays.sort(files);
            for (File file : files) {
                MediaItem m = new MediaItem(file, file.getName(), file.getAbsolutePath());
                // The suffix check is case-sensitive: "x.MP3" and "x.m4a" are both skipped.
                if (m.getName().endsWith(".mp3")) found.add(m);
            }
            // Clearing and refilling happen together on the handler's thread, never on the worker.
            handler.post(() -> {
                allaudios.clear();
                allaudios.addAll(found);
                showAudios();
            });
        } else {
            handler.post(this::showNoAudios);
       }
        // Queued after the result task, so the spinner stops only after the list or message is
        // updated.
        handler.post(() -> swipeRefreshLayout.setRefreshing(false));
    }


    /**
     * Holds the AdView that onViewCreated builds and adds.
     */
    private FrameLayout adContainer;
    private AdView adView;

    // banner width in dp, taken from the screen width
    private AdSize createAdSize(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp, truncated by the cast. For example, 1440 px at
        // density 3.5 gives 411.43, which becomes 411.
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
        // Released before the base class tears down the view.
        adView.destroy();
        super.onDestroyView();
    }
}
