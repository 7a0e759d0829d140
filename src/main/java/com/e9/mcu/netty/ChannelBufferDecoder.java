/*
 * First decoding stage. It cuts the incoming byte stream into whole frames using the total-length
 * field in the header, and passes each frame on as a byte array. FrameDecoder calls decode again
 * while it returns data. A null result means more bytes are needed. The first call also loads the
 * common message decoder class, so its static registration runs before ByteArrayDecoder looks
 * decoders up.
 */
package com.e9.mcu.netty;

import com.e9.protocol.constants.McuMessageLength;
import com.e9.thirdparty.jboss.netty.buffer.ChannelBuffer;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelHandlerContext;
import com.e9.thirdparty.jboss.netty.handler.codec.frame.CorruptedFrameException;
import com.e9.thirdparty.jboss.netty.handler.codec.frame.FrameDecoder;

public class ChannelBufferDecoder extends FrameDecoder {
	/**
	 * Guarded by this. It is set only after Class.forName returns, so a failed load is tried again
	 * on the next call.
	 */
	private boolean commonDecoderRegistered = false;

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel,
			ChannelBuffer buffer) throws Exception {
		byte[] data = null;

		synchronized (this) {
			if (!commonDecoderRegistered) {
				// 注册通用的MCU Message解码器
				Class.forName("com.e9.protocol.common.McuCommonMessageDecoder");
				commonDecoderRegistered = true;
			}
		}
		synchronized (buffer) { // 对三项操作进行同步:判断可读取字节数、取得报文总长度、读取字节
			if (buffer.readableBytes() >= McuMessageLength.MCU_HEADER_MIN_LENGHT.getLength()) {
				// The int length field follows two byte-sized fields and one short. getInt at
				// reader index plus this offset reads it without consuming any bytes.
				int totalLengthIndex = McuMessageLength.BYTE.getLength() + McuMessageLength.BYTE.getLength()
						+ McuMessageLength.SHORT.getLength();
				int totalLength = buffer.getInt(buffer.readerIndex()
						+ totalLengthIndex);
				
				// A length smaller than a minimal header can never describe a frame. The buffer is
				// emptied rather than searched for the next frame.
				if (totalLength < McuMessageLength.MCU_HEADER_MIN_LENGHT.getLength()) {
					String errMsg = "Invalid message length ["
							+ totalLength + "]";
					buffer.skipBytes(buffer.readableBytes()); // 长度非法，丢弃缓冲区中剩余的数据
					throw new CorruptedFrameException(errMsg);
				}
				
				// The declared length counts from the reader index, header included, so data
				// receives the entire message.
				if (buffer.readableBytes() >= totalLength) {
					try {
						//报文的实际长度
						data = new byte[totalLength];

						buffer.readBytes(data);
					} catch (OutOfMemoryError e) { // 创建了超大的size报文.
						String errMsg = "Message size too big,length is ["
								+ totalLength + "]";
						// Moves the reader index past the declared frame and keeps any bytes after
						// it for the next decode.
						buffer.setIndex(buffer.readerIndex() + totalLength,
								buffer.writerIndex()); // 直接丢弃出现异常的报文
						throw new CorruptedFrameException(errMsg, e);
					}
				} else if (totalLength > McuMessageLength.MCU_MESSAGE_MAX_LENGTH.getLength()) {
					buffer.skipBytes(buffer.readableBytes()); // no wait for a frame above the limit: drop what is buffered
					throw new CorruptedFrameException("Message size too big,length is ["
							+ totalLength + "]");
				}
			}
		}
		// Null is returned when fewer bytes than a header, or than the declared frame, are
		// buffered. FrameDecoder then waits for more input.
		return data;
	}
}
