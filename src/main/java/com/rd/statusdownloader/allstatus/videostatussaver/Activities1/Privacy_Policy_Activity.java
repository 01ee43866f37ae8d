/*
 * Shows the privacy policy string resource as formatted text by parsing it as HTML into a text
 * view.
 */
package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import android.os.Bundle;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

public class Privacy_Policy_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy__policy_);


        String policyText = getString(R.string.privacy);

        // Compact mode separates block-level elements with single line breaks.
        Spanned policyHtml = HtmlCompat.fromHtml(policyText, HtmlCompat.FROM_HTML_MODE_COMPACT);
        TextView privacyTextView = findViewById(R.id.privacy);
        privacyTextView.setText(policyHtml);
    }
}
