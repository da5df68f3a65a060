/*
 * Has getters but no setters, so the image address and title can only be filled from outside
 * through deserialisation.
 */
package com.belbevo.theclassofone.domains;

/**
 * One image of a gallery.
 */
public class ImageGalleryGridDomain {
    private String imageUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
