package com.evbevex.sja;

/**
 * One student registered to the signed-in mobile, as received from the server.
 */
public class chooserV {

    String SCHOOL;
    String BRANCH;
    String REGNO;
    String NAME;

    public chooserV(String SCHOOL, String BRANCH, String REGNO, String NAME) {
        this.SCHOOL = SCHOOL;
        this.BRANCH = BRANCH;
        this.REGNO = REGNO;
        this.NAME = NAME;
    }

    public String getSCHOOL() { return SCHOOL; }
    public String getBRANCH() { return BRANCH; }
    public String getREGNO() { return REGNO; }
    public String getNAME() { return NAME; }
}
