package com.belbevo.theclassofone.domains.tables;

/** The tracking pages of the student's bus, for the morning pickup and the drop. */
public class Transport {
    private String pickUpUrl;
    private String dropUrl;

    public String getPickUpUrl() {
        return pickUpUrl;
    }

    public String getDropUrl() {
        return dropUrl;
    }
}
