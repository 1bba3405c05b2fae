package com.evbevex.sja;

/**
 * Sends the parents' grievance about the student: grievanceteacher's screen with type Parents.
 */
public class grievanceparents extends grievanceteacher {

    public grievanceparents() {
        title = "Grievance from Parents";
        type = "Parents";
    }
}
