/*
 * Body that carries a list of server entries. Packing writes a two-byte count and then, for each
 * entry: sync op, device type, server id and parent id as single bytes, the host and the port as
 * fixed-length UTF-8 text, a two-byte tag, a four-byte remark length and the remark bytes. Parsing
 * skips the count and reads entries until the stream reports no bytes left, appending each to the
 * same list that getReferenceServerList exposes and packBody writes.
 */
package com.e9.protocol.common;

import com.e9.protocol.McuAddress;
import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageLength;
import com.e9.protocol.constants.McuTag;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * this class means mcu sync eup server info request.
 * 
 */
public class SyncReferenceServerReq extends McuMessageBody {
    /**
     * Final and created empty, so parse and the constructor only add to this one list.
     */
    private final List<ServerInfo> referenceServerList = new ArrayList<ServerInfo>();


    /**
     * construction.
     * 
     */
    public SyncReferenceServerReq() {}

    /**
     * construction.
     * 
     * @param referenceServerList servers to sync.
     */
    public SyncReferenceServerReq(List<ServerInfo> referenceServerList) {
        // The list is already empty here; addAll copies the caller's entries, and a null argument
        // throws NullPointerException.
        this.referenceServerList.clear();
        this.referenceServerList.addAll(referenceServerList);
    }

    /**
     * get service list.
     * 
     * @return service list.
     */
    public List<ServerInfo> getReferenceServerList() {
        // Returns the live list, so callers' edits change what packBody writes next.
        return referenceServerList;
    }

    /**
     * parse body.
     * 
     * @param dataIn packet input stream.
     * @throws IOException when parse failure.
     */
    @Override
    protected void parseBody(DataInputStream dataIn) throws IOException {
        // server count, entries are read until the stream ends
        dataIn.readShort();
        // Termination depends on available() reporting all remaining bytes; a truncated last entry
        // throws EOFException from a later read.
        while (dataIn.available() > 0) {
            ServerInfo info = new ServerInfo();
            //同步动作
            info.setSyncOp(dataIn.readByte());
            //设备类型
            McuDeviceType serverType = McuDeviceType.valueOf(Byte.valueOf(dataIn.readByte()));
            // Unrecognised type bytes become UNKNOW, so repacking writes UNKNOW's value instead of
            // the byte received.
            if (serverType == null) {
                serverType = McuDeviceType.UNKNOW;
            }
            info.setServerType(serverType);

            //ServerId
            Byte serverId = dataIn.readByte();
            info.setServerId(serverId);


            //ParentServerId
            Byte parentServerId = dataIn.readByte();
            info.setParentServerId(parentServerId);


            //IP
            byte[] ipBytes = new byte[McuMessageLength.MCU_SYNC_REFERENCE_INFO_REQ_IP_FIX_LENGTH.getLength()];
            dataIn.readFully(ipBytes);
            // Trimming strips the padding added by packBody.
            String ip = new String(ipBytes, "UTF-8").trim();
            info.setHost(ip);


            //port
            byte[] portBytes = new byte[McuMessageLength.MCU_SYNC_REFERENCE_INFO_REQ_PORT_FIX_LENGTH.getLength()];
            dataIn.readFully(portBytes);
            String portStr = new String(portBytes, "UTF-8").trim();
            // Blank or non-numeric port text throws NumberFormatException, which is not an
            // IOException.
            int port = Integer.parseInt(portStr);
            info.setPort(port);

            //remark
            dataIn.readShort();
            int remarkLength = dataIn.readInt();
            // Bounds the length before allocating. For example, a length of 10 with 6 bytes left
            // fails here, instead of attempting a negative-size array or an over-read.
            if (remarkLength < 0 || remarkLength > dataIn.available()) {
                throw new IOException("SyncReferenceServerReq has wrong remark length: " + remarkLength);
            }
            byte[] remarkBytes = new byte[remarkLength];
            dataIn.readFully(remarkBytes);
            String remark = new String(remarkBytes, "UTF-8").trim();
            info.setRemark(remark);

            // Entries are appended, so parsing into an object that already holds entries keeps the
            // old ones.
            referenceServerList.add(info);
        }
    }

    /**
     * pack body.
     * 
     * @param dataOut packet output stream.
     * @throws IOException when pack failure.
     */
    @Override
    protected void packBody(DataOutputStream dataOut) throws IOException {

        // writeShort keeps only the low 16 bits of the size; for example, 70000 entries would be
        // written as a count of 4464.
        dataOut.writeShort(referenceServerList.size());
        for (ServerInfo info : referenceServerList) {
            // sync op
            dataOut.writeByte(info.getSyncOp());
            //设备类型
            dataOut.writeByte(
                    (info.getServerType() == null ? McuDeviceType.UNKNOW.getValue() : info.getServerType().getValue()).byteValue());
            //ServerId
            dataOut.writeByte(
                    (info.getServerId() == null ? McuAddress.UNKNOW_DEVICE_ID : info.getServerId()).byteValue());

            //ParentServerId
            dataOut.writeByte(
                    (info.getParentServerId() == null ? McuAddress.UNKNOW_DEVICE_ID : info.getParentServerId()).byteValue());


            //IP
            String ip = (info.getHost() == null ? "": info.getHost());
            // The host is fitted to the fixed IP field so that every entry keeps the same offsets
            // up to the remark.
            dataOut.write(StringUtils.getUTF8Bytes(
                    StringUtils.fit2LengthByRightSpace(ip, McuMessageLength.MCU_SYNC_REFERENCE_INFO_REQ_IP_FIX_LENGTH.getLength())));

            //port
            String port = (info.getPort() == null ? "": info.getPort().toString());
            dataOut.write(StringUtils.getUTF8Bytes(
                    StringUtils.fit2LengthByRightSpace(port, McuMessageLength.MCU_SYNC_REFERENCE_INFO_REQ_PORT_FIX_LENGTH.getLength())));

            //remark
            byte[] remarkBytes = StringUtils.getUTF8Bytes(info.getRemark() == null ? "" : info.getRemark());
            // Tag, then the length of the UTF-8 bytes, then the bytes, matching the readShort,
            // readInt and readFully sequence in parseBody.
            dataOut.writeShort(McuTag.UNKNOW_VAR_STRING.getTag());
            dataOut.writeInt(remarkBytes.length);
            dataOut.write(remarkBytes);
        }
    }

    @Override
    public boolean validate() {
        return true;
    }
}
