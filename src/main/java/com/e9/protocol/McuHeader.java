package com.e9.protocol;

import com.e9.protocol.constants.McuDataType;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageLength;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.constants.McuTag;
import com.e9.protocol.utils.ByteArrayUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * FA PA之间的通用报文头部<br />
 *
 * Message Header for FA <--> PA Communication<br />
 *
 * 20 Byte + TLV parameters<br />
 * 序列化后：字节顺序：大端
 */
public class McuHeader implements Serializable {

	private static final long serialVersionUID = -8658653303697240912L;
	/**
	 * 1 Byte<br />
	 * Message type<br />
	 * defined in McuMessageType
	 */
	private McuMessageType type;
	/**
	 * 1 Byte
	 */
	private Byte version;
	/**
	 * 2 Byte<br />
	 * Message Subtype<br />
	 * defined in McuMessageSubType<br />
	 */
	private McuMessageSubType subType;
	/**
	 * 4 Byte<br />
	 * The total message length
	 */
	private Integer totalLength = McuMessageLength.UNKNOW.getLength();
	/**
	 * 4 Byte<br />
	 * Source Device Address
	 */
	private McuAddress sourceAddress;
	/**
	 * 4 Byte<br />
	 * Destination Device Address
	 */
	private McuAddress destinationAddress;
	/**
	 * 2 Byte Request Sequence
	 */
	private Integer sequence;
	/**
	 * 2 Byte
	 */
	private Integer headerLength = McuMessageLength.UNKNOW.getLength();
	/**
	 * TLV parameters, 数量动态可变。
	 */
	private final Map<McuTag, Serializable> tlvParameters = new HashMap<McuTag, Serializable>();

	/**
	 * @return the type
	 */
	public McuMessageType getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(McuMessageType type) {
		this.type = type;
	}

	/**
	 * @return the version
	 */
	public Byte getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(Byte version) {
		this.version = version;
	}

	/**
	 * @return the subType
	 */
	public McuMessageSubType getSubType() {
		return subType;
	}

	/**
	 * @param subType the subType to set
	 */
	public void setSubType(McuMessageSubType subType) {
		this.subType = subType;
	}

	/**
	 * @return the totalLength
	 */
	public Integer getTotalLength() {
		return totalLength;
	}

	/**
	 * @param totalLength the totalLength to set
	 */
	public void setTotalLength(Integer totalLength) {
		this.totalLength = totalLength;
	}

	/**
	 * @return the sourceAddress
	 */
	public McuAddress getSourceAddress() {
		return sourceAddress;
	}

