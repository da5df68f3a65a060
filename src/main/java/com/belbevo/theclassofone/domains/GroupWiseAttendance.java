/*
 * An outer class with no members of its own that only groups the empty nested GroupWiseData type.
 */
package com.belbevo.theclassofone.domains;

public class GroupWiseAttendance {

    public static class GroupWiseData {
    }
}
