package com.garlafen.stepcount;

/** The convert_steps answer: status 1 on success, and the server's message. */
public class Convert {
    /**
     * An int, so a missing status reads as 0, not as success.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
