/*
 * Binds one RecyclerView row to either an ad slot or a media item, based on the view type passed
 * in. The constructor looks up only the child views that kind of row has, so the fields belonging
 * to the other kind stay null.
 */
package app.status.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.cache.ViewTypes;

public class AdViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail, deleteButton, shareButton;
    public FrameLayout adContainer;
    /**
     * Any value other than VIEW_TYPE_AD is stored as VIEW_TYPE_ITEM, so binding code only needs to
     * compare against these two constants.
     */
    public int viewType;
    TextView title;
    LinearLayout linearClick;

    public AdViewHolder(View itemView, int viewType) {
        super(itemView);
        if (viewType == ViewTypes.VIEW_TYPE_AD) {
            this.viewType = ViewTypes.VIEW_TYPE_AD;
            adContainer = itemView.findViewById(R.id.fl_adplaceholder_recyc);
        } else {
            this.viewType = ViewTypes.VIEW_TYPE_ITEM;
            thumbnail = itemView.findViewById(R.id.ivThumbnail);
            ImageView saveButton = itemView.findViewById(R.id.save);
            shareButton = itemView.findViewById(R.id.share);
            title = itemView.findViewById(R.id.title);
            deleteButton = itemView.findViewById(R.id.ic_delete);
            RelativeLayout relative_click = itemView.findViewById(R.id.relative_click);
            linearClick = itemView.findViewById(R.id.linear_click);
        }
    }
}
