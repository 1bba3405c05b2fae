/*
 * Holds one album's name and link as read from the server reply.
 */
package com.evbevex.sja;

public class galleryV {

    String ALBUM_NAME;
    String LINK;

    public galleryV(String ALBUM_NAME, String LINK) {
        this.ALBUM_NAME = ALBUM_NAME;
        this.LINK = LINK;
    }

    public String getALBUM_NAME() {
        return ALBUM_NAME;
    }

    public String getLINK() {
        return LINK;
    }
}
