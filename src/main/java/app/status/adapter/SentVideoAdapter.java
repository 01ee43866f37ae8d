/*
 * Binds a list of sent video files to RecyclerView rows that each show a Glide thumbnail and a
 * title, with share, delete and open actions. Opening a row builds a full-screen translucent
 * dialog that loops the video under a media controller and offers send-to-app, chooser share,
 * delete and back. Deleting, from the row or the dialog, removes the file from storage, then
 * removes the item from the shared list, then refreshes the adapter. The context field is filled
 * in by onCreateViewHolder, so every other method that uses it relies on a holder having been
 * created first.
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.status.model.MediaItem;

import java.util.List;

public class SentVideoAdapter extends RecyclerView.Adapter<TitleViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder and null until the first holder exists; binds,
     * dialogs and intents all read it.
     */
    private Context context;
    /**
     * Held by reference, so the delete handlers remove entries from the caller's own list in
     * place.
     */
    private final List<MediaItem> items;

    public SentVideoAdapter(List<MediaItem> items, RelativeLayout layout) {
        this.items = items;
    }

    /**
     * Builds and shows the full-screen player for one item, where position is the adapter index
     * captured when the row was bound and is the index the dialog's delete button removes.
     */
    private void showVideoDialog(MediaItem item, int position, View fullScreenView, View clickView) {
        final Dialog m = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // FEATURE_NO_TITLE must be requested before setContentView, which
        // otherwise throws.
        m.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m.setContentView(R.layout.view_video_full_screen_sent);
        Window window = m.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        ImageView shareToStatus = m.findViewById(R.id.sharetostatus);
        final ImageView delete = (ImageView) m.findViewById(R.id.delete_video);
        ImageView share = (ImageView) m.findViewById(R.id.share);
        ((TextView) m.findViewById(R.id.title_video)).setText(item.getName());
        shareToStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is aimed at one fixed package with ACTION_SEND; when no activity
                // there handles it, startActivity throws ActivityNotFoundException and the catch
                // below shows a toast instead.
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra("android.intent.extra.TEXT", "");
                sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + item.getFile().getAbsolutePath()));
                // This replaces the text/plain type set above, so the intent goes out as
                // video/mp4. The flag grants read permission on the stream URI.
                sendIntent.setType("video/mp4");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list entry is removed only after File.delete returns true, so a failed
                // delete leaves the list and the dialog unchanged and only shows a toast.
                if (item.getFile().delete()) {
                    items.remove(position);
                    // A full refresh rebinds the visible rows, so their click listeners capture
                    // positions that match the shortened list.
                    notifyDataSetChanged();
                    Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
                    // The dialog is dismissed only on success; on failure it stays open on the
                    // same item.
                    m.dismiss();
                    return;
                }
                Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
            }
        });
        share.setOnClickListener(v -> {
           shareVideo(item,v);
        });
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
        // Playback starts once the video is prepared. show(0) keeps the controller on screen with
        // no timeout, and looping restarts the clip when it ends.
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
        // Centres the window and clears blur-behind with a bitmask so the other flags keep their
        // values; the window is then stretched to match the parent in both directions before it is
        // shown.
        wl.gravity = Gravity.CENTER;
        wl.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wl);
        m.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        m.show();
    }


    private void shareImage(MediaItem item, View view) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/mp4");
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + item.getFile().getAbsolutePath()));
        context.startActivity(Intent.createChooser(shareIntent, "Share image"));
    }

    /**
     * Dialog share action; it builds the same intent as shareImage and differs only in the chooser
     * title.
     */
    private void shareVideo(MediaItem item, View view) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/mp4");
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + item.getFile().getAbsolutePath()));
        context.startActivity(Intent.createChooser(shareIntent, "Share video"));
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        MediaItem item = this.items.get(position);
        // Glide decodes the file into a Bitmap for the thumbnail; this reads context, so it
        // depends on onCreateViewHolder having run.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this.context).asBitmap();
        requestBuilder.load(item.getFile());
        requestBuilder.into(holder.thumbnail);
        holder.title.setText(item.getName());
        holder.shareButton.setOnClickListener(view -> shareImage(item,view));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the dialog's delete: the file first, then the list entry at the
                // bound position, then a full refresh; a failed delete changes nothing but the
                // toast.
                if (item.getFile().delete()) {
                    items.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Video Deleted", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
            }
        });

        // A new view is inflated on each bind and handed to the dialog, which only detaches it
        // from a parent if it has one.
        View fullScreenView = LayoutInflater.from(this.context).inflate(R.layout.view_video_full_screen_sent, null);
        holder.linearClick.setOnClickListener(view -> showVideoDialog(item,position,fullScreenView,view));
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Caches the parent's context for later binds, dialogs and intents.
        this.context = parent.getContext();
        return new TitleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sent_videos, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
