package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rd.statusdownloader.allstatus.videostatussaver.R;

/**
 * A screen that shows one fragment in the shared host layout.
 */
public abstract class HostActivity extends AppCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, createFragment()).commit();
        }
    }
}
