/*
 * Models the account_info reply as one info object of six figures, each kept as a string and read
 * through a getter. The field names match the keys that StepServer writes.
 */
package com.garlafen.stepcount;

/** The account_info answer. The figures come as strings, as they are set as text. */
public class AccountInfo {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        /**
         * The balance arrives already formatted, as 41.50 in the test data.
         */
        private String total_step, new_step, balance, withdraw_fee, min_convert, min_withdraw;

        public String getTotal_step() {
            return total_step;
        }

        public String getNew_step() {
            return new_step;
        }

        public String getBalance() {
            return balance;
        }

        public String getWithdraw_fee() {
            return withdraw_fee;
        }

        public String getMin_convert() {
            return min_convert;
        }

        public String getMin_withdraw() {
            return min_withdraw;
        }
    }
}
