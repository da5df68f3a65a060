package com.belbevo.theclassofone.domains.tables;

import com.belbevo.theclassofone.domains.ImageGalleryGridDomain;

import java.util.ArrayList;

public class ImageGalleryGroup {

    /**
     * One gallery as the server sends it: its images.
     */
    public static class ImageGalleryGroupData {
        private ArrayList<ImageGalleryGridDomain> images;

        public ArrayList<ImageGalleryGridDomain> getImages() {
            return images;
        }
    }
}
