/*
 * Builds and parses one binary message: a fixed header (type, version, subtype, total length,
 * source and destination addresses, sequence, header length), then TLV header parameters, then a
 * body that subclasses write and read. encode writes placeholder length fields first and patches
 * them in place once the TLVs, header and body are written, so each saved offset must still point
 * at its field. The pack flag TLV decides whether the body goes out plain or gzip-compressed.
 * decode reads the same layout, keeps TLVs with known tags, inflates a gzip body, and then hands
 * the body stream to decodeMcuBody.
 */
package com.e9.protocol;

import com.e9.protocol.constants.McuDataType;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageLength;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.constants.McuTag;
import com.e9.protocol.constants.PackFlag;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.protocol.utils.ByteArrayUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * <p>
 * Description: This class defined a MCU message structure,and the encode/decode way {type,version,subType,TLV..mcuParament..}
 * </p>
 * 
 * */
public abstract class McuMessage implements TcpMessage, Serializable {

	private static final long serialVersionUID = 7720648566205332204L;
	
	/**
	 * Used for string TLV values in both encode and decode, so both peers must use the same
	 * charset.
	 */
	public static final String CHARSET = "UTF-8";
	
	/**
	 * The constructor stamps this on every new message; decode overwrites it with the received
	 * byte.
	 */
	private static final byte PROTOCOL_VERSION=0x10;
	
	/**
	 * Never null after construction; decode fills this same object rather than replacing it.
	 */
	private final McuHeader mcuHeader;
	

	public McuMessage() {
		mcuHeader=new McuHeader();
		getMcuHeader().setVersion(PROTOCOL_VERSION);
	}

	public McuHeader getMcuHeader() {
		return mcuHeader;
	}
	
	public void setMessageSequence(Integer sequence){
		getMcuHeader().setSequence(sequence);
	}

	/**
	 * The one-argument form asks the peer to answer in PLAIN.
	 */
	public void setPackFlag(PackFlag self){
		this.setPackFlag(self, PackFlag.PLAIN);
	}
	/**
	 * 己方压缩方式|要求对方压缩方式
	 * @param self
	 * @param answer
	 */
	public void setPackFlag(PackFlag self,PackFlag answer){
		// The self flag's short fills bytes 0-1 and the answer flag's short fills bytes 2-3; the
		// four bytes are stored as one int TLV, which getSelfPackFlag and getAnswerPackFlag pass
		// to PackFlag to read back.
		byte[] bytes=new byte[4];
		System.arraycopy(ByteArrayUtils.short2byteArray(self.getValue().shortValue()), 0, bytes, 0, 2);
		System.arraycopy(ByteArrayUtils.short2byteArray(answer.getValue().shortValue()), 0, bytes, 2, 2);
		Integer packFlagValue=ByteArrayUtils.byteArray2int(bytes);
		getMcuHeader().addTlvParameter(McuTag.PACK_FLAG, packFlagValue);
	}

	/**
	 * encode uses this to choose how to write the body, and decode uses it to decide whether to
	 * inflate.
	 */
	public PackFlag getSelfPackFlag(){
		return PackFlag.getSelfPackFlag(getMcuHeader().getTlvParameter(McuTag.PACK_FLAG));
	}
	public PackFlag getAnswerPackFlag(){
		return PackFlag.getAnswerPackFlag(getMcuHeader().getTlvParameter(McuTag.PACK_FLAG));
	}
	

