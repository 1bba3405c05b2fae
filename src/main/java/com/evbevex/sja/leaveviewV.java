/*
 * Holds one leave record as seven strings; the constructor fills them from the retrieveLeave reply
 * and read-only getters return them to leaveviewA and leaveviewapp.
 */
package com.evbevex.sja;

public class leaveviewV {
    /**
     * These fields are package-private and set only by the full constructor; the no-argument
     * constructor leaves all of them null.
     */
    String ID, REASON, FROM_DATE, TO_DATE, LINK, NOTE, STATUS;

    public leaveviewV() {
    }

    public leaveviewV(String ID, String REASON, String FROM_DATE, String TO_DATE, String LINK, String NOTE, String STATUS) {
        this.ID = ID;
        this.REASON = REASON;
        this.FROM_DATE = FROM_DATE;
        this.TO_DATE = TO_DATE;
        this.LINK = LINK;
        this.NOTE = NOTE;
        this.STATUS = STATUS;
    }

    public String getID() {
        return ID;
    }

    public String getREASON() {
        return REASON;
    }

    public String getFROM_DATE() {
        return FROM_DATE;
    }

    public String getTO_DATE() {
        return TO_DATE;
    }

    public String getLINK() {
        return LINK;
    }

    public String getNOTE() {
        return NOTE;
    }

    public String getSTATUS() { return STATUS; }
}
