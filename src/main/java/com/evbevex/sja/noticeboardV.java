/*
 * Holds one notice as seven strings set in the constructor, each exposed through a getter;
 * noticeboardA reads the topic, dates and author for list rows, and noticeboardview reads the
 * topic, body text and link.
 */
package com.evbevex.sja;

public class noticeboardV {
    public String getNOTICE_REF() {
        return NOTICE_REF;
    }

    public String getCREATED_BY() {
        return CREATED_BY;
    }

    public String getTOPIC() {
        return TOPIC;
    }

    public String getNOTICE() {
        return NOTICE;
    }

    public String getLINK() {
        return LINK;
    }

    public String getTERMINATION_DATE() {
        return TERMINATION_DATE;
    }

    public String getISSUE_DATE() {
        return ISSUE_DATE;
    }

    String NOTICE_REF;
    String CREATED_BY;
    String TOPIC;
    String NOTICE;
    String LINK;
    String TERMINATION_DATE;
    String ISSUE_DATE;

    /**
     * Arguments are stored in the declared order, so callers must pass the termination date before
     * the issue date, which comes last.
     */
    public noticeboardV(String NOTICE_REF, String CREATED_BY, String TOPIC, String NOTICE, String LINK, String TERMINATION_DATE, String ISSUE_DATE) {
        this.NOTICE_REF = NOTICE_REF;
        this.CREATED_BY = CREATED_BY;
        this.TOPIC = TOPIC;
        this.NOTICE = NOTICE;
        this.LINK = LINK;
        this.TERMINATION_DATE = TERMINATION_DATE;
        this.ISSUE_DATE = ISSUE_DATE;
    }
}
