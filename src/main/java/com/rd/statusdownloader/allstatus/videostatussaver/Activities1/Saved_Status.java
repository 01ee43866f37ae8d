/*
 * Shows SavedFilesFragment in HostActivity's container; HostActivity adds the fragment only on a
 * first creation.
 */
package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import androidx.fragment.app.Fragment;

import app.fragments.SavedFilesFragment;

/**
 * The statuses saved by the app.
 */
public class Saved_Status extends HostActivity {

    @Override
    protected Fragment createFragment() {
        return new SavedFilesFragment();
    }
}
