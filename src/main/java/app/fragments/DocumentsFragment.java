/*
 * Lists document-like files from one of two MediaSaver document directories in a vertical
 * RecyclerView with pull-to-refresh, and shows an adaptive banner ad below them. onViewCreated
 * binds the views, loadDocuments picks a directory, and startScan runs scanFiles on a new worker
 * thread. scanFiles filters the listing by extension text and posts the result back through
 * handler. Only those posts touch the shared files list and the views, and the post that stops the
 * spinner is queued last. The banner created in onViewCreated is destroyed in onDestroyView.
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

import app.status.adapter.DocumentAdapter;
import app.status.model.MediaItem;
import app.status.storage.MediaSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DocumentsFragment extends Fragment
{
    /**
     * Recreated on each successful scan, always over the same files list.
     */
    private DocumentAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;

    private RecyclerView recyclerView;
    private FrameLayout adContainer;

    private RelativeLayout container;

    private ProgressBar progressBar;

    private TextView messageText;

    /**
     * Shared with every adapter; cleared and refilled in place only from handler posts, so the
     * instance never changes.
     */
    private final List<MediaItem> files = new ArrayList<>();
    /**
     * Built without a Looper, so posts run on the thread that constructed the fragment, in the
     * order they were posted.
     */
    private final Handler handler = new Handler();
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_received__documents, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        container = view.findViewById(R.id.videos_container);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        messageText = view.findViewById(R.id.messageTextVideo);

        // An empty builder installs a VM policy with no detections, replacing any earlier
        // process-wide one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark)
        );
        // Every pull starts another scan thread; if two overlap, the later-finishing one's post
        // decides what is shown.
        swipeRefresh.setOnRefreshListener(this::loadDocuments);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        loadDocuments();

        // The listener does nothing, and loadAd below runs without waiting for initialization.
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

    private void loadDocuments() {

        File documentsDir;
        // docsDir is preferred; docsDirAlt is checked only when docsDir is missing.
        if (MediaSaver.docsDir.exists())
        {
            documentsDir = MediaSaver.docsDir;
        }
        else if (MediaSaver.docsDirAlt.exists())
        {
            documentsDir = MediaSaver.docsDirAlt;
        }
        else
        {
            // No worker is started on this path, so the spinner and progress bar are reset here
            // directly instead of from a handler post.
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("cant find Doc directory");
            Toast.makeText(getActivity(), "cant find Doc directory", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            return;
        }
        startScan(documentsDir);
    }
    private void startScan(final File directory)
    {
        Thread documentsThread = new Thread(() -> scanFiles(directory));
        documentsThread.start();

    }

    // Runs on a worker thread; the list and the views are changed only through the handler
    private void scanFiles(File scanDirectory)
    {
        // Null when the path cannot be listed as a directory, which takes the empty branch below.
        File[] root = scanDirectory.listFiles();
        List<MediaItem> found = new ArrayList<>();

        if (root != null && root.length > 0) {
            // File compares by pathname, so entries come out in name order, e.g. "a.pdf" before
            // "b.txt".
            Arrays.sort(root);

            for (final File file : root) {
                MediaItem statusItem = new MediaItem(file, file.getName(), file.getAbsolutePath());
                // Matches the extension text anywhere in the full path rather than only at the
                // end, so "notes.txt.bak" is kept; it is case-sensitive, and "report.doc" is not
                // kept because ".docx" is required.
                if(file.getPath().contains(".docx")||file.getPath().contains(".java")||file.getPath().contains(".xml")||file.getPath().contains(".pdf")||file.getPath().contains(".txt")) {
                    found.add(statusItem);
                }
            }

            // Copying into files on the handler's thread keeps the adapter's list from changing
            // while the worker is still running.
            handler.post(() -> {
                files.clear();
                files.addAll(found);
                showDocuments();
            });
        }
        else
        {
            handler.post(this::showEmpty);
        }
        // Queued after the result post, so the spinner stops only after the list or the message
        // has been updated.
        handler.post(() -> swipeRefresh.setRefreshing(false));
    }
    private void showDocuments() {
        // An empty list here means the directory had entries but none matched the filter; unlike
        // showEmpty, no toast is shown.
        if(files.size()>0)
        {
            messageText.setVisibility(View.GONE);
            messageText.setText("");
        }
        else
        {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("cant find Doc");
        }
        // A new adapter replaces the old one on every refresh, and the notify call that follows
        // acts on it.
        adapter = new DocumentAdapter(files, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Runs when the listing was null or empty; the files list and the adapter already on screen
     * are left unchanged.
     */
    private void showEmpty()
    {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("cant find Doc");
        Toast.makeText(getActivity(), "cant find Doc", Toast.LENGTH_SHORT).show();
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
        // Pixels over density gives dp; 720 px at density 2.0 is 360 dp, and for fractional
        // results the cast truncates, e.g. 392.7 becomes 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    @Override
    public void onDestroyView() {
        // Releases the banner created in onViewCreated before its container view is torn down.
        adView.destroy();
        super.onDestroyView();
    }
}
