/*
 * Lists the .mp3 files from one of two MediaSaver audio directories in a vertical RecyclerView
 * with pull-to-refresh, and shows an adaptive banner ad below them. onViewCreated binds the views,
 * then loadAudios picks a directory, startScan hands it to a new worker thread, and scanFiles
 * filters the listing and posts the result back through handler. Only code run by those posts
 * changes the shared files list and the views. The post that stops the refresh spinner is queued
 * after the one that shows the result. The ad view is created in onViewCreated and destroyed in
 * onDestroyView, so those two calls must stay paired.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.status.adapter.AudioAdsAdapter;
import app.status.model.MediaItem;
import app.status.storage.MediaSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudiosFragment extends Fragment
{

    /**
     * Replaced by a new adapter on each successful scan, and every one of them wraps the same
     * files list.
     */
    private AudioAdsAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;

    private RecyclerView recyclerView;
    private FrameLayout adContainer;


    private RelativeLayout container;

    private ProgressBar progressBar;

    private TextView messageText;

    /**
     * Shared with the adapter and cleared and refilled in place on the handler's thread, so the
     * list instance handed to each adapter never changes.
     */
    private final List<MediaItem> files = new ArrayList<>();
    /**
     * Built without a Looper, so it binds to the thread that constructs the fragment, and every
     * post runs there in the order it was posted.
     */
    private final Handler handler = new Handler();
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_received_audios, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        container = view.findViewById(R.id.videos_container);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        messageText = view.findViewById(R.id.messageTextVideo);

        // A builder with no detections set, so this replaces any earlier process-wide VM policy
        // with one that reports nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark)
        );

        // Each pull starts a fresh scan thread; overlapping scans each post their own result, and
        // whichever finishes last decides what is shown.
        swipeRefresh.setOnRefreshListener(this::loadAudios);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        loadAudios();

        // The completion listener is empty, and loadAd below does not wait for initialization to
        // finish.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        super.onViewCreated(view, savedInstanceState);
        adContainer = view.findViewById(R.id.adaptive_banner);

        adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.addView(adView);
        loadAd();

    }
    private void loadAudios() {
        File audiosDir;
        // audiosDir wins when both exist; audiosDirAlt is used only as a fallback.
        if (MediaSaver.audiosDir.exists())
        {
            audiosDir = MediaSaver.audiosDir;
        }
        else if (MediaSaver.audiosDirAlt.exists())
        {
            audiosDir = MediaSaver.audiosDirAlt;
        }
        else
        {
            // No scan thread runs on this path, so the progress bar and refresh spinner must be
            // reset here, or a pull-to-refresh would keep spinning.
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("cant find Audios dir");
            Toast.makeText(getActivity(), "cant find Audios dir", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            return;
        }
        startScan(audiosDir);
    }

    private void startScan(final File directory)
    {
        Thread statusAudioThread = new Thread(() -> scanFiles(directory));
        statusAudioThread.start();

    }

    // Runs on a worker thread; the list and the views are changed only through the handler
    private void scanFiles(File scanDirectory)
    {
        // Returns null when the path is not a readable directory, which falls into the empty
        // branch below.
        File[] root = scanDirectory.listFiles();
        List<MediaItem> found = new ArrayList<>();

        if (root != null && root.length > 0) {
            // File compares by pathname, so within one directory the list is ordered by name, e.g.
            // "a.mp3" before "b.mp3".
            Arrays.sort(root);
            for (final File file : root) {
                MediaItem statusItem = new MediaItem(file, file.getName(), file.getAbsolutePath());
                // Case-sensitive, so "track.MP3" is skipped; a non-empty directory with no matches
                // still reaches showAudios, with an empty list.
                if (statusItem.getName().endsWith(".mp3")) {
                    found.add(statusItem);
                }
            }

            // The copy into files happens on the handler's thread, so the adapter's list is never
            // changed while the worker runs.
            handler.post(() -> {
                files.clear();
                files.addAll(found);
                showAudios();
            });
        }
        else
        {
            handler.post(this::showEmpty);
        }
        // Queued after the result post, so the spinner stops only once the list or the empty
        // message is in place.
        handler.post(() -> swipeRefresh.setRefreshing(false));
    }

    private void showAudios() {


        // Empty here means files existed but none ended in .mp3; that case shows the message
        // without the toast that showEmpty adds.
        if(files.size()>0)
        {
            messageText.setVisibility(View.GONE);
            messageText.setText("");
        }
        else
        {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("cant find Audios");
        }
        // A new adapter is attached each time instead of the old one being notified, so the notify
        // call that follows acts on the adapter just set.
        adapter = new AudioAdsAdapter(files, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Reached only when the listing was null or empty; the files list and the current adapter are
     * left as they were.
     */
    private void showEmpty()
    {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("cant find Audios");
        Toast.makeText(getActivity(), "cant find Audios", Toast.LENGTH_SHORT).show();
    }


    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    // Banner size from the screen width in dp
    private AdSize buildAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels divided by density gives dp; for 1080 px at density 2.75 that is 392.7, which the
        // cast truncates to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    @Override
    public void onDestroyView() {
        // Frees the banner created in onViewCreated before the view hierarchy that holds it goes
        // away.
        adView.destroy();
        super.onDestroyView();
    }
}
