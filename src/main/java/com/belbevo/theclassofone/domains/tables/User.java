/*
 * Holds a signed-in user's profile: names, contacts, five address lines, parents' details, class
 * teacher, admission data and several ids. Every field is private and has only a getter, so values
 * come in through deserialisation. DatabaseOperations stores a user as Gson JSON and reads it back
 * with User.class, so the field names are the stored JSON keys, and renaming a field loses that
 * value in rows already saved. saveStudent writes a Student, so the stored JSON also carries
 * hideFeeDetails. Reading it back as User skips that key.
 */
package com.belbevo.theclassofone.domains.tables;

/**
 * The signed-in user's profile, as kept in the local database. The class, section and assigned
 * class are numeric ids (0 when the server gives none).
 */
public class User {
    private String name;
    private String profileImage;
    private String mobileNo;
    /**
     * There are five separate address fields rather than a list, and each one may be null on its
     * own.
     */
    private String addressLine1;
    private String addressLine2;
    private String addressLine3;
    private String addressLine4;
    private String addressLine5;
    private String country;
    private String gender;
    private String nationality;
    private String religion;
    private String fatherEmail;
    private String fatherContact;
    private String classTeacherMobile;
    private String classTeacherName;
    private String dob;
    private String admissionDate;
    private String fatherFirstName;
    private String fatherLastName;
    private String motherFirstName;
    private String motherLastName;
    /**
     * The section is kept as text, and sectionId below holds a number as well. Nothing in this
     * class keeps the two in step.
     */
    private String section;
    private String classSection;
    private String className;
    private String admissionNo;
    private String rollNo;
    private String bloodGroup;
    private String correspondenceAddress;
    private String studentUserId;
    private String userId;
    private String userIdentifier;
    /**
     * These are primitive ints, so a non-numeric JSON value for any of them makes Gson fail on the
     * whole row, not just this field.
     */
    private int classId;
    private int sectionId;
    private int assignedClassId;

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public String getAddressLine4() {
        return addressLine4;
    }

    public String getAddressLine5() {
        return addressLine5;
    }

    public String getCountry() {
        return country;
    }

    public String getGender() {
        return gender;
    }

    public String getNationality() {
        return nationality;
    }

    public String getReligion() {
        return religion;
    }

    public String getFatherEmail() {
        return fatherEmail;
    }

    public String getFatherContact() {
        return fatherContact;
    }

    public String getClassTeacherMobile() {
        return classTeacherMobile;
    }

    public String getClassTeacherName() {
        return classTeacherName;
    }

    public String getDob() {
        return dob;
    }

    public String getAdmissionDate() {
        return admissionDate;
    }

    public String getFatherFirstName() {
        return fatherFirstName;
    }

    public String getFatherLastName() {
        return fatherLastName;
    }

    public String getMotherFirstName() {
        return motherFirstName;
    }

    public String getMotherLastName() {
        return motherLastName;
    }

    public String getSection() {
        return section;
    }

    public String getClassSection() {
        return classSection;
    }

    public String getClassName() {
        return className;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getCorrespondenceAddress() {
        return correspondenceAddress;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public int getClassId() {
        return classId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getAssignedClassId() {
        return assignedClassId;
    }
}
