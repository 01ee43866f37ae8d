/*
 * Shows the .jpg files from one of two MediaSaver directories in a two-column grid with
 * pull-to-refresh, and shows an adaptive banner ad below them. onViewCreated binds the views,
 * configures the grid and starts loadImages, which picks a directory and has startScan run
 * scanFiles on a new worker thread. scanFiles filters the listing and posts the result back
 * through handler, so only that thread changes the shared files list and the views. The
 * spinner-stop post is queued after the result post. The banner is created in onViewCreated and
 * destroyed in onDestroyView.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.status.adapter.StatusAdapter;
import app.status.model.MediaItem;
import app.status.storage.MediaSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagesFragment extends Fragment
{
    /**
     * Recreated on each successful scan, always over the same files list.
     */
    private StatusAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;

    private RecyclerView recyclerView;
    private FrameLayout adContainer;

    private RelativeLayout container;

    private ProgressBar progressBar;

    private TextView messageText;

    /**
     * Handed to every adapter and refilled in place only inside handler posts, so the list
     * instance never changes.
     */
    private final List<MediaItem> files = new ArrayList<>();
    /**
     * Built without a Looper, so it binds to the thread that constructs the fragment and runs
     * posts there in order.
     */
    private final Handler handler = new Handler();
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_images, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerViewImage);
        progressBar = view.findViewById(R.id.prgressBarImage);
        container = view.findViewById(R.id.image_container);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        messageText = view.findViewById(R.id.messageTextImage);

        // A builder with no detections set, so this installs a process-wide VM policy that reports
        // nothing and replaces any earlier one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark)
        );

        // Each pull starts another scan thread; when scans overlap, the last to finish decides the
        // displayed list.
        swipeRefresh.setOnRefreshListener(this::loadImages);

        // Two columns, filled left to right, so five images take three rows.
        int span = 2;
        GridLayoutManager layout = new GridLayoutManager(getContext(), span);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layout);

        // The listener is empty, and loadAd below does not wait for initialization to complete.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadImages();

        adContainer = view.findViewById(R.id.adaptive_banner);

        adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.addView(adView);
        loadAd();

    }

    private void loadImages()
    {
        // The first MediaSaver directory is used when it exists; otherwise the second is tried.
        File directory = MediaSaver.whatsappDir;
        if (!directory.exists()) {
            directory = MediaSaver.whatsappBusinessDir;
            if (!directory.exists()) {
                // No worker runs on this path, so the progress bar and spinner are reset here, or
                // a pull-to-refresh would keep spinning.
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(R.string.cant_find_whatsapp_dir);
                Toast.makeText(getActivity(), getString(R.string.cant_find_whatsapp_dir), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                return;
            }
        }
        startScan(directory);
    }

    private void startScan(final File directory)
    {
        Thread statusImageThread = new Thread(() -> scanFiles(directory));
        statusImageThread.start();
    }

    // Runs on a worker thread; the list and the views are changed only through the handler
    private void scanFiles(File scanDirectory)
    {
        // Null when the path cannot be listed as a directory, which goes to the empty branch
        // below.
        File[] root = scanDirectory.listFiles();
        List<MediaItem> found = new ArrayList<>();

        if (root != null && root.length > 0) {

            // File compares by pathname, so images appear in name order, e.g. "a.jpg" before
            // "b.jpg".
            Arrays.sort(root);
            for (final File file : root) {
                MediaItem statusItem = new MediaItem(file, file.getName(), file.getAbsolutePath());
                // Case-sensitive and exact, so "photo.JPG" and "photo.jpeg" are both skipped.
                if (statusItem.getName().endsWith(".jpg")) {
                    found.add(statusItem);
                }
            }

            // The copy into files runs on the handler's thread, so the adapter's list never
            // changes while the worker runs.
            handler.post(() -> {
                files.clear();
                files.addAll(found);
                showImages();
            });
        }
        else
        {
            handler.post(this::showEmpty);
        }
        // Queued after the result post, so the spinner stops only once the grid or the message is
        // updated.
        handler.post(() -> swipeRefresh.setRefreshing(false));
    }

    private void showImages() {

        // Empty here means entries existed but none ended in .jpg; the message is shown without
        // the toast that showEmpty adds.
        if (files.size() > 0) {
            messageText.setVisibility(View.GONE);
            messageText.setText("");
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.no_files_found);
        }
        // A fresh adapter is attached on every load rather than the existing one being notified.
        adapter = new StatusAdapter(files, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Runs when the listing was null or empty; the files list and the current adapter are left
     * unchanged.
     */
    private void showEmpty() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.no_files_found);
        Toast.makeText(getActivity(), getString(R.string.no_files_found), Toast.LENGTH_SHORT).show();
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
        // Pixels over density gives dp; 1080 px at density 2.75 is 392.7, which the cast truncates
        // to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    @Override
    public void onDestroyView() {
        // Frees the banner created in onViewCreated before the view hierarchy holding it is
        // destroyed.
        adView.destroy();
        super.onDestroyView();
    }
}
