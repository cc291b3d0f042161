package com.sollatia.roi.Models;

/**
 * A question and its answer under "FAQ". All values are Strings.
 */
public class FaqModel {
    String question;
    String ans;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }
}
