/*
 * Decodes a user state change body of three consecutive big-endian shorts (id, state, voice), 6
 * bytes in total, and exposes them through getters and setters.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 用户状态改变消息定义
 */
public class UserStateChangeMsg extends McuMessageBody {
    short id;
    short state;
    short voice;

    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        // The three reads take bytes 0–1, 2–3 and 4–5 in that order. Swapping two lines would
        // silently swap the values, because every field has the same width.
        id = dataIn.readShort();
        state = dataIn.readShort();
        voice = dataIn.readShort();
    }

    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {

    }

    @Override
    public boolean validate() {
        return false;
    }

    public short getId() {
        return id;
    }

    public void setId(short id) {
        this.id = id;
    }

    public short getVoice() {
        return voice;
    }

    public void setVoice(short voice) {
        this.voice = voice;
    }

    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "UserStateChangeResp [id=" + id + ", state=" + state
                + ", voice=" + voice + "]";
    }
}
