/*
 * Carries a position, a staue value and a URL. The fields are public and are also reachable
 * through getters and setters. The only constructor takes all three values, so the class has no
 * no-argument constructor.
 */
package org.pelsaria.aomenyou.bean;

public class EventAudio {
    public int pos;
   public int staue;
    public String url;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getStaue() {
        return staue;
    }

    public void setStaue(int staue) {
        this.staue = staue;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public EventAudio(int pos, int staue, String url) {
        this.pos = pos;
        this.staue = staue;
        this.url = url;
    }
}
