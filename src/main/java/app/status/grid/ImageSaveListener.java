/*
 * Handles the save button of the image preview dialog: it copies the previewed item's path through
 * StatusUtils.saveFile and reports success, or any exception, as a toast. The item list, fragment
 * and position all come from the PreviewClickListener that created it.
 */
package app.status.grid;

import android.view.View;
import android.widget.Toast;

class ImageSaveListener implements View.OnClickListener {
    final PreviewClickListener listener;

    ImageSaveListener(PreviewClickListener previewListener) {
        this.listener = previewListener;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the adapter's list is empty; otherwise the position stored in the
        // preview listener picks the item.
        if (listener.adapter.items.size() > 0) {
            try {
                StatusUtils.saveFile(listener.adapter.fragment.getContext(), listener.adapter.items.get(listener.position).getPath());
                Toast.makeText(listener.adapter.fragment.getContext(), "Saved Success", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(listener.adapter.fragment.getContext(), "Sorry we can't move file.try with other file.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
