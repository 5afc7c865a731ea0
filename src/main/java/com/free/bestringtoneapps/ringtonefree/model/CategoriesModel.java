/*
 * An immutable record of an id, a name and a view count, set once in the constructor and read
 * through getters; categories built from resources carry a view count of 0.
 */
package com.free.bestringtoneapps.ringtonefree.model;

/**
 * A named entry of the catalogue: a category, or a song (SongModel).
 */
public class CategoriesModel {
    private final int id;
    private final String name;
    private final int viewCount;

    public CategoriesModel(int id, String name, int viewCount) {
        this.id = id;
        this.name = name;
        this.viewCount = viewCount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getViewCount() {
        return viewCount;
    }
}
