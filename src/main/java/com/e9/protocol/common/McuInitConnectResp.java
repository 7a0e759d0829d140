/*
 * Body of the connect-init reply: a two-byte return code followed by a version text held in a
 * fixed-length field. Packing checks the version's UTF-8 length against that field, fits it to the
 * field and writes it. Parsing needs at least the full fixed body length, then reads the code and
 * the field and trims the text.
 */
package com.e9.protocol.common;

import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.constants.McuMessageLength;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * this class means mcu connect init response.
 * 
 */
public class McuInitConnectResp extends McuMessageBody {
    private short retCode;
    private String version;

    /**
     * @return the retCode
     */
    public short getRetCode() {
        return retCode;
    }

    /**
     * @param retCode the retCode to set
     */
    public void setRetCode(short retCode) {
        this.retCode = retCode;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * pack body content.
     * 
     */
    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {
        // The return code goes first as two big-endian bytes, the order parseBody reads back.
        dataOut.writeShort(retCode);
        // A null version is replaced by an empty string and stored in the field, so the object
        // changes as a side effect of packing.
        if (version == null) {
            version = "";
        }
        // The limit is checked in UTF-8 bytes, not characters, so multi-byte text reaches the
        // limit with fewer characters.
        if (StringUtils.getUTF8StringLength(version) >
                McuMessageLength.FIX_MCU_ACCESS_INIT_RESP_VERSION.getLength()) {
            throw new IOException("McuConnectInitResp's version length is wrong! length is "
                    + McuMessageLength.FIX_MCU_ACCESS_INIT_RESP_VERSION.getLength());
        }
        // The fitted text replaces the field, so later getVersion calls return the fitted form.
        version = StringUtils.fit2LengthByRightSpace(version,
                McuMessageLength.FIX_MCU_ACCESS_INIT_RESP_VERSION.getLength());
        dataOut.write(StringUtils.getUTF8Bytes(version));
    }

    /**
     * parse body content.
     * 
     * @param dataIn
     * 
     */
    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        // With a null stream, both fields keep their previous values.
        if (dataIn != null) {
            int available = dataIn.available();
            // Rejects any body shorter than the fixed total length before reading, so a short body
            // fails as an IOException rather than partway through.
            if (available < 0 || available < McuMessageLength.FIX_MCU_ACCESS_INIT_RESP_LENGTH.getLength()) {
                throw new IOException("mcuConnectInitResp has wrong length");
            }
            retCode = dataIn.readShort();
            byte[] brVersion = new byte[McuMessageLength.FIX_MCU_ACCESS_INIT_RESP_VERSION.getLength()];
            dataIn.readFully(brVersion);
            // Trimming removes the padding and any surrounding whitespace from the fixed field.
            version = new String(brVersion, "UTF-8").trim();
        }
    }

    @Override
    public boolean validate() {
        return true;
    }
}
