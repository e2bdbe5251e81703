/*
 * An immutable pair of a display title and a drawable resource id. It backs both the filter row
 * and the sticker-category row.
 */
package com.velnorex.latest.model;

/**
 * A row of the filter or sticker list: its title and its thumbnail's drawable id.
 */
public class Filter {
    String title;
    int thumb;

    public Filter(String title, int thumb) {
        this.title = title;
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getThumb() {
        return thumb;
    }
}
