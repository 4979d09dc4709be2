/*
 * Models one withdraw_history reply as a message and a page of entries, each shown as one text
 * row.
 */
package com.garlafen.stepcount;

import java.util.List;

/** The withdraw_history answer: one page of the user's withdraw requests. */
public class WithdrawHistory {
    private String msg;
    private List<Info> info;

    public String getMsg() {
        return msg;
    }

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        private String amount, mobile_no, payment_method, country, date, status;

        @Override
        public String toString() {
            // Puts the amount with $ and the status on the first line, and the rest joined by
            // middle dots on the second. A field the reply lacks prints as null.
            return amount + "$  " + status + "\n" + payment_method + " · " + mobile_no + " · " + country + " · " + date;
        }
    }
}
