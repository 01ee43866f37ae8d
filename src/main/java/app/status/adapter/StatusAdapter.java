/*
 * Shows status files as thumbnails and lets the user save a copy through MediaSaver, share it, or
 * open it full screen. onCreateViewHolder stores the context in a field that every later share,
 * toast, dialog and save call reads. Nothing here deletes files or changes the list, so no row
 * position is kept after binding. Each save passes the RelativeLayout given at construction on to
 * MediaSaver.save.
 */
package app.status.adapter;

import android.app.Dialog;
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
import com.squareup.picasso.Picasso;

import app.status.model.MediaItem;
import app.status.storage.MediaSaver;

import java.io.File;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<SavedFileViewHolder> {
    /**
     * Passed to MediaSaver.save on every save action and not otherwise read in this class.
     */
    private final RelativeLayout container;
    private final List<MediaItem> items;
    /**
     * Null until onCreateViewHolder first runs.
     */
    private Context context;

    public StatusAdapter(List<MediaItem> items, RelativeLayout container) {
        this.items = items;
        this.container = container;
    }

    private void shareVideo(MediaItem item, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String type = "video/mp4";
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + item.getFile().getAbsolutePath()));
        context.startActivity(Intent.createChooser(intent, "Share video"));
    }

    /**
     * Works like shareVideo but with the image/jpg type and a "Share image" chooser title.
     */
    private void shareImage(MediaItem item, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + item.getFile().getAbsolutePath()));
        context.startActivity(Intent.createChooser(intent, "Share image"));
    }

    /**
     * Opens a full-screen dialog. Videos use view_video_full_screen and play on a loop; images use
     * view_image_full_screen and load through Picasso. Each dialog has WhatsApp share, save,
     * chooser share and back buttons. The statusFile and view arguments are not read.
     */
    private void showFullScreen(MediaItem item, View fullScreenView, final File statusFile, View view) {
        if (item.isVideo()) {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.view_video_full_screen);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();

            // Sends directly to WhatsApp. The text/plain type is replaced by video/mp4 before
            // sending, and a missing app shows a toast instead of throwing.
            final ImageView sharetostatus = dialog.findViewById(R.id.sharetostatus);
            sharetostatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, "");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + item.getFile().getAbsolutePath()));
                    share.setType("video/mp4");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {

                        context.startActivity(share);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }


                }
            });
            ImageView  save = dialog.findViewById(R.id.save);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local FrameLayout named container is declared further down, so container
                    // here still refers to the adapter's field.
                    MediaSaver.save(item, context, container);

                }
            });
            ImageView share = dialog.findViewById(R.id.share);
            share.setOnClickListener(v -> shareVideo(item, v));
            ImageView back = dialog.findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // From here to the end of the video branch, this local container shadows the field.
            FrameLayout container = (FrameLayout) dialog.findViewById(R.id.videoViewWrapper);
            if (fullScreenView.getParent() != null) {
                ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
            }
            VideoView current = (VideoView) dialog.findViewById(R.id.video_full);
            MediaController mediaController = new MediaController(context, false);

            // Playback starts only once the media is prepared. The controller stays visible with
            // no timeout, and the video loops.
            current.setOnPreparedListener(mp -> {
                mp.start();
                mediaController.show(0);
                mp.setLooping(true);
            });

            current.setMediaController(mediaController);
            mediaController.setMediaPlayer(current);

            current.setVideoURI(Uri.fromFile(item.getFile()));
            current.requestFocus();
            ((ViewGroup) mediaController.getParent()).removeView(mediaController);
            if (container.getParent() != null) {
                container.removeView(mediaController);

            }

            // Adding the controller to the wrapper lays it out inside the dialog.
            container.addView(mediaController);
            // window and windowLayoutParams are local to this branch, so each branch applies its
            // own full-screen sizing before showing.
            windowLayoutParams.gravity = Gravity.CENTER;
            // AND-NOT clears only the blur-behind bit and leaves the other flags as they are.
            windowLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(windowLayoutParams);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            dialog.show();


        } else {
            // Image branch: same dialog style, with the image layout.
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.view_image_full_screen);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();


            ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
            // Picasso loads the file asynchronously into the full-size image view.
            Picasso.get().load(item.getFile()).into(imageView);
            ImageView sharetostatus = dialog.findViewById(R.id.sharetostatus);
            sharetostatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, "");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + item.getFile().getAbsolutePath()));
                    // The type is replaced by image/jpeg before sending to WhatsApp.
                    share.setType("image/jpeg");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {

                        context.startActivity(share);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }


                }
            });
            ImageView save = dialog.findViewById(R.id.save);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No local shadows it in this branch, so container is the adapter's field.
                    MediaSaver.save(item, context, container);

                }


            });


            ImageView share = dialog.findViewById(R.id.share);
            share.setOnClickListener(v -> shareImage(item, v));
            ImageView backimage = dialog.findViewById(R.id.back);
            backimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //configure the layout for full screen
            windowLayoutParams.gravity = Gravity.CENTER;
            windowLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(windowLayoutParams);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            dialog.show();
        }
    }

    /**
     * Delegates to MediaSaver.save with the stored container; the view argument is not read.
     */
    private void saveItem(MediaItem item,
                            final View view
    ) {
        MediaSaver.save(item, context, container);
    }

    private void shareItem(MediaItem item, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String type = item.isVideo() ? "video/mp4" : "image/jpg";
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + item.getFile().getAbsolutePath()));

        context.startActivity(Intent.createChooser(intent, "Share image"));
    }

    /**
     * Holders are recycled, so both branches set the video marker's visibility, which clears state
     * left over from an earlier row.
     */
    @Override
    public void onBindViewHolder(SavedFileViewHolder holder, final int position) {
        MediaItem item = items.get(position);
        File statusFile = item.getFile();
        // Videos get a Glide bitmap thumbnail and the video icon. Images get a Picasso load and a
        // hidden video icon.
        if (item.isVideo()) {
            holder.videoIcon.setVisibility(View.VISIBLE);

            RequestBuilder<Bitmap> req = Glide.with(context).asBitmap();
            req.load(item.getFile());
            req.into(holder.thumbnail);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
            Picasso.get().load(item.getFile()).into(holder.thumbnail);
        }
        // These listeners capture this bind's item, and the next bind of the same holder replaces
        // them.
        holder.saveButton.setOnClickListener(v -> saveItem(item, v));

        holder.shareButton.setOnClickListener(v -> shareItem(item, v));

        // A fresh view with no parent is inflated on every bind and handed to showFullScreen.
        View fullScreenView = LayoutInflater.from(context).inflate(R.layout.view_video_full_screen, null);
        holder.thumbnail.setOnClickListener(v -> showFullScreen(item, fullScreenView, statusFile, v));
    }

    @Override
    public SavedFileViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type argument is not read, so every row is inflated from item_status.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_status, parent, false);
        return new SavedFileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per list entry.
        return items.size();
    }

}
