/*
 * Opens a full-screen translucent dialog that previews one grid item of RecentStatusAdapter,
 * choosing an image layout or a looping video layout from the path's file extension. Each dialog
 * wires send-to-app, save, share and back buttons; save and send-to-app go through separate
 * listener classes that read the adapter and position back from this object. Both branches end in
 * the same window setup: centring, clearing blur-behind and stretching to match the parent. The
 * adapter's fragment supplies every context, so it must be attached when a click arrives.
 */
package app.status.grid;

import android.app.Dialog;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.rd.statusdownloader.allstatus.videostatussaver.R;

class PreviewClickListener implements View.OnClickListener {
    /**
     * Package-visible so the helper listeners can reach the item list and the fragment through it.
     */
    final RecentStatusAdapter adapter;
    /**
     * Index into adapter.items fixed at bind time; every button in the dialog acts on this item.
     */
    final int position;
    /**
     * Inflated per row by the adapter; this class only detaches it from a parent, if it has one.
     */
    final View fullScreenView;

    PreviewClickListener(RecentStatusAdapter adapter, int position, View fullScreenView) {
        this.adapter = adapter;
        this.position = position;
        this.fullScreenView = fullScreenView;
    }

    /**
     * Shares through StatusUtils with a URI from getShareUri; it is skipped when the list is
     * empty.
     */
    private void shareImage(int position,View view) {
        if (adapter.items.size() > 0) {
            StatusUtils.shareFile(adapter.fragment.getContext(), StatusUtils.getShareUri(adapter.fragment.getContext(), adapter.items.get(position).getPath()), adapter.items.get(position).getPath());
        }

    }

    /**
     * Same body as shareImage; the video dialog's share button uses this one.
     */
    private void shareVideo(int position,View view) {
        if (adapter.items.size() > 0) {
            StatusUtils.shareFile(adapter.fragment.getContext(), StatusUtils.getShareUri(adapter.fragment.getContext(), adapter.items.get(position).getPath()), adapter.items.get(position).getPath());
        }
    }

    @Override
    public void onClick(View v) {
        // Declared before the branches so the shared window code after the if works on whichever
        // dialog was built.
        Dialog m;
        Window window;
        WindowManager.LayoutParams wl;
        // files without a video extension are previewed as images
        if (StatusUtils.findMatch(adapter.items.get(position).getPath(), "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)").isEmpty()) {
            // For example, a path ending in .jpg gives an empty match and lands here, while one
            // ending in .mp4 takes the else branch.
            m = new Dialog(adapter.fragment.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            m.requestWindowFeature(Window.FEATURE_NO_TITLE);
            m.setContentView(R.layout.view_image_full_screen);
            window = m.getWindow();
            wl = window.getAttributes();

            ImageView imgPrev = (ImageView) m.findViewById(R.id.img);
            // Glide loads directly from the path string.
            Glide.with(adapter.fragment.getContext()).load(adapter.items.get(position).getPath()).into(imgPrev);

            ImageView shareToStatus = m.findViewById(R.id.sharetostatus);
            // The image dialog uses the image-typed send listener; the video branch below uses
            // VideoWhatsAppShareListener.
            shareToStatus.setOnClickListener(new WhatsAppShareListener(this));

            ImageView save = (ImageView) m.findViewById(R.id.save);
            save.setOnClickListener(new ImageSaveListener(this));

            ImageView share = m.findViewById(R.id.share);
            share.setOnClickListener(view -> shareImage(position,view));

            ImageView back = (ImageView) m.findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m.dismiss();
                }
            });
        } else {
            m = new Dialog(adapter.fragment.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            m.requestWindowFeature(Window.FEATURE_NO_TITLE);
            m.setContentView(R.layout.view_video_full_screen);
            window = m.getWindow();
            wl = window.getAttributes();

            ImageView shareToStatus = m.findViewById(R.id.sharetostatus);
            shareToStatus.setOnClickListener(new VideoWhatsAppShareListener(this));

            ImageView imgSave = (ImageView) m.findViewById(R.id.save);
            imgSave.setOnClickListener(new VideoSaveListener(this));

            ImageView imgShare = (ImageView) m.findViewById(R.id.share);
            imgShare.setOnClickListener(shareView -> shareVideo(position,shareView));

            ImageView back = (ImageView) m.findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m.dismiss();
                }
            });
            FrameLayout videoViewWrapper = (FrameLayout) m.findViewById(R.id.videoViewWrapper);
            if (fullScreenView.getParent() != null) {
                ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
            }
            VideoView videoView = (VideoView) m.findViewById(R.id.video_full);
            MediaController mediaController = new MediaController(adapter.fragment.getContext(), false);
            // Starts playback on prepare, keeps the controller shown with no timeout and loops the
            // clip.
            videoView.setOnPreparedListener(mp -> {
               mp.start();
               mediaController.show(0);
               mp.setLooping(true);
            });
            videoView.setMediaController(mediaController);
            mediaController.setMediaPlayer(videoView);
            videoView.setVideoURI(Uri.parse(adapter.items.get(position).getPath()));
            videoView.requestFocus();
            // move the media controller into the dialog's video wrapper
            ((ViewGroup) mediaController.getParent()).removeView(mediaController);
            if (videoViewWrapper.getParent() != null) {
                videoViewWrapper.removeView(mediaController);
            }
            videoViewWrapper.addView(mediaController);
        }
     // Both branches have set m, window and wl, so this tail applies to either dialog.
     wl.gravity = Gravity.CENTER;
     wl.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
     window.setAttributes(wl);
     m.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
     m.show();
    }
}
