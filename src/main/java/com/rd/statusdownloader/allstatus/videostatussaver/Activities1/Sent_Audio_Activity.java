/*
 * Shows SentAudiosFragment in HostActivity's container; HostActivity adds the fragment only on a
 * first creation.
 */
package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import androidx.fragment.app.Fragment;

import app.fragments.SentAudiosFragment;

/**
 * Sent audios.
 */
public class Sent_Audio_Activity extends HostActivity {

    @Override
    protected Fragment createFragment() {
        return new SentAudiosFragment();
    }
}
