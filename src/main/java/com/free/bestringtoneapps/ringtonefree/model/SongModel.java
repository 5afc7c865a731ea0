/*
 * Adds a download count and a mutable url to the id, name and view count record, and makes the
 * whole song Parcelable so it can travel in an Intent extra, as the song list does when it opens
 * the song screen.
 */
package com.free.bestringtoneapps.ringtonefree.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song of the API. url stays empty until its link is fetched; for a downloaded file it is the
 * file's path.
 */
public class SongModel extends CategoriesModel implements Parcelable {
    private final int download;
    private String url;

    public SongModel(int id, String name, int viewCount) {
        // This form sets the download count to 0, as the entries built from local files use.
        this(id, name, 0, viewCount);
    }

    public SongModel(int id, String name, int download, int viewCount) {
        super(id, name, viewCount);
        this.download = download;
    }

    public String getTitle() {
        return getName();
    }

    /**
     * The API's download count.
     */
    public int getDownloadCount() {
        return download;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, download, view count, url, and createFromParcel reads back
        // in that same order; a field added on one side must be added at the same place on the
        // other.
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeInt(download);
        dest.writeInt(getViewCount());
        dest.writeString(url);
    }

    public static final Creator<SongModel> CREATOR = new Creator<SongModel>() {
        @Override
        public SongModel createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three readInt calls fill id, download
            // and view count in the order they were written.
            SongModel song = new SongModel(source.readInt(), source.readString(), source.readInt(), source.readInt());
            song.setUrl(source.readString());
            return song;
        }

        @Override
        public SongModel[] newArray(int size) {
            return new SongModel[size];
        }
    };
}
