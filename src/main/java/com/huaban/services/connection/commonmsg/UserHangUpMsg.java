/*
 * Decodes a hang-up message body, reading its fields in parseBody and exposing them through
 * getters and setters. The layout is a short id, a 32-byte account, a short type, then six
 * fixed-width UTF-8 text fields (callTime 32, num 20, outerNum 20, atNumber 20, result 32, time
 * 32), and finally two shorts, voice and hangupFirst, followed by an int rid. That comes to 200
 * bytes in total. Each text field is read into an exact-size buffer and trimmed, so any padding of
 * NULs or spaces on either end is removed.
 */
package com.huaban.services.connection.commonmsg;

import com.e9.protocol.base.McuMessageBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 挂机消息定义
 */
public class UserHangUpMsg extends McuMessageBody {
    short id;
    String account;
    short type;
    String callTime;
    String num;
    String outerNum;
    String atNumber;
    String result;
    String time;
    short voice;
    short hangupFirst;
    int rid;

    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        // Fields must be read in exactly this order; the binary type short sits between two text
        // fields, so moving any read misaligns everything after it.
        id = dataIn.readShort();
        byte[] accountBytes = new byte[32];
        dataIn.readFully(accountBytes);
        // Decoding as UTF-8 and then trimming drops trailing NUL or space padding. An account of
        // "1001" followed by 28 zero bytes becomes "1001".
        account = new String(accountBytes, "utf-8").trim();
        // type is a 2-byte big-endian value at offset 34, right after the 32-byte account.
        type = dataIn.readShort();
        byte[] callTimeBytes = new byte[32];
        dataIn.readFully(callTimeBytes);
        callTime = new String(callTimeBytes, "utf-8").trim();
        byte[] numBytes = new byte[20];
        dataIn.readFully(numBytes);
        num = new String(numBytes, "utf-8").trim();
        byte[] outNumBytes = new byte[20];
        dataIn.readFully(outNumBytes);
        outerNum = new String(outNumBytes, "utf-8").trim();
        byte[] atNumBytes = new byte[20];
        dataIn.readFully(atNumBytes);
        atNumber = new String(atNumBytes, "utf-8").trim();
        byte[] resultBytes = new byte[32];
        dataIn.readFully(resultBytes);
        result = new String(resultBytes, "utf-8").trim();
        byte[] timeBytes = new byte[32];
        dataIn.readFully(timeBytes);
        time = new String(timeBytes, "utf-8").trim();
        // voice starts at offset 192 (2+32+2+32+20+20+20+32+32), and hangupFirst follows at 194.
        voice = dataIn.readShort();
        hangupFirst = dataIn.readShort();
        // rid is the final 4 bytes, at offsets 196 to 199, so the stream must hold at least 200
        // body bytes or readFully/readInt throws EOFException.
        rid = dataIn.readInt();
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOuterNum() {
        return outerNum;
    }

    public void setOuterNum(String outerNum) {
        this.outerNum = outerNum;
    }

    public String getAtNumber() {
        return atNumber;
    }

    public void setAtNumber(String atNumber) {
        this.atNumber = atNumber;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public short getVoice() {
        return voice;
    }

    public void setVoice(short voice) {
        this.voice = voice;
    }

    public short getHangupFirst() {
        return hangupFirst;
    }

    public void setHangupFirst(short hangupFirst) {
        this.hangupFirst = hangupFirst;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    @Override
    public String toString() {
        return "UserHangUpResp [id=" + id + ", account=" + account + ", type="
                + type + ", callTime=" + callTime + ", num=" + num
                + ", outerNum=" + outerNum + ", atNumber=" + atNumber
                + ", result=" + result + ", time=" + time + ", voice=" + voice
                + ", hangupFirst=" + hangupFirst + ", rid=" + rid + "]";
    }
}
