package com.e9.addressbook.protocols.v502;

import com.e9.addressbook.constants.LengthEnum;
import com.e9.addressbook.constants.TagEnum;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.protocols.TlvField;
import com.e9.addressbook.protocols.TlvFieldSerializationUtils;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;

import java.io.InputStream;

/**
 * 登录请求消息。
 * 
 * <pre>
 * <p>协议结构：</p>
 *   +--------------------------------------------------------------------------------------------------+
 *   | 消息头 | 帐号类型：TLV字节 | 用户帐号：TLV字节数组 | ... 具体数据 | 认证方式：TLV字节 | 登录密码：TLV字节数组 |
 *   +--------------------------------------------------------------------------------------------------+
 * </pre>
 * 
 */
public class LoginReq extends E9ABMessage {
	
	private static final long serialVersionUID = -5576261177590619492L;

	/**
	 * 用户帐号类型。
	 * 
	 * <pre>
	 * 	可选值：<br />
	 * 	USER = 0x00;<br />
	 * 	DEVICE = 0x01;<br />
	 * </pre>
	 */
	public static final Byte USER = 0x00;
	/**
	 * USER and DEVICE reuse the same byte values as the auth-type constants below. Only the
	 * field's tag, ACCOUNT_TYPE or AUTH_TYPE, tells them apart.
	 */
	public static final Byte DEVICE = 0x01;
	
	/**
	 * 认证类型。
	 * 
	 * <pre>
	 * 	可选值：<br />
	 * 	PLAINTEXT_PASSWORD_AUTH = 0x00;<br />
	 * 	MD5_PASSWORD_AUTH = 0x01;<br />
	 * </pre>
	 */
	public static final Byte PLAINTEXT_PASSWORD_AUTH = 0x00;
	public static final Byte MD5_PASSWORD_AUTH = 0x01;
	
	/**
	 * 帐号类型。
	 * 
	 * <pre>
	 * 	可选值：<br />
	 * 	USER = 0x00;<br />
	 * 	DEVICE = 0x01;<br />
	 * </pre>
	 * 
	 * @see com.e9.addressbook.constants.LengthEnum#BYTE_TLV
	 * @see com.e9.addressbook.constants.TagEnum#ACCOUNT_TYPE
	 * 
	 * @see #USER
	 * @see #DEVICE
	 * @see #getAccountType()
	 * @see #setAccountType(Byte)
	 */
	private Byte accountType;
	
	/**
	 * 帐号。
	 * 
	 * @see com.e9.addressbook.constants.LengthEnum#VLEN_ACCOUNT_MAX
	 * @see com.e9.addressbook.constants.TagEnum#ACCOUNT
	 * 
	 * @see #getAccount()
	 * @see #setAccount(String)
	 */
	private String account;
	
	/**
	 * 登录密码认证类型。
	 * 
	 * <pre>
	 * 	可选值：<br />
	 * 	PLAINTEXT_PASSWORD_AUTH = 0x00;<br />
	 * 	MD5_PASSWORD_AUTH = 0x01;<br />
	 * 	默认值为：<br />
	 * 	MD5_PASSWORD_AUTH<br />
	 * </pre>
	 * 
	 * @see com.e9.addressbook.constants.LengthEnum#BYTE_TLV
	 * @see com.e9.addressbook.constants.TagEnum#AUTH_TYPE
	 * 
	 * @see #PLAINTEXT_PASSWORD_AUTH
	 * @see #MD5_PASSWORD_AUTH
	 * @see #getAuthType()
	 * @see #setAuthType(Byte)
	 */
	private Byte authType;
	
	/**
	 * 登录密码。<br />
	 * 
	 * <pre>
	 * 如果{@link #authType}是明码密码认证类型，则该密码是明码，如果是摘要认证类型，则该密码是摘要。
	 * </pre>
	 * 
	 * @see com.e9.addressbook.constants.LengthEnum#VLEN_PASSWORD_MAX
	 * @see com.e9.addressbook.constants.TagEnum#PASSWORD
	 * 
	 * @see #getPassword()
	 * @see #setPassword(String)
	 */
	private String password;
	
	/**
	 * C'tor.
	 */
	public LoginReq() {
		super(285212929);
		// Defaults to digest authentication. deserializeBody only overwrites fields whose tag
		// appears, so a received message without an AUTH_TYPE field keeps this default.
		this.authType = LoginReq.MD5_PASSWORD_AUTH;
	}

	/**
	 * C'tor.
	 */
	public LoginReq(MessageHeader header) {
		super(header);
		// Same default as the no-arg constructor, so decoded messages and locally built ones agree
		// when AUTH_TYPE is absent.
		this.authType = LoginReq.MD5_PASSWORD_AUTH;
	}

	/**
	 * 获取帐号类型。
	 * 
	 * @return 帐号类型。
	 * @see #accountType
	 */
	public Byte getAccountType() {
		return accountType;
	}

