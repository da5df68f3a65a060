/*
 * A mutable record of one attachment image: its index, whether it is uploaded and saved, its file
 * name, serving URL and content type. It has plain getters and setters, with no checks on any
 * value.
 */
package com.belbevo.theclassofone.elearning_module.domain;

/**
 * One image attached to a text answer. imageIndex is "1" to "5", matching the answer's image_N
 * key.
 */
public class AttachmentData {
    /**
     * Kept as a string, and nothing here checks that it falls within "1" to "5".
     */
    private String imageIndex;
    /**
     * The uploaded and saved flags are independent, and this class allows any combination,
     * including saved but not uploaded.
     */
    private boolean uploaded;
    private boolean saved;
    private String fileName;
    private String servingUrl;
    private String contentType;

    public String getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(String imageIndex) {
        this.imageIndex = imageIndex;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getServingUrl() {
        return servingUrl;
    }

    public void setServingUrl(String servingUrl) {
        this.servingUrl = servingUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
