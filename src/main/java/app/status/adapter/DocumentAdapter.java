/*
 * Binds document MediaItems to rows titled by file name and routes each row's clicks. A tap goes
 * to openDocument. It picks the in-app reader for names ending in .pdf and an ACTION_VIEW intent
 * for any other name. Share sends the file with the MIME type that typeOf works out, and delete
 * goes through FileRows. Every handler uses the context taken from the parent in
 * onCreateViewHolder.
 */
package app.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.statusdownloader.allstatus.videostatussaver.Activities1.PDF_Reader_Activity;
import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.status.model.MediaItem;

import java.util.List;

/**
 * Lists documents by name. A tap opens a PDF in PDF_Reader_Activity and hands any other document
 * to the apps that view it; each row shares or deletes its file.
 */
public class DocumentAdapter extends RecyclerView.Adapter<TitleViewHolder> {
    /**
     * Set in onCreateViewHolder from the parent view.
     */
    private Context context;
    private final List<MediaItem> items;

    /**
     * The layout argument is not kept.
     */
    public DocumentAdapter(List<MediaItem> items, RelativeLayout layout) {
        this.items = items;
    }

    private static String typeOf(MediaItem item) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(item.getFile()).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "*/*";
    }

    private void openDocument(MediaItem item) {
        Intent intent;
        // The suffix check is case-sensitive, so a name ending in .PDF takes the ACTION_VIEW
        // branch instead of the reader.
        if (item.getName().endsWith(".pdf")) {
            intent = new Intent(context, PDF_Reader_Activity.class);
            // The reader gets the absolute path under the extra pdf and the display name under
            // pdftitle.
            intent.putExtra("pdf", item.getFile().getAbsolutePath());
            intent.putExtra("pdftitle", item.getName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(item.getFile()), typeOf(item));
        }
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        MediaItem item = this.items.get(position);
        holder.title.setText(item.getName());
        holder.shareButton.setOnClickListener(view -> FileRows.share(context, item, typeOf(item), "Share document"));
        // The full notifyDataSetChanged in FileRows.delete rebinds the rows, so the position
        // captured here stays current after a row is removed.
        holder.deleteButton.setOnClickListener(view -> FileRows.delete(this, items, position, context));
        holder.linearClick.setOnClickListener(view -> openDocument(item));
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new TitleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sent_videos, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
