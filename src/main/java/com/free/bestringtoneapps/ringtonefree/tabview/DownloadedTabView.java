/*
 * Lists the plain files of that storage folder, sorted by path and skipping subfolders. Each song
 * gets a running id from 1 and its file name as the title, and an empty or unreadable folder gives
 * an empty list.
 */
package com.free.bestringtoneapps.ringtonefree.tabview;

import android.content.Context;

import com.free.bestringtoneapps.ringtonefree.model.SongModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FileUtils;

/**
 * The downloaded ringtones: the files of PlayStudio/MyRingtone as songs, each with its path as
 * url, so they play and open offline.
 */
public class DownloadedTabView extends SongsTabView {

    public DownloadedTabView(Context context) {
        super(context);
        final File[] files = FileUtils.getStorageDir(context, "PlayStudio/MyRingtone").listFiles();
        final ArrayList<SongModel> songs = new ArrayList<>();
        // listFiles returns null when the folder cannot be read, and then no song is added.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    final SongModel song = new SongModel(songs.size() + 1, file.getName(), 0);
                    song.setUrl(file.getAbsolutePath());
                    songs.add(song);
                }
            }
        }
        showSongs(songs);
    }
}
