/*
 * Lists files on disk as thumbnails and lets the user open, share or delete each one.
 * onCreateViewHolder stores the parent's context in a field that every share, toast and dialog
 * later reads, so none of them can run before the first holder is created. onBindViewHolder wires
 * each row's buttons to deleteItem, shareItem and showFullScreen. showFullScreen opens a
 * full-screen dialog that plays a video or shows an image. A delete removes the file first, then
 * the list entry at the bound position, then redraws the whole list.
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
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdView;
import com.rd.statusdownloader.allstatus.videostatussaver.R;
import com.squareup.picasso.Picasso;

import app.cache.ViewTypes;
import app.status.model.MediaItem;

import java.util.List;

public class SavedFilesAdapter extends RecyclerView.Adapter<SavedFileViewHolder> {

    /**
     * The constructor stores the caller's list reference, so removals made here shrink the
     * caller's list as well.
     */
    private final List<MediaItem> items;
    /**
     * Null until onCreateViewHolder first runs; every share, toast and dialog call reads it.
     */
    private Context context;

    public SavedFilesAdapter(List<MediaItem> items) {
        this.items = items;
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
     * Builds and shows a full-screen dialog for one item. Videos play on a loop in a VideoView,
     * with a controller placed in the wrapper. Images load through Picasso, with the banner ad
     * hidden. Both kinds get WhatsApp share, delete, chooser share and close buttons. position is
     * the index removed from items when a delete succeeds; fullScreenView is only detached from
     * any parent it has.
     */
    private void showFullScreen(MediaItem item, View fullScreenView, final int position, View view) {
        Dialog dialog;
        Window window;
        WindowManager.LayoutParams windowLayoutParams;

        if (item.isVideo()) {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.view_video_full_screen1_fileadapter);

            window = dialog.getWindow();
            windowLayoutParams = window.getAttributes();

            FrameLayout container = (FrameLayout) dialog.findViewById(R.id.videoViewWrapper);
            if (fullScreenView.getParent() != null) {
                ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
            }
            VideoView current = (VideoView) dialog.findViewById(R.id.video_full);
            MediaController mediaController = new MediaController(context, false);

            // Playback starts only once the media is prepared. show(0) keeps the controller
            // visible with no timeout, and looping replays the video so it never reaches an end
            // state.
            current.setOnPreparedListener(mp -> {
                mp.start();
                mediaController.show(0);
                mp.setLooping(true);
            });

            current.setMediaController(mediaController);
            mediaController.setMediaPlayer(current);

            // Setting the URI starts preparation, which later fires the prepared listener above.
            current.setVideoURI(Uri.fromFile(item.getFile()));
            current.requestFocus();
            ((ViewGroup) mediaController.getParent()).removeView(mediaController);
            if (container.getParent() != null) {
                container.removeView(mediaController);

            }

            // Adding the controller to the dialog's wrapper lays it out inside the full-screen
            // dialog.
            container.addView(mediaController);

            // Sends directly to the WhatsApp package rather than through a chooser. The text/plain
            // type is replaced by video/mp4 before sending, and a missing app shows a toast
            // instead of throwing.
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

            // The view with the save id serves as the delete button here, given a delete drawable
            // as its background.
            ImageView imageView = dialog.findViewById(R.id.save);
            imageView.setBackgroundResource(R.drawable.delete_story);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The list entry is removed only after the file delete succeeds, so a failed
                    // delete leaves the row in place. notifyDataSetChanged then re-binds every
                    // row, so each row's captured position is refreshed.
                    if (item.getFile().delete()) {
                        items.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    } else {
                        Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            ImageView sharevideo = (ImageView) dialog.findViewById(R.id.share);
            sharevideo.setOnClickListener(v -> shareVideo(item, v));


            ImageView backvideo = (ImageView) dialog.findViewById(R.id.back);
            backvideo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

        } else {

            // Image branch: same dialog style, with the image layout.
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.view_image_full_screen1);
            window = dialog.getWindow();
            windowLayoutParams = window.getAttributes();
            // The image layout contains a banner ad view, which is hidden here.
            AdView adView = dialog.findViewById(R.id.bannerAdView);
            adView.setVisibility(View.GONE);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.img);

            // Picasso loads the file asynchronously into the full-size image view.
            Picasso.get().load(item.getFile()).into(imageView);

            // Same WhatsApp hand-off as the video branch, with the type replaced by image/jpeg.
            final ImageView sharetostatus = dialog.findViewById(R.id.sharetostatus);
            sharetostatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, "");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + item.getFile().getAbsolutePath()));
                    share.setType("image/jpeg");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {

                        context.startActivity(share);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }


                }
            });


            ImageView btnClose = (ImageView) dialog.findViewById(R.id.back);
            btnClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            ImageView shareButton = dialog.findViewById(R.id.share);
            shareButton.setOnClickListener(v -> shareImage(item, v));

            // Same delete rule as the video dialog: the file first, then the list entry, then a
            // full redraw and dismiss.
            ImageView deleteButton = dialog.findViewById(R.id.save);
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item.getFile().delete()) {
                        items.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    } else {
                        Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        //configure the layout for full screen
        windowLayoutParams.gravity = Gravity.CENTER;
        // AND-NOT clears only the blur-behind bit and leaves the other flags as they are; for
        // example, flags 0b0110 with a blur bit of 0b0100 become 0b0010.
        windowLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowLayoutParams);
        // Both branches assign window and windowLayoutParams, so this sizing runs once for either
        // kind; MATCH_PARENT in both dimensions fills the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Same delete rule as the dialog buttons, without a dialog: a successful delete drops the
     * entry at position and redraws; a failure only shows a toast and leaves the list unchanged.
     */
    private void deleteItem(MediaItem item,
                            final int position,
                            View view
    ) {
        if (item.getFile().getAbsoluteFile().delete()) {
            items.remove(position);
            notifyDataSetChanged();
            Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the MIME type from isVideo, for example a video gives video/mp4 and anything else
     * image/jpg. Unlike shareVideo, it builds the URI with Uri.fromFile. The chooser is titled
     * "Share image" for both kinds.
     */
    private void shareItem(MediaItem item, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String type = item.isVideo() ? "video/mp4" : "image/jpg";
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(item.getFile().getAbsoluteFile()));
        context.startActivity(Intent.createChooser(intent, "Share image"));

    }

    /**
     * Holders are recycled, so each bind resets the action button to the delete icon and makes
     * both buttons visible again instead of keeping an earlier row's state.
     */
    @Override
    public void onBindViewHolder(SavedFileViewHolder holder, final int position) {
        holder.saveButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_baseline_delete_24));

        holder.shareButton.setVisibility(View.VISIBLE);
        holder.saveButton.setVisibility(View.VISIBLE);

        MediaItem item = items.get(position);

        // Videos show the marker and get a Glide bitmap frame as their thumbnail; images hide the
        // marker.
        if (item.isVideo()) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            RequestBuilder<Bitmap> req = Glide.with(context).asBitmap();
            req.load(item.getFile());
            req.into(holder.thumbnail);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }


        Picasso.get().load(item.getFile()).into(holder.thumbnail);


        // These listeners capture this bind's item and position, and the next bind of the same
        // holder replaces them.
        holder.saveButton.setOnClickListener(v -> deleteItem(item, position, v));

        holder.shareButton.setOnClickListener(v -> shareItem(item, v));

        // A fresh view with no parent is inflated on every bind and handed to showFullScreen.
        View fullScreenView = LayoutInflater.from(context).inflate(R.layout.view_video_full_screen1_fileadapter, null);

        holder.thumbnail.setOnClickListener(v -> showFullScreen(item, fullScreenView, position, v));
    }

    @Override
    public SavedFileViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The context is taken from the RecyclerView. The view type argument is not read, so every
        // row is inflated from item_saved_files.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_saved_files, parent, false);
        return new SavedFileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // every row is bound to a list item, so no extra rows are counted
        return items.size();
    }

    /**
     * Returns VIEW_TYPE_AD for every tenth position starting at 0. For example, 0, 10 and 20 give
     * 10, while 7 gives 20. onCreateViewHolder builds the same holder for both types.
     */
    @Override
    public int getItemViewType(int position) {
        if ((position % 10 == 0))
            return ViewTypes.VIEW_TYPE_AD;
        else
            return ViewTypes.VIEW_TYPE_ITEM;
    }

}
