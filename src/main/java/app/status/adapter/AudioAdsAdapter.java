package app.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.cache.ViewTypes;
import app.status.model.MediaItem;

import java.util.List;

/**
 * Lists audio files by name. A tap plays the file; each row shares or deletes it.
 */
public class AudioAdsAdapter extends RecyclerView.Adapter<AdViewHolder> {
    /**
     * Set in onCreateViewHolder from the parent view.
     */
    private Context context;
    /**
     * The caller's own list is kept by reference, so a delete through FileRows removes the item
     * from the caller's list as well.
     */
    private final List<MediaItem> items;

    /**
     * The layout argument is not kept.
     */
    public AudioAdsAdapter(List<MediaItem> items, RelativeLayout layout) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        MediaItem item = this.items.get(position);
        holder.title.setText(item.getName());
        holder.shareButton.setOnClickListener(view -> FileRows.share(context, item, "audio/*", "Share audio"));
        // The position is captured when the row is bound. FileRows.delete ends with
        // notifyDataSetChanged, which rebinds the rows, so each captured index follows the
        // shortened list.
        holder.deleteButton.setOnClickListener(view -> FileRows.delete(this, items, position, context));
        holder.linearClick.setOnClickListener(view -> {
            Intent playIntent = new Intent(Intent.ACTION_VIEW);
            playIntent.setDataAndType(Uri.fromFile(item.getFile()), "audio/*");
            context.startActivity(playIntent);
        });
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new AdViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sent_videos, parent, false), ViewTypes.VIEW_TYPE_ITEM);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
