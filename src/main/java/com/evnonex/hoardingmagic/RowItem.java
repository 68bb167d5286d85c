package com.evnonex.hoardingmagic;

/**
 * One entry of the effects gallery: its thumbnail and its title.
 */
public class RowItem {
    /**
     * A drawable resource id, shown by the adapter through setImageResource.
     */
    private int imageId;
    private String title;

    public RowItem(int imageId, String title) {
        this.imageId = imageId;
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }
}
