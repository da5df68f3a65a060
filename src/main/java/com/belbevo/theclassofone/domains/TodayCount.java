package com.belbevo.theclassofone.domains;

/** Today's new E-Connect messages, quizzes and homework, as stored under "EconnectCount". */
public class TodayCount {
    private int econnect;
    private int quiz;
    private int homework;

    public int getEconnect() {
        return econnect;
    }

    public int getQuiz() {
        return quiz;
    }

    public int getHomework() {
        return homework;
    }
}
