/*
 * Shows the .jpg files from one of two image directories in a two-column grid, with
 * pull-to-refresh and an adaptive banner ad below. onViewCreated wires the views and calls
 * loadImagesDirectory, which picks the first directory that exists and hands it to a worker
 * thread. scanImageFiles lists and filters the files on that thread, then posts the result to the
 * handler. Only the handler's looper changes allImages and calls showImages. A swipe runs the same
 * path again, and every scan ends with a posted setRefreshing(false).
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
import app.status.adapter.ReceivedImagesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagesFragment2 extends Fragment {


    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    private   ReceivedImagesAdapter mReceivedImagesAdapter;


    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment. Every view update from the worker threads goes through it, in the order posted.
     */
    private final Handler handler = new Handler();

    private RelativeLayout relativeLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One list for the fragment's lifetime: every scan that lists files clears and refills it, and
     * showImages wraps it in a new adapter.
     */
    private final List<MediaItem> allImages = new ArrayList<>();
    private TextView messageText;


    private FrameLayout adContainer;
    /**
     * Created in onViewCreated and released in onDestroyView.
     */
    private AdView adView;


    public ImagesFragment2() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recyclerViewImage);
        progressBar = view.findViewById(R.id.prgressBarImage);
        relativeLayout = view.findViewById(R.id.image_container);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        messageText = view.findViewById(R.id.messageTextImage);

        // A builder with no detect calls yields a policy with no checks, and setVmPolicy replaces
        // the policy for the whole process, not only for this fragment.
        StrictMode.VmPolicy.Builder builders = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builders.build());



        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark)
        );
        // Each swipe starts another worker thread, and the list left on screen is the one whose
        // task was posted last.
        swipeRefreshLayout.setOnRefreshListener(this::loadImagesDirectory);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Loading starts before the banner is attached and does not depend on it.
        loadImagesDirectory();

        adContainer = view.findViewById(R.id.adaptive_banner);
        adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.addView(adView);
        loadBannerAd();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_received__images, container, false);
    }

    private void loadImagesDirectory() {

        // use the main images directory, else the alternative one

        if (MediaSaver.IMAGES_DIR.exists()) {

            scanInBackground(MediaSaver.IMAGES_DIR);

        } else if (MediaSaver.IMAGES_DIR_ALT.exists()) {
            scanInBackground(MediaSaver.IMAGES_DIR_ALT);

        } else {
            // Neither directory exists, so no scan thread runs. The progress bar and the refresh
            // spinner are cleared here directly rather than by a posted task.
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("cant find images directory");
            Toast.makeText(getActivity(), "cant find images directory", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
    }

    private void scanInBackground(File imagefiles) {
        // Starts one new thread per call. The thread touches no views, because scanImageFiles
        // posts all view work to the handler.
        new Thread(() -> scanImageFiles(imagefiles)).start();
    }

    private void showImages() {
        // The list can be empty even when the directory has entries, if none of them ends in .jpg.
        // That case lands in the else branch, not in showNoImages.
        if(allImages.size()>0){
         messageText.setVisibility(View.GONE);
         messageText.setText("");
        }else{
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("cant find images");
        }


         // Each time, a fresh adapter wraps the same list object and replaces the previous
         // adapter.
         mReceivedImagesAdapter = new ReceivedImagesAdapter(allImages, relativeLayout);
        mRecyclerView.setAdapter(mReceivedImagesAdapter);
        mReceivedImagesAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Reached only when the listing is null or has no entries. The grid keeps whatever adapter it
     * had before.
     */
    private void showNoImages() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("cant find images");
        Toast.makeText(getActivity(), "cant find images", Toast.LENGTH_SHORT).show();
    }

    private void scanImageFiles(File imagefiles) {
        // listFiles gives null for a path that is not a readable directory and an empty array for
        // an empty one. Both go to showNoImages.
        File[] files = imagefiles.listFiles();
        // Filled here; only the handler's looper changes the list the adapter shows.
        List<MediaItem> found = new ArrayList<>();

        if (files != null && files.length > 0) {
            // Files are ordered by comparing path names as strings, so "IMG_10.jpg" sorts before
            // "IMG_2.jpg" because '1' comes before '2'.
            Arrays.sort(files);
            for (File file : files) {

                MediaItem m = new MediaItem(file, file.getName(), file.getAbsolutePath());
                // The suffix test is case-sensitive: "a.jpg" is kept, while "a.JPG" and "a.jpeg"
                // are skipped.
                if (m.getName().endsWith(".jpg")) found.add(m);
            }
            // Clearing and refilling happen in one task on the handler's thread, so showImages
            // never sees a half-filled list.
            handler.post(() -> {
                allImages.clear();
                allImages.addAll(found);
                showImages();
            });
        } else {
            handler.post(this::showNoImages);
        }
        // Queued after the result task, so the spinner stops only once the grid or the message has
        // been updated.
        handler.post(() -> swipeRefreshLayout.setRefreshing(false));
    }


    // banner width in dp, taken from the screen width
    private AdSize createAdSize(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp and truncates. For example, 1080 px at density 2.625 gives 411.43,
        // which becomes 411.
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
        // The ad view is released before the base class tears down the view.
        adView.destroy();
        super.onDestroyView();
    }
}
