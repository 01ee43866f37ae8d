/*
 * Shows ImagesFragment2 in HostActivity's container; HostActivity adds the fragment only on a
 * first creation.
 */
package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import androidx.fragment.app.Fragment;

import app.fragments.ImagesFragment2;

/**
 * Received images.
 */
public class Recvieved_Images_Activity extends HostActivity {

    @Override
    protected Fragment createFragment() {
        return new ImagesFragment2();
    }
}
