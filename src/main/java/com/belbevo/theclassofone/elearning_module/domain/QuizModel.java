package com.belbevo.theclassofone.elearning_module.domain;

/**
 * The server's list of quizzes.
 */
public class QuizModel {

    /**
     * One quiz. quizDate is "dd-MM-yyyy", the times are "HH:mm:ss" and duration is in minutes.
     */
    public static class QuizData {
        private String testName;
        private String subjectName;
        private String quizDate;
        private String startTime;
        private String endTime;
        private String duration;

        public String getTestName() {
            return testName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getQuizDate() {
            return quizDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDuration() {
            return duration;
        }
    }
}
