/*
 * Holds one scheduled online class as five strings set in the constructor; onlineclassA shows the
 * subject, date, time and teacher, and onlineclassesView adds the meeting code.
 */
package com.evbevex.sja;

public class onlineclassV {
    String SUBJECT_NAME;
    String MEETING_DATE;
    String MEETING_TIME;
    String MEETING_CODE;
    String TEACHER_NAME;

    public String getSUBJECT_NAME() {
        return SUBJECT_NAME;
    }

    public String getMEETING_DATE() {
        return MEETING_DATE;
    }

    public String getMEETING_TIME() {
        return MEETING_TIME;
    }

    public String getMEETING_CODE() {
        return MEETING_CODE;
    }

    public String getTEACHER_NAME() {
        return TEACHER_NAME;
    }

    /**
     * Arguments are stored in order, with the meeting code fourth, before the teacher name.
     */
    public onlineclassV(String SUBJECT_NAME, String MEETING_DATE, String MEETING_TIME, String MEETING_CODE, String TEACHER_NAME) {
        this.SUBJECT_NAME = SUBJECT_NAME;
        this.MEETING_DATE = MEETING_DATE;
        this.MEETING_TIME = MEETING_TIME;
        this.MEETING_CODE = MEETING_CODE;
        this.TEACHER_NAME = TEACHER_NAME;
    }
}
