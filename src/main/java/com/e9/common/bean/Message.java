/*
 * Wraps a business message inside an McuMessage frame: a 12-byte head (total length, service id,
 * sequence) followed by a MessageBody whose concrete class is picked from configuration by service
 * id. decodeMcuBody fills messageHead and messageBody from a stream. encodeMcuBody writes them
 * back, taking the total length from the head rather than from the body.
 */
package com.e9.common.bean;

import com.e9.common.util.PropertiesUtil;
import com.e9.protocol.McuMessage;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Message extends McuMessage{
	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(McuMessage.class);
	/**
	 * 业务消息头
	 */
	private MessageHead messageHead;
	/**
	 * 业务消息体
	 */
	private MessageBody messageBody;
	
	public Message(){
		super();
		// Every instance starts with its MCU header type set to HBS.
		getMcuHeader().setType(McuMessageType.HBS);
	}
	

	public MessageHead getMessageHead() {
		return messageHead;
	}

	public void setMessageHead(MessageHead messageHead) {
		this.messageHead = messageHead;
	}

	public MessageBody getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(MessageBody messageBody) {
		this.messageBody = messageBody;
	}
	

	public String toString() {
		// Delegates entirely to the body.
		return messageBody.toString();
	}
	
	/**
	 * 解析
	 * @param in
	 * @throws Exception
	 */
	protected void decodeMcuBody(InputStream in)throws Exception {
		DataInputStream dataIn = new DataInputStream(in);
		int available = dataIn.available();
		if (available < 0) {
			throw new IllegalArgumentException("Invalid body data!");
		}

		/* 前4个字节为包长度 */
		int totalLength = dataIn.readInt();
		log.debug("totalLength - > "+totalLength);
		/* 消息id */
		int serviceID = dataIn.readInt();
		/* 消息序列号 */
		int sequence = dataIn.readInt();
		
		MessageHead messageHead = new MessageHead();
		
		messageHead.setSequence(sequence);
		messageHead.setServiceID(serviceID);
		messageHead.setTotalLenth(totalLength);
		this.messageHead = messageHead;
		// Integer.toHexString gives lowercase digits without leading zeros, so service id 4097
		// looks up key "0x1001" and 255 looks up "0xff"; the property keys must use that form.
		String hexServiceID = Integer.toHexString(serviceID);
		log.debug("billdecoder serviceID -> "+hexServiceID);
		String strBean = PropertiesUtil.getStringValue("0x"+hexServiceID);
		
		if(strBean!=null){
			Class<?> cls = Class.forName(strBean);
			// The configured class needs a public no-argument constructor and must extend
			// MessageBody, or the cast fails.
			MessageBody body = (MessageBody)cls.newInstance();
			setMessageBody(body);
			// Uses the stream-to-end parse, not the length-bounded variant.
			body.parse(dataIn);
		}else{
			log.error("解码失败，未知业务类型");
			
			// For an unknown id the rest of the stream is logged as hex before failing. A line
			// break follows byte index 16, 32 and so on, so the first line holds 17 bytes.
			int remaining = dataIn.available();
			byte[] buf = new byte[remaining];
			dataIn.read(buf);
			
			String result = "";
			for(int i=0;i<buf.length;i++){
				result += StringUtils.parse16(buf[i],2);
				if(i!=0&&(i%16)==0){
					result+="\r\n";
				}else{
					result+=" ";
				}
			}
			log.error(result);
			
			throw new Exception("根据serviceid未获取到解码业务.serviceId:" + hexServiceID + ";McuHeader:" + this.getMcuHeader());
		}
	}
	
	/**
	 * 编码
	 * @param out
	 * @throws Exception
	 */
	protected void encodeMcuBody(OutputStream out)throws Exception {
		DataOutputStream dataOut = new DataOutputStream(out);
		// With no head, only the body bytes are written.
		if (messageHead!=null) {
			dataOut.writeInt(messageHead.getTotalLenth());// 包长度
			dataOut.writeInt(messageHead.getServiceID());                           // 消息ID
			dataOut.writeInt(messageHead.getSequence()); 
		}
		dataOut.write(messageBody.packAsBytes());
	}
}
