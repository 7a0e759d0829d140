/*
 * Holds one row of a mobile number-prefix table and converts it to and from a binary body: an
 * 8-byte long prefix followed by optional tag-length-value strings for province, city, bossType
 * and mobileType. packBody writes only the non-empty strings, and getTotalLength counts those same
 * pieces. Both parseBody methods read the long and then loop over tagged fields. Tags 55, 56, 57
 * and 64 must stay identical in the writer and both readers, and a string absent from the input
 * keeps whatever value the object already held.
 */
package com.e9.common.bean;

import com.e9.common.util.PackUtil;
import com.e9.common.util.ParseUtil;
import com.e9.protocol.utils.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 移动号段表
 * 
 */
public class MobileSegmentEntry extends MessageBody {

	private static final Logger log = LoggerFactory.getLogger(MobileSegmentEntry.class);
	
	// 索引-号码前缀
	private long mobilePrex;

	private String provinceName;

	private String cityName;

	private String bossType;

	private String mobileType;

	@Override
	public int getServiceID() {
		return -1;
	}

	@Override
	public boolean validate() {
		// A negative prefix fails here, matching packBody, which refuses to write one.
		return (this.mobilePrex >= 0) ? true : false;
	}

	@Override
	public int getTotalLength() {
		// Counts the 8-byte prefix, then adds each string's TLV size under the same non-empty test
		// packBody uses, so an entry holding only a prefix yields 8 + 6 = 14.
		int totalLength = 8;
		if (!StringUtils.isEmpty(this.provinceName))
			totalLength += StringUtils.getTLVStringLength(this.provinceName);
		if (!StringUtils.isEmpty(this.cityName))
			totalLength += StringUtils.getTLVStringLength(this.cityName);
		if (!StringUtils.isEmpty(this.bossType))
			totalLength += StringUtils.getTLVStringLength(this.bossType);
		if (!StringUtils.isEmpty(this.mobileType))
			totalLength += StringUtils.getTLVStringLength(this.mobileType);

		return totalLength + 6;
	}

	@Override
	public void packBody(DataOutputStream dataOut) throws IOException {
		// Rejected with an IOException rather than clamped, unlike OrgEntry, which writes a
		// negative id as 0.
		if (this.mobilePrex < 0) {
			throw new IOException("mobilePrex < 0 !");
		}
		dataOut.writeLong(this.mobilePrex);

		if (!StringUtils.isEmpty(this.provinceName)) {
			PackUtil.packTLV(55, dataOut, this.provinceName);
		}

		if (!StringUtils.isEmpty(this.cityName)) {
			PackUtil.packTLV(56, dataOut, this.cityName);
		}

		if (!StringUtils.isEmpty(this.bossType)) {
			PackUtil.packTLV(57, dataOut, this.bossType);
		}

		if (!StringUtils.isEmpty(this.mobileType)) {
			PackUtil.packTLV(64, dataOut, this.mobileType);
		}
	}

	@Override
	protected void parseBody(DataInputStream dataIn) throws IOException {
		if (dataIn != null) {

			int available = dataIn.available();

			// Fewer than 8 available bytes cannot hold the prefix, so the body is refused before
			// any read.
			if (available < 0 || available < 8) {
				log.error("MobileSegmentEntry has wrong length");
				throw new IOException("MobileSegmentEntry has wrong length");
			}

			this.mobilePrex = dataIn.readLong();

			// Each pass reads a 2-byte tag and hands the rest of the field to ParseUtil. Results
			// for tags outside the switch are discarded, and the loop runs until the stream
			// reports nothing available.
			while (dataIn.available() > 0) {
				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);
				if (field != null) {
					switch (tag) {
					case 55:
						this.provinceName = (String) field;
						break;

					case 56:
						this.cityName = (String) field;
						break;

					case 57:
						this.bossType = (String) field;
						break;

					case 64:
						this.mobileType = (String) field;
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void parseBody(int length,DataInputStream dataIn) throws IOException {
		if (dataIn != null) {

			int available = dataIn.available();

			if (available < 0 || available < 8) {
				log.error("MobileSegmentEntry has wrong length");
				throw new IOException("MobileSegmentEntry has wrong length");
			}

			this.mobilePrex = dataIn.readLong();

			log.debug("length ->" + length);
			// restlength counts the tagged-field bytes still expected after the prefix and shrinks
			// only for the four listed tags. For example, length 30 gives 22, and a province TLV
			// of size 22 brings it to 0, which ends the loop even if bytes remain. Length 8 reads
			// no tags at all.
			int restlength = length-8;
			while (dataIn.available() > 0 && restlength > 0) {			
				log.debug("restlength ->" + restlength);
				int tag = dataIn.readShort();
				Object field = ParseUtil.parseTLV(tag, dataIn);
				if (field != null) {
					switch (tag) {
					case 55:
						this.provinceName = (String) field;
						restlength -= StringUtils.getTLVStringLength(this.provinceName);
						break;

					case 56:
						this.cityName = (String) field;
						restlength -= StringUtils.getTLVStringLength(this.cityName);
						break;

					case 57:
						this.bossType = (String) field;
						restlength -= StringUtils.getTLVStringLength(this.bossType);
						break;

					case 64:
						this.mobileType = (String) field;
						restlength -= StringUtils.getTLVStringLength(this.mobileType);
						break;
					}
				}
			}
		}
	}

	public long getMobilePrex() {
		return mobilePrex;
	}

	public void setMobilePrex(long mobilePrex) {
		this.mobilePrex = mobilePrex;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getBossType() {
		return bossType;
	}

	public void setBossType(String bossType) {
		this.bossType = bossType;
	}

	public String getMobileType() {
		return mobileType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

}
