/*
 * Frames and decodes E9 address-book messages, both from a Netty byte stream and from complete
 * MCU-wrapped byte arrays. Both paths read a MessageHeader, map its command id hex string through
 * the ResourceUtils lookup to a class name, and build the message by reflection through that
 * class's MessageHeader constructor. decode() checks the header's total length and fills the body
 * once enough bytes are buffered. decodeMessage() finds the header after the MCU header, whether
 * plain or gzip-packed, and hands the whole array to the message. A static block registers one
 * instance with McuMessageDecoderManager for the E9AB message type.
 */
package com.e9.addressbook.presentation.tcp.netty;

import com.e9.addressbook.E9ABException;
import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.protocols.E9ABMessage;
import com.e9.addressbook.protocols.MessageHeader;
import com.e9.addressbook.utils.ResourceUtils;
import com.e9.protocol.McuHeader;
import com.e9.protocol.McuMessage;
import com.e9.protocol.McuMessageDecoder;
import com.e9.protocol.McuMessageDecoderManager;
import com.e9.protocol.constants.McuMessageLength;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.constants.McuTag;
import com.e9.protocol.constants.PackFlag;
import com.e9.thirdparty.jboss.netty.buffer.ChannelBuffer;
import com.e9.thirdparty.jboss.netty.channel.Channel;
import com.e9.thirdparty.jboss.netty.channel.ChannelHandlerContext;
import com.e9.thirdparty.jboss.netty.handler.codec.frame.CorruptedFrameException;
import com.e9.thirdparty.jboss.netty.handler.codec.frame.FrameDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

/**
 * E9AddressBook TCP Protocol Decoder TCP协议解码器
 * 
 */
