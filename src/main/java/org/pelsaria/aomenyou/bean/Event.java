/*
 * Wraps one string set at construction, exposed only through a getter.
 */
package org.pelsaria.aomenyou.bean;

public class Event {
    String value;

    public Event(String s) {
        value=s;
    }

    public String getValue() {
        return value;
    }
}