	/**
	 * @param sourceAddress the sourceAddress to set
	 */
	public void setSourceAddress(McuAddress sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	/**
	 * @return the destinationAddress
	 */
	public McuAddress getDestinationAddress() {
		return destinationAddress;
	}

	/**
	 * @param destinationAddress the destinationAddress to set
	 */
	public void setDestinationAddress(McuAddress destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	/**
	 * @return the sequence
	 */
	public Integer getSequence() {
		return sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * @return the headerLength
	 */
	public Integer getHeaderLength() {
		return headerLength;
	}

	/**
	 * @param headerLength the headerLength to set
	 */
	public void setHeaderLength(Integer headerLength) {
		this.headerLength = headerLength;
	}

	/**
	 * One value per tag: adding an existing tag replaces its value.
	 */
	public void addTlvParameter(McuTag tag, Serializable value) {
		this.tlvParameters.put(tag, value);
	}

	public Serializable removeTlvParameter(McuTag tag) {
		return this.tlvParameters.remove(tag);
	}

	public Serializable getTlvParameter(McuTag tag) {
		return this.tlvParameters.get(tag);
	}

	public Set<McuTag> getTlvParameterTagSet() {
		// Live key view of the map, not a copy; removing a tag from it removes the parameter.
		return this.tlvParameters.keySet();
	}

	/**
	 * Message组成时，检验不可缺少几项数据是否存在
	 *
	 * @return 不可缺少的数据是否都存在
	 */
	public boolean isReadyForEncode() {
		// totalLength, headerLength and TLV parameters are not checked. The address checks may
		// fill a null instanceId.
		return type != null
				&& version != null
				&& subType != null
				&& sourceAddress != null
				&& sourceAddress.isReadyForEncode()
				&& destinationAddress != null
				&& destinationAddress.isReadyForEncode()
				&& sequence != null;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("McuHeader [\n");
		if (type != null) {
			builder.append("type=").append(type).append(", \n");
		}
		if (version != null) {
			builder.append("version=").append(version).append(", \n");
		}
		if (subType != null) {
			builder.append("subType=").append(subType).append(", \n");
		}
		if (totalLength != null) {
			builder.append("totalLength=").append(totalLength).append(", \n");
		}
		if (sourceAddress != null) {
			builder.append("sourceAddress=").append(sourceAddress).append(", \n");
		}
		if (destinationAddress != null) {
			builder.append("destinationAddress=").append(destinationAddress).append(", \n");
		}
		if (sequence != null) {
			builder.append("sequence=").append(sequence).append(", \n");
		}
		if (headerLength != null) {
			builder.append("headerLength=").append(headerLength).append(", \n");
		}
		if (tlvParameters != null) {
			builder.append("tlvParameters=").append(tlvParameters).append(", \n");
		}
		builder.append("isReadyForEncode()=").append(isReadyForEncode());
		builder.append("\n]");
		return builder.toString();
	}

	/**
	 * 字节解码成McuHeader
	 *
	 * @param data
	 * @return 一共解码了多少byte
	 * @throws java.io.IOException
	 */
	public static int decode(byte[] data, McuHeader mcuHeader) throws IOException {
		// Fills mcuHeader in place; TLV parameters it already holds stay unless a decoded tag
		// replaces them.
		final int headerMinLength = McuMessageLength.MCU_HEADER_MIN_LENGHT.getLength();
		if (mcuHeader == null || data == null || data.length < headerMinLength) {
			throw new IllegalArgumentException("Invalid data!");
		}
		DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(data));
		// Fields are read big-endian in wire order; the fixed reads below consume 20 bytes.
		mcuHeader.setType(McuMessageType.valueOf(Byte.valueOf(dataIn.readByte())));
		mcuHeader.setVersion(dataIn.readByte());
		mcuHeader.setSubType(McuMessageSubType.valueOf(Short.valueOf(dataIn.readShort())));
		mcuHeader.setTotalLength(dataIn.readInt());
		McuAddress sourceAddress = new McuAddress();
		sourceAddress.setDeviceType(McuDeviceType.valueOf(Byte.valueOf(dataIn.readByte())));
		sourceAddress.setDeviceId(dataIn.readByte());
		sourceAddress.setInstanceId(dataIn.readUnsignedShort());
		mcuHeader.setSourceAddress(sourceAddress);
		McuAddress destinationAddress = new McuAddress();
		destinationAddress.setDeviceType(McuDeviceType.valueOf(Byte.valueOf(dataIn.readByte())));
		destinationAddress.setDeviceId(dataIn.readByte());
		destinationAddress.setInstanceId(dataIn.readUnsignedShort());
		mcuHeader.setDestinationAddress(destinationAddress);
		// Sequence and header length are read as signed shorts, so values above 32767 come out
		// negative.
		mcuHeader.setSequence(new Short(dataIn.readShort()).intValue());
		mcuHeader.setHeaderLength(new Short(dataIn.readShort()).intValue());
		// Bytes of TLV data the header declares after the fixed part; zero or negative means no
		// TLV is read.
		int lastLength = mcuHeader.getHeaderLength() - headerMinLength;
		// Each TLV is a 2-byte tag and an unsigned 2-byte length, then the value. If data ends
		// before the declared header, readShort or readFully throws EOFException.
		while (lastLength > 0) {
			Integer sTag = new Short(dataIn.readShort()).intValue();
			lastLength -= McuMessageLength.SHORT.getLength();
			Integer iLength = dataIn.readUnsignedShort();
			lastLength -= McuMessageLength.SHORT.getLength();
			// A length past the header end is clipped to what is left: with 4 bytes left and
			// length 10, only 4 are read. A negative remainder gives an empty value and ends the
			// loop.
			if (lastLength < iLength) {
				iLength = Math.max(lastLength, 0);
			}
			byte[] valueData = new byte[iLength];
			dataIn.readFully(valueData);
			lastLength -= iLength;

			// The value bytes were already consumed, so skipping an unknown tag keeps the stream
			// aligned on the next TLV.
			McuTag tag = McuTag.tagOf(sTag);
			if (tag == null) {
				continue;// Just ignore the unknown tag.
			}
			try {
				if (McuDataType.FIXED_LENGTH_STRING.equals(tag.getDataType())) {
					// trim drops padding characters up to U+0020, including NUL.
					mcuHeader.addTlvParameter(tag, new String(valueData, "UTF-8").trim());
				} else if (McuDataType.VAR_LENGTH_STRING.equals(tag.getDataType())) {
					mcuHeader.addTlvParameter(tag, new String(valueData, "UTF-8"));
				} else if (McuDataType.BYTE.equals(tag.getDataType())) {
					// A parameter whose value cannot be converted, such as an empty BYTE value, is
					// dropped by the catch below; data types not listed are dropped too.
					mcuHeader.addTlvParameter(tag, valueData[0]);
				} else if (McuDataType.SHORT.equals(tag.getDataType())) {
					mcuHeader.addTlvParameter(tag, ByteArrayUtils.byteArray2short(valueData));
				} else if (McuDataType.INTEGER.equals(tag.getDataType())) {
					mcuHeader.addTlvParameter(tag, ByteArrayUtils.byteArray2int(valueData));
				} else if (McuDataType.LONG.equals(tag.getDataType())) {
					mcuHeader.addTlvParameter(tag, ByteArrayUtils.byteArray2long(valueData));
				}
			} catch (Exception ex) {
				// Just ignore this error。包体有些参数数据错误，可容错处理
			}
		}
		// Bytes consumed: for 64 bytes of data and a fully read 28-byte header, 64 - 36 = 28.
		return data.length - dataIn.available();
	}
}