public class E9ABMessageDecoder extends FrameDecoder implements
		McuMessageDecoder {

	/**
	 * Resolves a command id hex string to a fully qualified message class name; both decode paths
	 * share it.
	 */
	private final ResourceUtils messageClassNameResource;

	static {
		// Runs at class load, so the MCU layer can find this decoder only after something has
		// loaded this class.
		McuMessageDecoderManager.registerDecoder(McuMessageType.E9AB, new E9ABMessageDecoder());
	}

	public E9ABMessageDecoder() {
		// Default lookup base name, used by the registered instance.
		this("e9ab-tcp-message");
	}

	public E9ABMessageDecoder(String propertiesBaseName) {
		this.messageClassNameResource = new ResourceUtils(propertiesBaseName);
	}

	@Override
	protected Object decode(ChannelHandlerContext context, Channel channel,
			ChannelBuffer buffer) throws Exception {
		E9ABMessage message = null;

		// FrameDecoder treats a null return as a request for more data and calls decode again when
		// bytes arrive, with the buffer left unchanged.
		if (buffer.readableBytes() < MessageHeader.LENGTH) {
			// Not even a whole header yet; decode again when more data arrives.
		} else {
			// Marked so every failure or short frame below can rewind to the header start and
			// leave the bytes in place.
			buffer.markReaderIndex();
			byte[] headerBytes = new byte[MessageHeader.LENGTH];
			buffer.readBytes(headerBytes);
			MessageHeader header = new MessageHeader(headerBytes);
			String sCommandId = header.getCommandIdHexString();

			String messageClassName = null;
			try {

				// A missing mapping, a class that cannot be loaded, or a class without a public
				// MessageHeader constructor all reach the catch below and become a corrupted-frame
				// error.
				messageClassName = this.messageClassNameResource
						.getString(sCommandId);
				// 通过反射动态实例化消息对象
				Object instance = Class.forName(messageClassName)
						.getConstructor(MessageHeader.class)
						.newInstance(header);
				if (instance instanceof E9ABMessage) {
					message = (E9ABMessage) instance;
				} else {
					// should never go into this path
					// 这种情况应该不会发生
					throw new Exception();
				}

			} catch (Exception ex) {
				buffer.resetReaderIndex();
				String errMsg = "Invalid message class:[" + sCommandId + ":"
						+ messageClassName + "]";
				throw new CorruptedFrameException(errMsg, ex);
			}

			// A total length below the header length would give a negative body length.
			if (header.getTotalLength() < MessageHeader.LENGTH) {
				buffer.resetReaderIndex();
				throw new CorruptedFrameException("Invalid message length:["
						+ header + "]");
			}

			// Each message type sets its own ceiling; keep-alive messages allow only the header,
			// so any body bytes on them are rejected here.
			if (header.getTotalLength() > message.totalLengthLimit()) {
				// too big!
				buffer.resetReaderIndex();
				throw new CorruptedFrameException("Message size too big:["
						+ header + "]");
			}

			// Total length counts the header, so a frame of total length T carries T minus
			// MessageHeader.LENGTH body bytes.
			int bodyLength = header.getTotalLength() - MessageHeader.LENGTH;
			if (buffer.readableBytes() < bodyLength) {
				// When we return nothing here, the FrameDecoder will
				// call the decode method again the next time data is available.
				// 如果当前需要解码的数据不够一整个消息，不作处理，下次再加载更多数据进来再解码
				buffer.resetReaderIndex();
				// The instance built above is dropped; the next call rebuilds it from the re-read
				// header.
				message = null;

			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Copies exactly the body bytes, so deserializeBody cannot read into the next
				// frame in the buffer.
				buffer.readBytes(out, bodyLength);
				ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
				message.deserializeBody(in);
			}
		}

		return message;
	}

	@Override
	public McuMessage decodeMessage(byte[] data) throws Exception {
		// Arrays shorter than the minimum MCU header length are rejected before any parsing.
		if (data == null || data.length < McuMessageLength.MCU_HEADER_MIN_LENGHT.getLength()) {
			throw new E9ABException(E9ABResultCode.INVALID_MESSAGE);
		}
		try {
			ByteBuffer buffer = ByteBuffer.wrap(data);

			McuHeader mcuHeader = new McuHeader();
			// Returns the MCU header's length, which is the offset where the E9AB payload begins.
			int mcuMessageHeaderLength = McuHeader.decode(data, mcuHeader);
			PackFlag flag = PackFlag.getSelfPackFlag(mcuHeader
					.getTlvParameter(McuTag.PACK_FLAG));

			int e9abMessageIndex = mcuMessageHeaderLength;
			byte[] headerBytes = new byte[MessageHeader.LENGTH];
			// With PLAIN, the E9AB header sits directly after the MCU header, so the window is set
			// to exactly that offset plus the header length.
			if (PackFlag.PLAIN.equals(flag)) {
				((Buffer) buffer).limit(headerBytes.length + e9abMessageIndex)
						.position(e9abMessageIndex);
				buffer.get(headerBytes);
			} else if (PackFlag.GZIP.equals(flag)) {
				((Buffer) buffer).position(e9abMessageIndex);
				byte[] gzipData = new byte[buffer.remaining()];
				buffer.get(gzipData);
				GZIPInputStream gzipIn = new GZIPInputStream(
						new ByteArrayInputStream(gzipData));
				try {
					gzipIn.read(headerBytes);
				} finally {
					gzipIn.close();
				}
			} else {
				// Any other pack flag is rejected; like every exception in this block, it reaches
				// the caller as INVALID_MESSAGE.
				throw new IllegalArgumentException("Invalid e9ab header!");
			}
			MessageHeader header = new MessageHeader(headerBytes);
			String sCommandId = header.getCommandIdHexString();
			String messageClassName = this.messageClassNameResource
					.getString(sCommandId);
			// 通过反射动态实例化消息对象
			Object instance = Class.forName(messageClassName)
					.getConstructor(MessageHeader.class).newInstance(header);
			if (instance instanceof E9ABMessage) {
				E9ABMessage message = (E9ABMessage) instance;
				// The full original array, MCU header included, is passed on; the header read
				// above only chose the class.
				message.decode(data);
				return message;
			} else {
				// should never go into this path
				// 这种情况应该不会发生
				throw new Exception();
			}

		} catch (Exception ex) {
			throw new E9ABException(E9ABResultCode.INVALID_MESSAGE, ex);
		}
	}

}
