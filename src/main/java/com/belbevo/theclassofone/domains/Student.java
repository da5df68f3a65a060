package com.belbevo.theclassofone.domains;

import com.belbevo.theclassofone.domains.tables.User;

/** The student as the server sends it: the stored user's fields plus the fee-details flag. */
public class Student extends User {
    private String hideFeeDetails;

    public String getHideFeeDetails() {
        return hideFeeDetails;
    }
}
