package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.rd.statusdownloader.allstatus.videostatussaver.R;
import com.rd.statusdownloader.allstatus.videostatussaver.ui.home.HomeFragment;

/**
 * The launcher: the home screen, with Help in the options menu.
 */
public class MainActivity extends HostActivity {

    /**
     * Set by Gallery_Activity once an interstitial has been shown, and read there on the next tap.
     */
    public static boolean adShown;

    @Override
    protected Fragment createFragment() {
        return new HomeFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.help, Menu.NONE, R.string.help);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help) {
            startActivity(new Intent(this, Help_Activity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
