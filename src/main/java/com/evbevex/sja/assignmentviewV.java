/*
 * Holds one row of the assignment list reply as seven strings copied from the JSON keys of the
 * same names. assignmentupload later reads its ID, subject, name and maximum marks by index from
 * the static list.
 */
package com.evbevex.sja;

public class assignmentviewV {

    String ID;
    String ASSIGNMENT_NAME;
    String SUBJECT_NAME;
    String MAX_MARKS;
    String LINK;
    String TEACHER;
    String ASSIGNMENT_DATE;

    /**
     * The parameter order differs from assignmentmarksV, with ASSIGNMENT_NAME before SUBJECT_NAME,
     * so callers must pass the arguments in exactly this order. All values stay unparsed strings.
     */
    public assignmentviewV(String ID, String ASSIGNMENT_NAME, String SUBJECT_NAME, String MAX_MARKS, String LINK, String TEACHER, String ASSIGNMENT_DATE) {
        this.ID = ID;
        this.ASSIGNMENT_NAME = ASSIGNMENT_NAME;
        this.SUBJECT_NAME = SUBJECT_NAME;
        this.MAX_MARKS = MAX_MARKS;
        this.LINK = LINK;
        this.TEACHER = TEACHER;
        this.ASSIGNMENT_DATE = ASSIGNMENT_DATE;
    }

    public String getID() { return ID; }
    public String getASSIGNMENT_NAME() { return ASSIGNMENT_NAME; }
    public String getSUBJECT_NAME() { return SUBJECT_NAME; }
    public String getMAX_MARKS() { return MAX_MARKS; }
    public String getLINK() { return LINK; }
    public String getTEACHER() { return TEACHER; }
    public String getASSIGNMENT_DATE() { return ASSIGNMENT_DATE; }
}
