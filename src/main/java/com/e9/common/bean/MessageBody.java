/*
 * Base class for message bodies: subclasses supply the byte layout through packBody and parseBody,
 * as well as their length, validity check and service id. The parse methods feed a byte array or
 * stream into parseBody, and packAsBytes runs packBody into an in-memory buffer. toString builds a
 * dump from every public getter by reflection.
 */
package com.e9.common.bean;

import com.e9.common.util.ByteUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public abstract class MessageBody {
	/**
	 * 获取长度
	 * @return
	 */
	public abstract int getTotalLength();
	
	 /**
	  * 校验
	  * @return
	  */
    public abstract boolean validate();
    
   /**
    * 消息体解析
    * @param data
    * @throws Exception
    */
	public void parse(byte[] data) throws Exception {
		ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(bytesIn);
		parseBody(dataIn);
	}
	   /**
	    * 消息体解析
	    * @param dataIn
	    * @throws Exception
	    */
		public void parse(DataInputStream dataIn) throws Exception {
			parseBody(dataIn);
		}
		
		/**
		 * Does nothing unless a subclass overrides it, as IM and InstantMessagePhoneEntry do.
		 */
		public void parseBody(int length,DataInputStream dataIn) throws IOException {
			
		}
	/**
	 * 解析body
	 * @param in
	 * @throws IOException
	 */
	protected abstract void parseBody(DataInputStream in)throws IOException;

	public byte[] packAsBytes() throws Exception {
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bytesOut);
		byte[] body=null;
		try {
			packBody(dataOut);
			// The array is taken only after packBody completes, so a failing body yields no
			// partial bytes.
			body = bytesOut.toByteArray();
		} catch (IOException e) {
			// The caught exception is replaced by a new IOException with no message.
			throw new IOException();
		}
		finally{
			bytesOut.close();
			dataOut.close();
		}
		return body;
	}

	/**
	 * 打包body
	 * @param out
	 * @throws IOException
	 */
	protected abstract void packBody(DataOutputStream out)throws IOException;
	/**
	 * 获取业务id
	 * @return
	 */
	public abstract int getServiceID();

	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer("\r\n");
		strBuf.append(super.toString());
		strBuf.append(":{");
		strBuf.append("\r\n");
		// getMethods also returns inherited public getters such as getTotalLength and
		// getServiceID. Their order is not fixed by the JVM, so the order of entries in the dump
		// can vary.
		Method[] methods = this.getClass().getMethods();
		for (Method method : methods) {
			String methodName = method.getName();
			if(methodName.startsWith("get") && !methodName.equals("getClass")) {
				String propertyName = method.getName().substring(3);
				strBuf.append("\t");
				strBuf.append(propertyName);
				strBuf.append(" = ");
				Object o;
				try {
					o = method.invoke(this);
					if(o instanceof byte[]) {
						o = ByteUtil.byte2String((byte[])o);
					}
					// ServiceID is shown in hex, so -1 prints as 0xffffffff.
					if("ServiceID".equals(propertyName)) {
						o = "0x"+Integer.toHexString((Integer)o);
					}
					strBuf.append(o);
				}
				catch (Exception e) {
					// A getter that throws appears as "null".
					strBuf.append("null");
				}
				strBuf.append("\r\n");
			}
		}
		strBuf.append("}");
		return strBuf.toString();
	}
}
