/*
 * Serializable, so a page with its two string fields can travel in an Intent or a Bundle. It has
 * setters and no getters.
 */
package com.belbevo.theclassofone.domains;

import java.io.Serializable;

/**
 * One page of the full-screen image viewer.
 */
public class ImageViewPagerModel implements Serializable {
    private String imageUrl;
    private String title;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
