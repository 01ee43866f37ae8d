/*
 * Holds the thumbnail, video marker, action button and share button of one file row, found once
 * per inflated view. Both adapters in this package use it, and SavedFilesAdapter turns the save
 * button into a delete button.
 */
package app.status.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

public class SavedFileViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    public ImageView videoIcon;
    public ImageView saveButton;
    public ImageView shareButton;

    public SavedFileViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.ivThumbnail);
        videoIcon = itemView.findViewById(R.id.icon_for_videos);
        saveButton = itemView.findViewById(R.id.save);
        shareButton = itemView.findViewById(R.id.share);
        RelativeLayout relative_click = itemView.findViewById(R.id.relative_click);

    }
}
