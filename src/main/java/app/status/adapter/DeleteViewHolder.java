/*
 * Holds the thumbnail, delete and share image views of one row, looking each one up once when the
 * holder is created so binding code can reach them directly.
 */
package app.status.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

public class DeleteViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    public ImageView deleteButton;
    public ImageView shareButton;

    public DeleteViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.ivThumbnail);
        // Looked up by the delete id, while AdViewHolder and TitleViewHolder use ic_delete.
        deleteButton = itemView.findViewById(R.id.delete);
        shareButton = itemView.findViewById(R.id.share);
        RelativeLayout relative_click = itemView.findViewById(R.id.relative_click);
    }
}
