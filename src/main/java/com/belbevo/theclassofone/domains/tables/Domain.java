package com.belbevo.theclassofone.domains.tables;

import com.belbevo.theclassofone.domains.SchoolDetail;

/** The school the user signed in to, as stored under "SelectedDomain". */
public class Domain {
    private SchoolDetail schoolDetail;

    public SchoolDetail getSchoolDetail() {
        return schoolDetail;
    }
}