	@Override
	public byte[] encode() throws Exception {
		//check the header is ready for encode
		if(mcuHeader==null||!mcuHeader.isReadyForEncode())throw new IllegalStateException("MCU header state invalid");  
		
		// The Ex stream's write(bytes, offset) overwrites bytes already written, which is how the
		// placeholder lengths get patched. DataOutputStream writes big-endian and size() counts
		// bytes written so far, which gives the offsets.
		final ByteArrayOutputStreamEx bytesOut=new ByteArrayOutputStreamEx();
		final DataOutputStream dataOut=new DataOutputStream(bytesOut);
		//record the current write point
		int currentPoint=0;
		//Type
		dataOut.writeByte(mcuHeader.getType().getValue().byteValue());
		//Protocol Version
		dataOut.writeByte(mcuHeader.getVersion().byteValue());
		//SubType
		dataOut.writeShort(mcuHeader.getSubType().getValue().shortValue());
				
		//offset of the total length
		int currentPoint4Total=dataOut.size();
		//Total Length
		dataOut.writeInt(mcuHeader.getTotalLength());
		
		//Source Address 
		//Type
		dataOut.writeByte(mcuHeader.getSourceAddress().getDeviceType().getValue().byteValue());
		//ID
		dataOut.writeByte(mcuHeader.getSourceAddress().getDeviceId().byteValue());
		//Instance
		dataOut.writeShort(mcuHeader.getSourceAddress().getInstanceId());

		//Destination Address 
		//Type
		dataOut.writeByte(mcuHeader.getDestinationAddress().getDeviceType().getValue().byteValue());
		//ID
		dataOut.writeByte(mcuHeader.getDestinationAddress().getDeviceId().byteValue());
		//Instance
		dataOut.writeShort(mcuHeader.getDestinationAddress().getInstanceId());

		//Sequence
		dataOut.writeShort(mcuHeader.getSequence());
		

		//offset of the header length
		currentPoint=dataOut.size();
		//Header Length
		dataOut.writeShort(mcuHeader.getHeaderLength());
		//TLV Paramenters
		int currentPoint4TLV=0;
		// Each TLV is a 2-byte tag, a 2-byte length written as a placeholder, and then the value.
		// The length is then patched to the value's byte count, e.g. an INTEGER value gives length
		// 4 and the TLV takes 8 bytes. The value's Java type must match the tag's data type, or
		// the cast throws ClassCastException.
		for(McuTag tag:mcuHeader.getTlvParameterTagSet()){
			Serializable value=mcuHeader.getTlvParameter(tag);
			// Null values are skipped entirely, so neither their tag nor their length is written.
			if(value==null)continue;
			//Tag
			dataOut.writeShort(tag.getTag());
			//offset of the TLV length
			currentPoint4TLV=dataOut.size(); 
			//Unknow Length
			dataOut.writeShort(McuMessageLength.UNKNOW.getLength());
			//Value
			if(McuDataType.VAR_LENGTH_STRING.equals(tag.getDataType()))dataOut.write(((String)value).getBytes(CHARSET));
			else if(McuDataType.FIXED_LENGTH_STRING.equals(tag.getDataType()))dataOut.write(string2FixedLengthBytes((String)value, CHARSET, tag.getLength().intValue()));
			else if(McuDataType.BYTE.equals(tag.getDataType()))dataOut.writeByte(((Byte)value).byteValue());
			else if(McuDataType.SHORT.equals(tag.getDataType()))dataOut.writeShort(((Short)value).shortValue());
			else if(McuDataType.INTEGER.equals(tag.getDataType()))dataOut.writeInt((Integer)value);
			else if(McuDataType.LONG.equals(tag.getDataType()))dataOut.writeLong((Long)value);
			//write real length
			bytesOut.write(ByteArrayUtils.short2byteArray(dataOut.size()-currentPoint4TLV-McuMessageLength.SHORT.getLength()),currentPoint4TLV);
			
		}
		//fix the header length
		bytesOut.write(ByteArrayUtils.short2byteArray(dataOut.size()), currentPoint);

		// At this point the header length field holds the byte count of everything written so far,
		// fixed part plus TLVs. After the body, the total length field is patched to the full
		// message size, including any compressed body.
		if(PackFlag.PLAIN.equals(getSelfPackFlag()))encodeMcuBody(dataOut);
		else if(PackFlag.GZIP.equals(getSelfPackFlag())){
			// The gzip stream wraps dataOut, so compressed bytes land directly after the header in
			// the same buffer and are counted by dataOut.size().
			GZIPOutputStream gzipOut=new GZIPOutputStream(dataOut);
			try{
				encodeMcuBody(gzipOut);
				// finish writes the gzip trailer before the total length is measured; close still
				// runs if encodeMcuBody throws.
				gzipOut.finish();
			}finally{
				gzipOut.close();
			}
		}else throw new IOException("Unsupported pack flag:["+getSelfPackFlag()+"]");
		//fix the total length
		bytesOut.write(ByteArrayUtils.int2byteArray(dataOut.size()), currentPoint4Total);
		
		// Any pack flag other than PLAIN or GZIP has already failed with an IOException before
		// this point.
		return bytesOut.toByteArray();
	}

