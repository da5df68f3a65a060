/*
 * Holds one quiz as the server sends it, together with state the device adds to each question and
 * option. The getters return the lists themselves, so changes made through them to questions,
 * options or attachments alter this model in place. Only the device-side fields have setters. The
 * fields filled from the server can only be set through deserialisation.
 */
package com.belbevo.theclassofone.elearning_module.domain;

import java.util.ArrayList;

/**
 * The server's answer for one quiz: its questions, or null questions and a message.
 */
public class QuizDetailsModel {
    private ArrayList<QuizQuestionData> questions;
    private String message;

    public ArrayList<QuizQuestionData> getQuestions() {
        return questions;
    }

    public String getMessage() {
        return message;
    }

    /**
     * One question with the student's stored answer. questionType "1" is a text question; other
     * types choose among options. answered, attempted, answer and attachments are kept on the
     * device.
     */
    public static class QuizQuestionData {
        /**
         * This is a string, so a text question is recognised by the text "1", not by a number.
         */
        private String questionType;
        /**
         * These three answers come from the server and are separate from the device-side answer
         * field below, and nothing in this class copies between them.
         */
        private String textAnswer;
        private String objectiveAnswer;
        private String attachmentAnswer;
        private ArrayList<OptionData> options;

        /**
         * The answered and attempted flags are independent, and this class lets either one be set
         * without the other.
         */
        private boolean answered;
        private boolean attempted;
        private String answer;
        /**
         * Null until setAttachments is called. The list given is kept by reference, not copied.
         */
        private ArrayList<AttachmentData> attachments;

        public String getQuestionType() {
            return questionType;
        }

        public String getTextAnswer() {
            return textAnswer;
        }

        public String getObjectiveAnswer() {
            return objectiveAnswer;
        }

        public String getAttachmentAnswer() {
            return attachmentAnswer;
        }

        public ArrayList<OptionData> getOptions() {
            return options;
        }

        public boolean isAnswered() {
            return answered;
        }

        public void setAnswered(boolean answered) {
            this.answered = answered;
        }

        public boolean isAttempted() {
            return attempted;
        }

        public void setAttempted(boolean attempted) {
            this.attempted = attempted;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public ArrayList<AttachmentData> getAttachments() {
            return attachments;
        }

        public void setAttachments(ArrayList<AttachmentData> attachments) {
            this.attachments = attachments;
        }
    }

    /**
     * One choice of an objective question. selected and attempted are kept on the device.
     */
    public static class OptionData {
        private String optionId;
        private String optionText;

        /**
         * Setting one option as selected does not clear the others here, so any single-choice rule
         * has to be kept outside this class.
         */
        private boolean selected;
        private boolean attempted;

        public String getOptionId() {
            return optionId;
        }

        public String getOptionText() {
            return optionText;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isAttempted() {
            return attempted;
        }

        public void setAttempted(boolean attempted) {
            this.attempted = attempted;
        }
    }
}
