/*
 * Holds one fee row's strings as parsed from the server, plus COUNTERS, the unpaid sequence number
 * the fees screen assigns; every field is set only by the constructor.
 */
package com.evbevex.sja;

public class feesunpaidV {

    String PERIOD;
    String AMOUNT;
    String PAYMENT_REF;
    String PAYMENT_DATE;
    String STATUS;
    /**
     * "0" for rows not Unpaid, otherwise "1", "2" and so on in reply order; the payment check
     * compares it as a string with "1".
     */
    String COUNTERS;

    public feesunpaidV(String PERIOD, String AMOUNT, String PAYMENT_REF, String PAYMENT_DATE, String STATUS, String COUNTERS) {
        this.PERIOD = PERIOD;
        this.AMOUNT = AMOUNT;
        this.PAYMENT_REF = PAYMENT_REF;
        this.PAYMENT_DATE = PAYMENT_DATE;
        this.STATUS = STATUS;
        this.COUNTERS = COUNTERS;
    }

    public String getPERIOD() {
        return PERIOD;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public String getPAYMENT_REF() {
        return PAYMENT_REF;
    }

    public String getPAYMENT_DATE() {
        return PAYMENT_DATE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getCOUNTERS() {
        return COUNTERS;
    }
}
