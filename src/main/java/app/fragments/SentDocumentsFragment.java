/*
 * Lists the documents in a sent-documents folder as a vertical list and shows an adaptive banner
 * ad below it. When the view is created, and again on each pull to refresh, loadDirectory picks
 * the first existing of two MediaSaver folders and starts a thread that lists it. The thread
 * filters entries by file extension and posts its results to the fragment's Handler. Only the
 * Handler's thread refills the shared files list, rebuilds the DocumentAdapter and clears the
 * progress and refresh indicators. The banner's width comes from the display before its request is
 * sent.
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

import app.status.model.MediaItem;
import app.status.storage.MediaSaver;
import app.status.adapter.DocumentAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SentDocumentsFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RelativeLayout container;
    private SwipeRefreshLayout refreshLayout;
    private TextView messageText;
    /**
     * One shared list instance. Every scan that lists files clears and refills it, then hands it to
     * a new adapter.
     */
    private final List<MediaItem> files = new ArrayList<>();
    /**
     * Created with no argument, so it is bound to the looper of the thread that constructs the
     * fragment. Every view update from a scan is posted here and runs on that thread in posting
     * order.
     */
    private final Handler handler = new Handler();
    private DocumentAdapter adapter;
    private FrameLayout bannerContainer;
    private AdView adView;

    public SentDocumentsFragment() {
    }

    /**
     * Each call starts a new thread, so two quick refreshes can run two scans at the same time,
     * and each posts its own results.
     */
    private void scanInBackground(File dir) {
        new Thread(() -> scanDirectory(dir)).start();
    }

    /**
     * Gives the banner width in density-independent pixels for the default display. For example,
     * 1080 px at density 2.75 gives 392.7, which the cast truncates to 392. getActivity() is
     * dereferenced, so the fragment must be attached.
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
     * Runs on the UI thread, both from onViewCreated and from the refresh listener. The error
     * branch hides the progress bar and stops the refresh spinner itself, because no scan will be
     * started to do it.
     */
    private void loadDirectory() {
        File sentDocDir; // Declare a variable to store the chosen directory
        // The primary folder wins whenever it exists, even if it is empty. The fallback is checked
        // only when the primary is missing.
        if (MediaSaver.sentDocumentsDir.exists()) {
            sentDocDir = MediaSaver.sentDocumentsDir;
        } else if (MediaSaver.sentDocumentsFallbackDir.exists()) {
            sentDocDir = MediaSaver.sentDocumentsFallbackDir;
        } else {
            // Neither directory exists, display an error message.
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.cant_find_doc_dir);
            Toast.makeText(getActivity(), getString(R.string.cant_find_doc_dir), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            return; // Stop further execution
        }

        // Scan files in the chosen directory
        scanInBackground(sentDocDir);
    }


    /**
     * Touches views and reads the list the scan refills, so it must run on the handler's thread.
     * An empty result still installs an adapter but also shows the empty-state text.
     */
    private void showFiles() {
        if (files.size() > 0) {
            messageText.setVisibility(View.GONE);
            messageText.setText("");
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("no doc found");
        }
        // A fresh adapter is built over the same list instance on every call.
        adapter = new DocumentAdapter(this.files, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Used only when listing returns null or no entries. The files list and the current adapter
     * are left as they were.
     */
    private void showEmptyMessage() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("no doc found");
        Toast.makeText(getActivity(), "no doc found", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the worker thread and touches no views. Everything visible is posted to the handler.
     */
    private void scanDirectory(File dir) {
        // listFiles returns null when the path is not a readable directory, and that case is
        // handled the same way as an empty folder.
        File[] files = dir.listFiles();
        // Filled here; only the handler's looper changes the list the adapter shows.
        List<MediaItem> found = new ArrayList<>();
        if (files == null || !(files.length > 0)) {
            handler.post(this::showEmptyMessage);
        } else {
            // Sorts by File's natural order, which compares path names. On a case-sensitive system
            // "B.pdf" comes before "a.pdf".
            Arrays.sort(files);
            for (File f : files) {
                MediaItem mediaItem = new MediaItem(f, f.getName(), f.getAbsolutePath());

                // This is a substring test on the whole path, not an extension check.
                // "notes.txt.bak" and a folder named "x.pdf" are kept, while "report.doc" is
                // dropped.
                if (f.getPath().contains(".docx")||f.getPath().contains(".java")||f.getPath().contains(".xml")||
                        f.getPath().contains(".pdf")||f.getPath().contains(".txt")) {
                    found.add(mediaItem);
                }
            }
            // The results are copied into the shared list on the handler's thread, so the adapter
            // never sees the list change from the worker.
            handler.post(() -> {
                this.files.clear();
                this.files.addAll(found);
                showFiles();
            });
        }
        // Posted last in both branches, so it runs after the result or empty-message post above.
        handler.post(() -> refreshLayout.setRefreshing(false));
    }
    /**
     * adView must already exist and carry its ad unit ID, as onViewCreated arranges just before
     * calling this.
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
        // Installs a VM policy built with no checks enabled. This replaces the process-wide VM
        // policy, not just the one for this fragment.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark), ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark), ContextCompat.getColor(requireContext(), R.color.colorPrimary), ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark));
        // Each pull to refresh repeats the whole folder choice and scan.
        refreshLayout.setOnRefreshListener(this::loadDirectory);
        this.recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // The first scan starts before the ad SDK is initialized, and the listing does not depend
        // on it.
        this.loadDirectory();
        // The completion callback is empty, so nothing waits for initialization before the banner
        // request below.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        super.onViewCreated(view, savedInstanceState);

        // Step 1 - Create an AdView and set the ad unit ID on it.
        bannerContainer = view.findViewById(R.id.adaptive_banner);
        // The AdView is created in code and attached to the banner container before loadAd sizes
        // it and sends the request.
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
        return inflater.inflate(R.layout.fragment_sent_documents, container, false);
    }

    /**
     * Releases the banner created in onViewCreated together with the view. The next onViewCreated
     * creates a new one.
     */
    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }
}
