package app.status.grid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Sends the previewed image to the package set below. The path is read from the adapter at click
 * time, not when the listener is created.
 */
class WhatsAppShareListener implements View.OnClickListener {
    final PreviewClickListener listener;

    WhatsAppShareListener(PreviewClickListener previewListener) {
        this.listener = previewListener;
    }

    @Override
    public void onClick(View v) {
        Intent shareListener = new Intent("android.intent.action.SEND");
        shareListener.setType("text/plain");
        shareListener.setPackage("com.whatsapp");
        shareListener.putExtra("android.intent.extra.TEXT", "");
        shareListener.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + listener.adapter.items.get(listener.position).getPath()));
        // Replaces text/plain, so the final type is image/jpeg. The flag grants read access to the
        // stream URI.
        shareListener.setType("image/jpeg");
        shareListener.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Fragment.startActivity needs the fragment to be attached. A missing target app ends
            // as a short toast.
            listener.adapter.fragment.startActivity(shareListener);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(listener.adapter.fragment.getContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
