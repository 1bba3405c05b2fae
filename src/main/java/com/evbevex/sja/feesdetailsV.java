package com.evbevex.sja;

/**
 * One fee head of a period and its amount, as received from the server.
 */
public class feesdetailsV {

    String FEE_HEAD;
    String AMOUNT;

    public feesdetailsV(String FEE_HEAD, String AMOUNT) {
        this.FEE_HEAD = FEE_HEAD;
        this.AMOUNT = AMOUNT;
    }

    public String getFEE_HEAD() { return FEE_HEAD; }
    public String getAMOUNT() { return AMOUNT; }
}
