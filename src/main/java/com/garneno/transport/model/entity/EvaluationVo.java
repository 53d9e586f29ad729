/*
 * Serializable holder for one waybill evaluation and its reply. Its fields are strings behind
 * plain accessors: waybill codes, text, three scores, evaluator, type name, time and five photo
 * slots. Nothing is validated or converted.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

/**
 * 运单评价：三项评分 pjpf1..3（"1".."5"）、评价内容 pjlr、回复 hflr 和评价图片。
 */
public class EvaluationVo implements Serializable {
    /**
     * Both waybill codes are plain strings; nothing checks that both are set.
     */
    private String mainCode;
    private String childCode;
    private String pjlr;
    private String hflr;
    /**
     * Scores stay strings and their stated range is not enforced here, so a value such as "6" or
     * "" is stored unchanged.
     */
    private String pjpf1;
    private String pjpf2;
    private String pjpf3;
    /**
     * Only display names are held here; there is no code field for the evaluation type.
     */
    private String pjAccountName;
    private String pjlxName;
    /**
     * pjTime is stored as received text, not parsed into a date.
     */
    private String pjTime;
    /**
     * Five numbered slots instead of a list, so readers must check each one for null or blank
     * separately.
     */
    private String upPhoto1;
    private String upPhoto2;
    private String upPhoto3;
    private String upPhoto4;
    private String upPhoto5;

    public String getMainCode() {
        return mainCode;
    }

    public void setMainCode(String mainCode) {
        this.mainCode = mainCode;
    }

    public String getChildCode() {
        return childCode;
    }

    public void setChildCode(String childCode) {
        this.childCode = childCode;
    }

    public String getPjlr() {
        return pjlr;
    }

    public void setPjlr(String pjlr) {
        this.pjlr = pjlr;
    }

    public String getHflr() {
        return hflr;
    }

    public void setHflr(String hflr) {
        this.hflr = hflr;
    }

    public String getPjpf1() {
        return pjpf1;
    }

    public void setPjpf1(String pjpf1) {
        this.pjpf1 = pjpf1;
    }

    public String getPjpf2() {
        return pjpf2;
    }

    public void setPjpf2(String pjpf2) {
        this.pjpf2 = pjpf2;
    }

    public String getPjpf3() {
        return pjpf3;
    }

    public void setPjpf3(String pjpf3) {
        this.pjpf3 = pjpf3;
    }

    public String getPjAccountName() {
        return pjAccountName;
    }

    public void setPjAccountName(String pjAccountName) {
        this.pjAccountName = pjAccountName;
    }

    public String getPjlxName() {
        return pjlxName;
    }

    public void setPjlxName(String pjlxName) {
        this.pjlxName = pjlxName;
    }

    public String getPjTime() {
        return pjTime;
    }

    public void setPjTime(String pjTime) {
        this.pjTime = pjTime;
    }

    public String getUpPhoto1() {
        return upPhoto1;
    }

    public void setUpPhoto1(String upPhoto1) {
        this.upPhoto1 = upPhoto1;
    }

    public String getUpPhoto2() {
        return upPhoto2;
    }

    public void setUpPhoto2(String upPhoto2) {
        this.upPhoto2 = upPhoto2;
    }

    public String getUpPhoto3() {
        return upPhoto3;
    }

    public void setUpPhoto3(String upPhoto3) {
        this.upPhoto3 = upPhoto3;
    }

    public String getUpPhoto4() {
        return upPhoto4;
    }

    public void setUpPhoto4(String upPhoto4) {
        this.upPhoto4 = upPhoto4;
    }

    public String getUpPhoto5() {
        return upPhoto5;
    }

    public void setUpPhoto5(String upPhoto5) {
        this.upPhoto5 = upPhoto5;
    }
}
