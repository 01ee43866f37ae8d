package app.status.grid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class VideoWhatsAppShareListener implements View.OnClickListener {
    final PreviewClickListener listener;

    VideoWhatsAppShareListener(PreviewClickListener previewListener) {
        this.listener = previewListener;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + listener.adapter.items.get(listener.position).getPath()));
        // Overrides text/plain, so videos go out typed video/*. The flag grants read access.
        sendIntent.setType("video/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Started from the fragment; an ActivityNotFoundException when the package is absent
            // ends in the toast below.
            listener.adapter.fragment.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(listener.adapter.fragment.getContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