	@Override
	public void decode(byte[] data) throws Exception {
		// The fixed fields read below take 20 bytes. The TLV loop treats this minimum as their
		// size when it computes how many header bytes remain.
		int headerMinLength=McuMessageLength.MCU_HEADER_MIN_LENGHT.getLength();
		// Null or too-short input is rejected before any field is read.
		if(data==null||data.length<headerMinLength)throw new IllegalArgumentException("Invalid data!");//the min length
		ByteArrayInputStream bytesIn=new ByteArrayInputStream(data);
		DataInputStream dataIn=new DataInputStream(bytesIn);
		//Mcu Type
		mcuHeader.setType(McuMessageType.valueOf(dataIn.readByte()));
		//Mcu Version
		mcuHeader.setVersion(dataIn.readByte());
		//Mcu SubType		
		mcuHeader.setSubType(McuMessageSubType.valueOf(dataIn.readShort()));
		//Mcu Total Message Length
		mcuHeader.setTotalLength(dataIn.readInt());

		//Mcu Source Address
		//Src DeviceType
		McuAddress address=new McuAddress();
		address.setDeviceType(McuDeviceType.valueOf(dataIn.readByte()));
		//Src Device Id
		address.setDeviceId(dataIn.readByte());
		//Src Instance Id
		address.setInstanceId(dataIn.readUnsignedShort());
		mcuHeader.setSourceAddress(address);
		
		//Mcu Destination Address
		//Dest DeviceType
		address=new McuAddress();
		address.setDeviceType(McuDeviceType.valueOf(dataIn.readByte()));
		//Dest Device Id
		address.setDeviceId(dataIn.readByte());
		//Dest Instance Id
		address.setInstanceId(dataIn.readUnsignedShort());
		mcuHeader.setDestinationAddress(address);
		
		//Mcu Sequence
		mcuHeader.setSequence(Short.valueOf(dataIn.readShort()).intValue());
		
		mcuHeader.setHeaderLength(Short.valueOf(dataIn.readShort()).intValue());
		
		// For example, a header length of 28 with a 20-byte fixed part leaves 8 bytes, enough for
		// one INTEGER TLV (2-byte tag, 2-byte length, 4-byte value).
		int headerRemainLength=mcuHeader.getHeaderLength()-headerMinLength;
		while(headerRemainLength>0){
			Integer sTag=Short.valueOf(dataIn.readShort()).intValue();
			headerRemainLength -= McuMessageLength.SHORT.getLength();
			Integer iLength=Short.valueOf(dataIn.readShort()).intValue();
			headerRemainLength -= McuMessageLength.SHORT.getLength();
			// A declared length larger than what is left of the header is cut down, so the read
			// never runs past the header into the body.
			if(headerRemainLength<iLength) iLength=headerRemainLength;
			
			byte[] valueData=new byte[iLength];
			// If the data ends early, readFully throws EOFException and the decode fails.
			dataIn.readFully(valueData);
			headerRemainLength -= iLength;
			
			// Bytes for unknown tags are consumed and dropped. A value that fails to convert, such
			// as a BYTE tag with zero-length data, is skipped by the catch below, and the loop
			// moves on.
			McuTag tag=McuTag.tagOf(sTag);
			if(tag!=null)try{
				// trim removes characters up to and including space, which strips the zero fill
				// bytes that string2FixedLengthBytes pads with.
				if(McuDataType.FIXED_LENGTH_STRING.equals(tag.getDataType()))mcuHeader.addTlvParameter(tag, new String(valueData,CHARSET).trim());
				else if(McuDataType.VAR_LENGTH_STRING.equals(tag.getDataType()))mcuHeader.addTlvParameter(tag, new String(valueData,CHARSET));
				else if(McuDataType.BYTE.equals(tag.getDataType()))mcuHeader.addTlvParameter(tag, valueData[0]);
				else if(McuDataType.SHORT.equals(tag.getDataType()))mcuHeader.addTlvParameter(tag, ByteArrayUtils.byteArray2short(valueData));
				else if(McuDataType.INTEGER.equals(tag.getDataType()))mcuHeader.addTlvParameter(tag, ByteArrayUtils.byteArray2int(valueData));
				else if(McuDataType.LONG.equals(tag.getDataType()))mcuHeader.addTlvParameter(tag, ByteArrayUtils.byteArray2long(valueData));
			}catch(Exception e){
				continue;
			}
		}
		// A gzip stream ends with the uncompressed size as four little-endian bytes, so this
		// assumes the compressed body runs to the end of data. For example, trailer bytes 10 00 00
		// 00 give 16.
		if(PackFlag.GZIP.equals(getSelfPackFlag())){
			try{
				//read uncompress message length
				bytesIn.mark(0);
				bytesIn.skip(bytesIn.available()-4);
				byte[] littleEndianBytes=new byte[4];
				bytesIn.read(littleEndianBytes);
				int uncompressedLen=((littleEndianBytes[3]&0xff)<<24)
						   +((littleEndianBytes[2]&0xff)<<16)
						   +((littleEndianBytes[1]&0xff)<<8)
						   +(littleEndianBytes[0]&0xff);
				// Returns the stream to where the body starts; for ByteArrayInputStream the mark's
				// read limit has no effect.
				bytesIn.reset();
				
				// Sizes of 2^31 or more read as negative and are rejected here.
				if(uncompressedLen<0)throw new IOException("Invalid uncompressed length:["+uncompressedLen+"]");
				
				final GZIPInputStream gzipIn=new GZIPInputStream(bytesIn);
				// The initial capacity is capped by the input size; the buffer grows as needed.
				ByteArrayOutputStream uncompressedOut=new ByteArrayOutputStream(Math.min(uncompressedLen, data.length));
				byte[] buffer=new byte[4096];
				int readCount =0;
				int totalReadCount=0;
				// Reads at most uncompressedLen bytes and stops early only at the end of the gzip
				// stream.
				while(totalReadCount<uncompressedLen
						&&(readCount=gzipIn.read(buffer, 0, Math.min(buffer.length, uncompressedLen-totalReadCount)))!=-1){
					uncompressedOut.write(buffer, 0, readCount);
					totalReadCount+=readCount;
				}
				gzipIn.close();
				// Fewer bytes than the trailer claims means the body ended short of its declared
				// size.
				if(uncompressedLen!=totalReadCount)throw new IOException("Failure to uncompress the mcu message with gzip:"+"no more data because the end of the stream has been reached!");
				bytesIn=new ByteArrayInputStream(uncompressedOut.toByteArray());
			}catch(Throwable e){
				// Any failure in this block, including the length checks above, reaches the caller
				// as this single IOException.
				throw new IOException("Failure to uncompress the mcu message with gzip!");
			}
		}
		// For PLAIN the stream sits just past the header; for GZIP it is a new stream holding only
		// the inflated body.
		decodeMcuBody(bytesIn);
	}
		
	
    /**
     * Pads with zero bytes.
     */
    protected static byte[] string2FixedLengthBytes(String source,String charset,int length)throws IOException{
    	return string2FixedLengthBytes(source, charset, length, (byte) 0);
    }
    /**
     * @param source
     * @param charset
     * @param length
     * @return
     * @throws IOException
     */
    protected static byte[] string2FixedLengthBytes(String source,String charset,int length,byte fillByte)throws IOException{
    	// A null or empty source becomes an empty string, so the result is all fill bytes.
    	String srcString="";
    	if(source!=null&&source.length()!=0)srcString=source;
    	// A missing or unsupported charset name falls back to the JVM default charset.
    	Charset cs=Charset.defaultCharset();
    	if(charset!=null&&charset.length()!=0&&Charset.isSupported(charset))cs=Charset.forName(charset);
    		
    	byte[] strBytes=srcString.getBytes(cs.toString());
    	// The limit is counted in encoded bytes, not characters; a CJK character takes three bytes
    	// in UTF-8.
    	if(strBytes.length>length)throw new IOException("String["+source+"] too big,length limit is ["+length+"]charset is ["+charset+"]");
    	byte[] bytes=new byte[0]; 
		bytes=bytesAddAll(bytes, strBytes);
		if(strBytes.length<length){
			byte[] fills=new byte[length-strBytes.length];
			// A new byte array already holds zeros, so the loop only writes when the fill is
			// nonzero. For example, "ab" to length 5 with fill 0x20 gives 'a', 'b', 0x20, 0x20,
			// 0x20.
			for(int i=0;fillByte!=(byte) 0&& i<fills.length;i++){
				fills[i]=fillByte;
			}
			bytes=bytesAddAll(bytes, fills);
		}
		return bytes;
    }
    
    public static byte[] bytesClone(byte[] array) {
        return array == null ? null : array.clone();
    }

    /**
     * If one side is null the result is a copy of the other, and if both are null the result is
     * null.
     */
    protected static byte[] bytesAddAll(byte[] array1, byte... array2) {
    	byte[] joinedArray = null;
        if (array1 == null){
        	joinedArray=bytesClone(array2);
        }else if(array2 == null){
        	joinedArray=bytesClone(array1);
        }else {
        	joinedArray = new byte[array1.length + array2.length];
            System.arraycopy(array1, 0, joinedArray, 0, array1.length);
            System.arraycopy(array2, 0, joinedArray, array1.length, array2.length);
        }
        return joinedArray;
    }
    
    /**
     * Called after the header is complete. out is the message buffer itself for PLAIN, or a gzip
     * stream over it for GZIP.
     */
    protected abstract void encodeMcuBody(OutputStream out)throws Exception;
    
    /**
     * Receives a stream positioned at the body: the original bytes after the header, or the
     * inflated body for GZIP.
     */
    protected abstract void decodeMcuBody(InputStream in)throws Exception;
    
}
