/*
 * Supplies square grid cells for a list of status files, each with a Glide preview, a play icon
 * for video extensions, and save and share buttons. Save copies the file through
 * StatusUtils.saveFile and reports the outcome as a toast; share builds a URI with
 * StatusUtils.getShareUri and passes it to StatusUtils.shareFile. Tapping the card hands the
 * position and a freshly inflated view to PreviewClickListener, which opens the full-screen
 * preview. The fields are package-visible because those listeners read them directly.
 */
package app.status.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.rd.statusdownloader.allstatus.videostatussaver.R;

import java.util.List;

public class RecentStatusAdapter extends BaseAdapter {
    Fragment fragment;
    List<StatusEntry> items;
    LayoutInflater inflater;
    /**
     * Read once in the constructor and used to size every cell.
     */
    int screenWidth;

    @SuppressLint({"WrongConstant"})
    public RecentStatusAdapter(Fragment fragment, List<StatusEntry> data) {
        this.fragment = fragment;
        this.items = data;
        this.inflater = (LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("MyAdapter", "onActivityResult");
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position itself, not the list entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, so the view argument passed in has no effect on the
        // result.
        view = this.inflater.inflate(R.layout.row_recent, null);
        ImageView imgPlay = (ImageView) view.findViewById(R.id.play);
        ImageView imgSave = (ImageView) view.findViewById(R.id.save);
        ImageView imgShare = (ImageView) view.findViewById(R.id.share);
        CardView cardData = (CardView) view.findViewById(R.id.card_data);
        // the play icon is shown only for video files
        imgPlay.setVisibility(StatusUtils.findMatch(this.items.get(position).getPath(), "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)").isEmpty() ? View.GONE : View.VISIBLE );
        // Each cell is 320/800 of the screen width in integer pixels; for example 1080 * 320 / 800
        // = 432. The same value is used for width and height, so every cell is square.
        int iWidth = (screenWidth * 320) / 800;
        view.setLayoutParams(new AbsListView.LayoutParams(iWidth, iWidth));
        Glide.with(this.fragment.getContext()).load(this.items.get(position).getPath()).into((ImageView) view.findViewById(R.id.gridImage));
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Nothing happens on an empty list; otherwise the position bound here picks the
                // file.
                if (items.size() > 0) {
                    try {
                        StatusUtils.saveFile(fragment.getContext(), items.get(position).getPath());
                        Toast.makeText(fragment.getContext(), "Saved Success", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Any exception from saveFile ends here as a long toast.
                        Toast.makeText(fragment.getContext(), "Sorry we can't move file.try with other file.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items.size() > 0) {
                    // Builds the share URI from the path and passes both the URI and the raw path
                    // on to shareFile.
                    StatusUtils.shareFile(fragment.getContext(), StatusUtils.getShareUri(fragment.getContext(), items.get(position).getPath()), items.get(position).getPath());
                }
            }
        });

        // A fresh view per cell is passed to the preview listener, which detaches it from any
        // parent before use.
        View fullScreenView = LayoutInflater.from(this.fragment.getContext()).inflate(R.layout.view_video_full_screen, null);
        cardData.setOnClickListener(new PreviewClickListener(this,position, fullScreenView));
        return view;
    }
}
