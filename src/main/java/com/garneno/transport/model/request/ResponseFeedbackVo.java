/*
 * Wraps a single list of FeedbackVo, kept by reference and null until setFeedback is called.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.FeedbackVo;

import java.util.List;

public class ResponseFeedbackVo {


    private List<FeedbackVo> feedback;

    public List<FeedbackVo> getFeedback() {
        return feedback;
    }

    public void setFeedback(List<FeedbackVo> feedback) {
        this.feedback = feedback;
    }
}
