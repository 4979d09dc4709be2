/*
 * Models the country_list reply as a status and a list of code and name pairs. The tests expect
 * codes such as BD in the country spinner.
 */
package com.garlafen.stepcount;

import java.util.List;

/** The country_list answer: each country's code and name. */
public class Country {
    private int status;
    private List<Info> info;

    public int getStatus() {
        return status;
    }

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        private String code, country;

        public String getCode() {
            return code;
        }

        public String getCountry() {
            return country;
        }
    }
}
