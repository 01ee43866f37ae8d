package com.rd.statusdownloader.allstatus.videostatussaver.Stickers_Module;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The sticker maker's entry screen; it shows its title from the manifest and nothing more.
 */
public class EntryActivity extends AppCompatActivity {
}
