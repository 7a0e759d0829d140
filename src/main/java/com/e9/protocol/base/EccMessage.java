/*
 * Message whose header type defaults to ECC and whose body class is chosen while decoding. The
 * header's sub type is turned into a string key by StringUtils.parse16, and
 * MessageProtocolProperty maps that key to a class name, which is instantiated reflectively,
 * stored, and left to parse the rest of the stream. Encoding writes whatever the stored body
 * packs. Decoding therefore needs the ECC mapping loaded first; EccMessageDecoder's static block
 * loads it.
 */
package com.e9.protocol.base;

import com.e9.protocol.McuMessage;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.utils.MessageProtocolProperty;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * this class means mcu protocol for ecc.
 * 
 */
public class EccMessage extends McuMessage {

    private static final long serialVersionUID = 1L;
    private McuMessageBody mcuMessageBody;

    /**
     * construction with the given message type.
     * 
     */
    public EccMessage(McuMessageType type) {
        this.getMcuHeader().setType(type);
    }

    public EccMessage() {
        this.getMcuHeader().setType(McuMessageType.ECC);
    }

    public McuMessageBody getMcuMessageBody() {
        return mcuMessageBody;
    }

    public void setMcuMessageBody(McuMessageBody mcuMessageBody) {
        this.mcuMessageBody = mcuMessageBody;
    }

    /**
     * parse body content.
     * 
     * @param in byte stream input for body content
     * 
     */
    @Override
    protected void decodeMcuBody(InputStream in) throws Exception {
        DataInputStream dataIn = new DataInputStream(in);
        if (dataIn.available() < 0) {
            throw new IllegalArgumentException("Invalid body data!");
        }
        // The sub type value is narrowed to short before conversion, and the resulting string must
        // match a key in the loaded property set.
        String subType = StringUtils.parse16(getMcuHeader().getSubType().getValue().shortValue());
        String strBean = MessageProtocolProperty.getProperty(subType);
        // With no mapping, decoding fails with a checked Exception that names the key, so the body
        // is never left null after a successful decode.
        if (strBean == null) {
            throw new Exception("根据serviceid未获取到解码业务.subType:" + subType);
        } else {
            @SuppressWarnings("unchecked")
            Class<McuMessageBody> cls = (Class<McuMessageBody>) Class.forName(strBean);
            McuMessageBody t = cls.newInstance();

            // The body is stored before parsing, so if parse throws, the message still holds the
            // partly filled body.
            setMcuMessageBody(t);
            t.parse(dataIn);
        }
    }

    /**
     * write body content.
     * 
     */
    @Override
    protected void encodeMcuBody(OutputStream out) throws Exception {
        DataOutputStream outStream = new DataOutputStream(out);
        // A body must be set before encoding; a null body throws NullPointerException here.
        outStream.write(mcuMessageBody.packAsBytes());
    }
}
