package com.evbevex.sja;

/**
 * One library book issued to the student, with its issue and return dates as received.
 */
public class librarybookissueV {

    String BOOK_NAME;
    String ISSUE_DATE;
    String RETURN_DATE;

    public librarybookissueV(String BOOK_NAME, String ISSUE_DATE, String RETURN_DATE) {
        this.BOOK_NAME = BOOK_NAME;
        this.ISSUE_DATE = ISSUE_DATE;
        this.RETURN_DATE = RETURN_DATE;
    }

    public String getBOOK_NAME() { return BOOK_NAME; }
    public String getISSUE_DATE() { return ISSUE_DATE; }
    public String getRETURN_DATE() { return RETURN_DATE; }
}
