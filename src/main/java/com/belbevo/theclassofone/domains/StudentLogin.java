package com.belbevo.theclassofone.domains;

/** The server's answer to the student sign-in call. */
public class StudentLogin {
    private Student student;

    public Student getStudent() {
        return student;
    }
}
