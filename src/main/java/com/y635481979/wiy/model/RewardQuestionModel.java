/*
 * Holds one question text that Gson fills, read through getQuestion.
 */
package com.y635481979.wiy.model;

public class RewardQuestionModel {

    private String question;

    public String getQuestion() {
        return question;
    }
}
