package app.status.grid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class WhatsAppShareListener implements View.OnClickListener {
    final PreviewClickListener listener;

    WhatsAppShareListener(PreviewClickListener previewListener) {
        this.listener = previewListener;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + listener.adapter.items.get(listener.position).getPath()));
        // Replaces text/plain, so the final type is image/jpeg. The flag grants read access to the
        // stream URI.
        sendIntent.setType("image/jpeg");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Started from the fragment; when the target package is missing,
            // ActivityNotFoundException is caught and reported as a toast.
            listener.adapter.fragment.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(listener.adapter.fragment.getContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
