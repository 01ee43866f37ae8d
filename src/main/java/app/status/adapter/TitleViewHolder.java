/*
 * Looks up the thumbnail, share, delete, title and click-area views of one row once, when the
 * holder is created, and keeps them in fields for the binding code.
 */
package app.status.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

/**
 * Row holder with a title and click areas.
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    public ImageView deleteButton;
    public ImageView shareButton;
    /**
     * Package-private, like linearClick, so only classes in app.status.adapter can reach it.
     */
    TextView title;
    LinearLayout linearClick;

    public TitleViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.ivThumbnail);
        ImageView saveButton = itemView.findViewById(R.id.save);
        shareButton = itemView.findViewById(R.id.share);
        title = itemView.findViewById(R.id.title);
        // Uses the ic_delete id, the same one AdViewHolder uses for item rows.
        deleteButton = itemView.findViewById(R.id.ic_delete);
        RelativeLayout relativeClick = itemView.findViewById(R.id.relative_click);
        linearClick = itemView.findViewById(R.id.linear_click);
    }
}
