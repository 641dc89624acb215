package com.cymedex.achievements.team.bean;

/**
 * The right answer of a question: option letters, several joined by commas ("A,C").
 */
public class Answer {
    public String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
