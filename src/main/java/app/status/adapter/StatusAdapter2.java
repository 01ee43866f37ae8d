/*
 * Binds status media files to RecyclerView rows that show a Glide thumbnail with share and save
 * buttons; tapping the thumbnail opens a full-screen looping video dialog. Saving, from the row or
 * the dialog, goes to MediaSaver.save together with the context and the RelativeLayout given to
 * the constructor. The dialog also offers send-to-app through a fixed package, a chooser share and
 * back. The context field is set by onCreateViewHolder, so binding and the dialogs rely on a
 * holder having been created first.
 */
package app.status.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.status.model.MediaItem;
import app.status.storage.MediaSaver;

import java.util.List;

public class StatusAdapter2 extends RecyclerView.Adapter<SavedFileViewHolder> {
    /**
     * Null until onCreateViewHolder runs; every Glide call, dialog and intent here uses it.
     */
    private Context context;
    private final List<MediaItem> items;
    /**
     * Passed unchanged to MediaSaver.save on each save, from the row or the dialog.
     */
    private final RelativeLayout layout;

    public StatusAdapter2(List<MediaItem> items, RelativeLayout layout) {
        this.items = items;
        this.layout = layout;
    }

    /**
     * Builds and shows the player for one item; unlike the sent-video dialog it has no title text
     * and no delete, and its save button goes straight to MediaSaver.
     */
    private void showVideoDialog(MediaItem item, View fullScreenView, View clickView) {
        final Dialog m = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        m.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m.setContentView(R.layout.view_video_full_screen);
        Window window = m.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        ImageView shareToStatus = (ImageView) m.findViewById(R.id.sharetostatus);
        ImageView save = (ImageView) m.findViewById(R.id.save);
        ImageView share = (ImageView) m.findViewById(R.id.share);

        shareToStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Aimed at one fixed package; if nothing there handles ACTION_SEND, the catch
                // below turns the exception into a toast.
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra("android.intent.extra.TEXT", "");
                sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + item.getFile().getAbsolutePath()));
                // Overrides text/plain, so the send intent carries video/mp4. The flag grants read
                // access to the stream URI.
                sendIntent.setType("video/mp4");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same call as saveItem, so the row button and the dialog button save in the same way.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaSaver.save(item, context, layout);
            }
        });
        share.setOnClickListener(v ->{
                shareVideo(item,v);});

        ((ImageView) m.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m.dismiss();
            }
        });
        final FrameLayout videoViewWrapper = (FrameLayout) m.findViewById(R.id.videoViewWrapper);
        if (fullScreenView.getParent() != null) {
            ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
        }
        final VideoView videoView = (VideoView) m.findViewById(R.id.video_full);
        final MediaController mediaController = new MediaController(this.context, false);
        // Starts playback on prepare, keeps the controller shown with no timeout and loops the
        // clip.
        videoView.setOnPreparedListener(mp -> {
            mp.start();
            mediaController.show(0);
            mp.setLooping(true);
        });
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        videoView.setVideoURI(Uri.fromFile(item.getFile()));
        videoView.requestFocus();
        // move the media controller into the dialog's video wrapper
        ((ViewGroup) mediaController.getParent()).removeView(mediaController);
        if (videoViewWrapper.getParent() != null) {
            videoViewWrapper.removeView(mediaController);
        }
        videoViewWrapper.addView(mediaController);
        // Centres the window, clears blur-behind without touching other flags, then stretches the
        // window to match the parent before showing it.
        wl.gravity = Gravity.CENTER;
        wl.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wl);
        m.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        m.show();
    }

    /**
     * Row save action that delegates to MediaSaver.save with the stored context and layout.
     */
    private void saveItem(MediaItem item,View view) {
        MediaSaver.save(item, context, layout);
    }

    private void shareImage(MediaItem item,View view) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/mp4");
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + item.getFile().getAbsolutePath()));
        context.startActivity(Intent.createChooser(shareIntent, "Share image"));
    }

    /**
     * Dialog share action; builds the same intent as shareImage with a different chooser title.
     */
    private void shareVideo(MediaItem item,View view) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/mp4");
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + item.getFile().getAbsolutePath()));
        context.startActivity(Intent.createChooser(shareIntent, "Share video"));
    }

    @Override
    public void onBindViewHolder(SavedFileViewHolder holder, int position) {
        MediaItem item = this.items.get(position);
        // Glide decodes the file as a Bitmap for the thumbnail, reading context set in
        // onCreateViewHolder.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this.context).asBitmap();
        requestBuilder.load(item.getFile());
        requestBuilder.into(holder.thumbnail);
        holder.shareButton.setOnClickListener(view -> shareImage(item,view));
        // A fresh view is inflated on each bind; the dialog only detaches it if it has a parent.
        View fullScreenView = LayoutInflater.from(context).inflate(R.layout.view_video_full_screen, null);
        holder.thumbnail.setOnClickListener(view -> showVideoDialog(item,fullScreenView,view));

        holder.saveButton.setOnClickListener(view -> saveItem(item,view));
    }

    @Override
    public SavedFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Caches the parent's context for later binds, dialogs and intents.
        this.context = parent.getContext();
        return new SavedFileViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
