package app.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.status.model.MediaItem;

import java.util.List;

/**
 * Share and delete for the received and sent lists, as SentVideoAdapter does them.
 */
class FileRows {

    static void share(Context context, MediaItem item, String type, String title) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(item.getFile()));
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    /** The row goes only when the file is really gone. */
    static void delete(RecyclerView.Adapter<?> adapter, List<MediaItem> items, int position, Context context) {
        if (items.get(position).getFile().delete()) {
            items.remove(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
    }
}
