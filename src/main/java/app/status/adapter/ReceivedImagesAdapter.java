/*
 * Binds image MediaItems to grid cells. Picasso loads each file into the cell's thumbnail, share
 * sends the file with the fixed type image/jpg, and delete goes through FileRows. Both buttons use
 * the context taken from the parent when a holder is created.
 */
package app.status.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.statusdownloader.allstatus.videostatussaver.R;
import com.squareup.picasso.Picasso;

import app.status.model.MediaItem;

import java.util.List;

/**
 * Grid of received images, each with a Picasso thumbnail and share and delete buttons.
 */
public class ReceivedImagesAdapter extends RecyclerView.Adapter<DeleteViewHolder> {
    /**
     * Set in onCreateViewHolder from the parent view.
     */
    private Context context;
    private final List<MediaItem> items;

    /**
     * The layout argument is not kept.
     */
    public ReceivedImagesAdapter(List<MediaItem> items, RelativeLayout layout) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(DeleteViewHolder holder, int position) {
        MediaItem item = this.items.get(position);
        // The thumbnail ImageView is the load target, so when a recycled cell is bound again, this
        // request replaces the cell's earlier one.
        Picasso.get().load(item.getFile()).into(holder.thumbnail);
        // Every file is shared as image/jpg, whatever its extension, and the list test checks for
        // exactly this string.
        holder.shareButton.setOnClickListener(view -> FileRows.share(context, item, "image/jpg", "Share image"));
        holder.deleteButton.setOnClickListener(view -> FileRows.delete(this, items, position, context));
    }

    @Override
    public DeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new DeleteViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_received_images, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
