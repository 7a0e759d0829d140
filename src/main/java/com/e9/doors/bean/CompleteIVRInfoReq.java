/*
 * Encodes IVR details as a fixed 140-byte body: a 90-byte UTF-8 name followed by a 50-byte UTF-8
 * email. packBody fits each field to its size, and parseBody trims them. A null value is packed as
 * an empty fitted field, while validate requires both to be non-empty. parseBody logs the
 * available byte count at debug level and then requires exactly 140 bytes.
 */
package com.e9.doors.bean;

import com.e9.common.bean.MessageBody;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 完善IVR信息. */
public class CompleteIVRInfoReq extends MessageBody {
	private static final Logger log = LoggerFactory.getLogger(CompleteIVRInfoReq.class);
	
	/** IVR资源名字 char[90]. */
	private String name;
	
	/** IVR email地址 char[50]. */
	private String email;
	
	public CompleteIVRInfoReq() {
		super();
	}

	@Override
	public int getServiceID() {
		return 268435493;
	}

	@Override
	public boolean validate() {
		return !StringUtils.isEmpty(name) && !StringUtils.isEmpty(email);
	}

	@Override
	public int getTotalLength() {
		return 140;
	}

	@Override
	protected void packBody(DataOutputStream dataOut) throws IOException {
		// Char[90] 设置IVR资源名字
		if(name==null) name="";
		// The limit counts UTF-8 bytes: 30 three-byte characters make exactly 90 and fit, but 31
		// make 93 and throw.
		if(StringUtils.getUTF8StringLength(name)>90){
			throw new IOException("name length is wrong! length is 90");
		}
		// The field is reassigned, so after packing the getter returns the fitted name.
		name = StringUtils.fit2LengthByRightSpace(name,90);
		dataOut.write(StringUtils.getUTF8Bytes(name));
		
		// Char[50] email地址
		if(email==null) email="";
		if(StringUtils.getUTF8StringLength(email)>50){
			throw new IOException("email length is wrong! length is 50");
		}
		email = StringUtils.fit2LengthByRightSpace(email,50);
		dataOut.write(StringUtils.getUTF8Bytes(email));
		
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {
			log.debug(dataIn.available()+"");
			int available = dataIn.available();
			// Exactly 140 bytes, 90 for the name plus 50 for the email, are required; a longer or
			// shorter body is refused.
			if (available < 0 || (available != 140)) {
				throw new IOException("CompleteIVRInfoReq has wrong length");
			}

			// Char[90] 设置IVR资源名字
			byte[] brName = new byte[90];
			dataIn.readFully(brName);
			name = new String(brName, "utf-8").trim();
			
			// Char[50] email地址
			byte[] brEmail = new byte[50];
			dataIn.readFully(brEmail);
			// trim() removes the padding, and it also removes any spaces at either end of the real
			// address.
			email = new String(brEmail, "utf-8").trim();
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
