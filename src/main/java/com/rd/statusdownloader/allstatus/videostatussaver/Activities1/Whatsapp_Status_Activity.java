/*
 * Switches a single container between three fragments through tab buttons. Each tap builds a new
 * fragment and replaces whatever the container holds, so a fragment's scroll or other state is not
 * kept from one tap to the next.
 */
package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

import app.fragments.ImagesFragment;
import app.fragments.RecentStatusFragment;
import app.fragments.StatusVideosFragment;

/**
 * The statuses screen: three buttons switch its container between status images, status videos
 * and the recent grid of every status.
 */
public class Whatsapp_Status_Activity extends AppCompatActivity {

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status);
        findViewById(R.id.tab_images).setOnClickListener(v -> show(new ImagesFragment()));
        findViewById(R.id.tab_videos).setOnClickListener(v -> show(new StatusVideosFragment()));
        findViewById(R.id.tab_recent).setOnClickListener(v -> show(new RecentStatusFragment()));
        // Only a first creation adds the images fragment. After a re-creation the fragment manager
        // restores whichever fragment was shown, and adding one here would replace it.
        if (savedInstanceState == null) {
            show(new ImagesFragment());
        }
    }
}
