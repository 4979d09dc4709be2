/*
 * Models the payment_methods reply as a message and a list of id and name pairs. StepServer turns
 * a request's payment_type id into the name shown in history.
 */
package com.garlafen.stepcount;

import java.util.List;

/** The payment_methods answer: each method's id and name. */
public class PaymentInfo {
    private String msg;
    private List<Info> info;

    public String getMsg() {
        return msg;
    }

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        private String id, name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
