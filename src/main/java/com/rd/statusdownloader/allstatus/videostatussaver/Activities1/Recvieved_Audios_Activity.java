/*
 * Shows AudiosFragment in HostActivity's container; HostActivity adds the fragment only on a first
 * creation.
 */
package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import androidx.fragment.app.Fragment;

import app.fragments.AudiosFragment;

/**
 * Received audios.
 */
public class Recvieved_Audios_Activity extends HostActivity {

    @Override
    protected Fragment createFragment() {
        return new AudiosFragment();
    }
}
