/*
 * Audio item passed through broadcasts as a serializable extra, carrying its id, source, state and
 * position.
 */
package org.pelsaria.aomenyou.service;

import java.io.Serializable;

public class AudioEntity implements Serializable {
    public String id="";
    public String source="";
    public int curState= AudioPlayer.STATENONE;//当前音频的状态

    public int curPos = 0;
    public int duration = 0;


}
