/*
 * Splits the incoming byte stream into McuMessage frames. Once the minimum header length is
 * available, it reads a 4-byte total length from the header, waits until the whole frame has
 * arrived, then picks a decoder by the message type in the first byte. Returning null tells
 * FrameDecoder to keep the bytes and wait for more. decode(byte[]) applies the same logic to a
 * standalone array.
 */
package com.e9.mcu.netty;

import com.e9.protocol.McuMessage;
import com.e9.protocol.McuMessageDecoder;
import com.e9.protocol.McuMessageDecoderManager;
import com.e9.protocol.constants.McuMessageLength;
import com.e9.protocol.constants.McuMessageType;
import com.e9.thirdparty.jboss.netty.buffer.ChannelBuffer;
import com.e9.thirdparty.jboss.netty.buffer.ChannelBuffers;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelHandlerContext;
import com.e9.thirdparty.jboss.netty.handler.codec.frame.CorruptedFrameException;
import com.e9.thirdparty.jboss.netty.handler.codec.frame.FrameDecoder;

public class MessageDecoder extends FrameDecoder {

	/**
	 * This flag is guarded by synchronized(this). Class.forName initializes the named class once
	 * per decoder instance, before the decoder manager is first asked for a decoder.
	 */
	private boolean commonDecoderRegistered = false;
	
	public MessageDecoder() {
		
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		McuMessage mcuMessage = null;
		synchronized (this) {
			if(!commonDecoderRegistered) {
				Class.forName("com.e9.protocol.common.McuCommonMessageDecoder");
				commonDecoderRegistered = true;
			}
		}
		synchronized (buffer) {
			if (buffer.readableBytes() >= McuMessageLength.MCU_HEADER_MIN_LENGHT.getLength()) {
				int totalLengthIndex = McuMessageLength.BYTE.getLength()
						+ McuMessageLength.BYTE.getLength()
						+ McuMessageLength.SHORT.getLength();
				// getInt reads at an absolute index without moving the reader index, so an
				// incomplete frame leaves the buffer untouched.
				int totalLength = buffer
						.getInt(buffer.readerIndex() + totalLengthIndex);
				// A length shorter than the header cannot be valid, and every readable byte is
				// discarded.
				if (totalLength < McuMessageLength.MCU_HEADER_MIN_LENGHT.getLength()) {
					buffer.skipBytes(buffer.readableBytes());
					throw new CorruptedFrameException("Invalid message length [" + totalLength + "]");
				}
				if (buffer.readableBytes() >= totalLength) {
					byte[] data;
					try {
						data = new byte[totalLength];
						buffer.readBytes(data);
					} catch (OutOfMemoryError e) {
						// The frame's bytes are skipped so the next decode starts after this
						// oversized frame.
						buffer.setIndex(buffer.readerIndex() + totalLength, buffer.writerIndex());
						throw new CorruptedFrameException("Message size too big,length is ["+ totalLength + "]", e);
					}
					try {
						McuMessageType messageType = McuMessageType.valueOf(data[0]);
						McuMessageDecoder decoder = McuMessageDecoderManager.getDecoder(messageType);
						mcuMessage = decoder.decodeMessage(data);
					} catch (Exception e) {
						e.printStackTrace();
						throw new CorruptedFrameException("An exception was encountered while decoding message", e);
					}
				} else if (totalLength > McuMessageLength.MCU_MESSAGE_MAX_LENGTH.getLength()) {
					buffer.skipBytes(buffer.readableBytes());
					throw new CorruptedFrameException("Message size too big,length is [" + totalLength + "]");
				}
			}
			return mcuMessage;
		}
	}
	
	/**
	 * The protected decode never uses ctx or channel, so null is passed for both. It returns null
	 * when data is shorter than one frame, and any failure is rethrown as
	 * IllegalArgumentException.
	 */
	public Object decode(byte[] data) {
		Object result = null;
		if(data != null) {
			try {
				result = decode(null, null, ChannelBuffers.wrappedBuffer(data));
			} catch (Exception e) {
				throw new IllegalArgumentException("Unable to decode message data", e);
			}
		}
		return result;
	}

}
