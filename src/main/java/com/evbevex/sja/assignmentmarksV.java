/*
 * Holds one row of the marks reply as six strings copied from the JSON keys of the same names,
 * read back only through getters.
 */
package com.evbevex.sja;

public class assignmentmarksV {

    String ID;
    String SUBJECT_NAME;
    String ASSIGNMENT_NAME;
    String MARKS_OBTAINED;
    String MAX_MARKS;
    String LINK;

    /**
     * Argument order must match the call in assignmentmarks: ID, SUBJECT_NAME, ASSIGNMENT_NAME,
     * MARKS_OBTAINED, MAX_MARKS, LINK. Marks stay strings and are never parsed as numbers.
     */
    public assignmentmarksV(String ID, String SUBJECT_NAME, String ASSIGNMENT_NAME, String MARKS_OBTAINED, String MAX_MARKS, String LINK) {
        this.ID = ID;
        this.SUBJECT_NAME = SUBJECT_NAME;
        this.ASSIGNMENT_NAME = ASSIGNMENT_NAME;
        this.MARKS_OBTAINED = MARKS_OBTAINED;
        this.MAX_MARKS = MAX_MARKS;
        this.LINK = LINK;
    }

    public String getID() { return ID; }
    public String getSUBJECT_NAME() { return SUBJECT_NAME; }
    public String getASSIGNMENT_NAME() { return ASSIGNMENT_NAME; }
    public String getMARKS_OBTAINED() { return MARKS_OBTAINED; }
    public String getMAX_MARKS() { return MAX_MARKS; }
    public String getLINK() { return LINK; }
}
