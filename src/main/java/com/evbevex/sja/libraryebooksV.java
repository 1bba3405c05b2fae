package com.evbevex.sja;

/**
 * One e-book: its name and the link opened on tap.
 */
public class libraryebooksV {

    String BOOK_NAME;
    String LINK;

    public libraryebooksV(String BOOK_NAME, String LINK) {
        this.BOOK_NAME = BOOK_NAME;
        this.LINK = LINK;
    }

    public String getBOOK_NAME() { return BOOK_NAME; }
    public String getLINK() { return LINK; }
}