	/**
	 * 设置帐号类型。
	 * 
	 * @param accountType 要设置的帐号类型。
	 */
	public void setAccountType(Byte accountType) {
		this.accountType = accountType;
	}

	/**
	 * 获取帐号。
	 * 
	 * @return 帐号。
	 * @see #account
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 设置帐号。
	 * 
	 * @param account 要设置的帐号。
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 获取认证类型。
	 * 
	 * @return 认证类型。
	 * @see #authType
	 */
	public Byte getAuthType() {
		return authType;
	}

	/**
	 * 设置认证类型。
	 * 
	 * @param authType 要设置的认证类型。
	 */
	public void setAuthType(Byte authType) {
		this.authType = authType;
	}

	/**
	 * 获取登录密码。
	 * 
	 * @return 登录密码。
	 * @see #password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 设置登录密码。
	 * 
	 * @param password 要设置的登录密码。
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * toString().
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The password is never included, so printing this message never shows it, in plain or
		// digest form.
		sb.append("LoginReq [");
		if(this.accountType != null) {
			sb.append("accountType=").append(this.accountType).append(", ");
		}
		if(this.account != null) {
			sb.append("account=").append(this.account).append(", ");
		}
		if(this.authType != null) {
			sb.append("authType=").append(this.authType);
		}
		sb.append("]");
		return sb.toString();
	}

	// ------------------------------------------------------------------------
	// serialize & deserialize
	// ------------------------------------------------------------------------
	
	@Override
	public void serializeBody(ByteArrayOutputStreamEx bytesOut) throws Exception {
		// Written in protocol order: account type, account, auth type, password. No hashing
		// happens here. Under MD5_PASSWORD_AUTH the password field must already hold the digest.
		if(bytesOut != null) {
			// 帐号类型
			TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.ACCOUNT_TYPE, this.accountType);
			// 帐号
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.ACCOUNT, this.account, LengthEnum.VLEN_ACCOUNT_MAX.getLength());
			// 认证类型
			TlvFieldSerializationUtils.serializeByte(bytesOut, TagEnum.AUTH_TYPE, this.authType);
			// 登录密码
			TlvFieldSerializationUtils.serializeVariableLengthString(bytesOut, TagEnum.PASSWORD, this.password, LengthEnum.VLEN_PASSWORD_MAX.getLength());
		}
	}

	@Override
	public void deserializeBody(InputStream in) throws Exception {
		if(in != null) {
			TlvField<byte[]> tlv = null;
			// Tags may arrive in any order, and unknown ones are skipped. The last copy of a
			// repeated tag wins. Reading stops when no bytes remain or a field cannot be parsed.
			while(in.available() > 0) {
				tlv = TlvFieldSerializationUtils.deserialize(in);
				if(tlv == null) {
					break;
				} else if(TagEnum.ACCOUNT_TYPE.equals(tlv.getTag())) {
					this.accountType = TlvFieldSerializationUtils.deserializeByte(tlv);
				} else if(TagEnum.ACCOUNT.equals(tlv.getTag())) {
					this.account = TlvFieldSerializationUtils.deserializeString(tlv);
				} else if(TagEnum.AUTH_TYPE.equals(tlv.getTag())) {
					this.authType = TlvFieldSerializationUtils.deserializeByte(tlv);
				} else if(TagEnum.PASSWORD.equals(tlv.getTag())) {
					this.password = TlvFieldSerializationUtils.deserializeString(tlv);
				}
			}
		}
	}
	
	// ------------------------------------------------------------------------
	// verify
	// ------------------------------------------------------------------------
	
	/**
	 * 消息长度的最大限制：
	 * <pre>
	 * 		消息头长度<br />
	 * 	+ 	ACCOUNT_TYPE最大字节长度<br />
	 * 	+ 	TLV预留字节长度<br />
	 * 	+ 	ACCOUNT最大字节长度<br />
	 *  +	AUTH_TYPE最大字节长度<br />
	 *  + 	TLV预留字节长度<br />
	 *  +	ACCOUNT最大字节长度（用于PASSWORD）
	 * </pre>
	 */
	private static final int LEN_LIMIT = 
			MessageHeader.LENGTH
			+ LengthEnum.BYTE_TLV.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			+ LengthEnum.BYTE_TLV.getLength()
			+ LengthEnum.TLV_PREFIX.getLength()
			+ LengthEnum.VLEN_ACCOUNT_MAX.getLength()
			;
	
	/**
	 * 消息长度的最大限制。
	 * @see #LEN_LIMIT
	 */
	@Override
	public int totalLengthLimit() {
		// Each byte field counts as one whole byte TLV, and each string counts as a TLV prefix
		// plus its maximum length.
		return LEN_LIMIT;
	}
}
