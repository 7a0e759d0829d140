/*
 * Registers message decoders by McuMessageType and loads the TCP protocol properties once, when
 * this class is first initialized; the class itself turns raw bytes into a Message for the HBS
 * type. Nothing is registered until something initializes the class, as ProtocolProperty does
 * through Class.forName.
 */
package com.e9.doors.protocal;

import com.e9.common.bean.Message;
import com.e9.common.util.PropertiesUtil;
import com.e9.protocol.McuMessage;
import com.e9.protocol.McuMessageDecoder;
import com.e9.protocol.McuMessageDecoderManager;
import com.e9.protocol.base.EccMessageDecoder;
import com.e9.protocol.common.McuCommonMessageDecoder;
import com.e9.protocol.constants.McuMessageType;

/**
 * tcp解码
 */
public class HuaBanMessageDecode implements McuMessageDecoder {
	static {
		/*
		E9Message decoder supports
		*/
		McuMessageDecoderManager.registerDecoder(McuMessageType.HBS, new HuaBanMessageDecode());		
		// HAS, DMU and COMMON share the common decoder type, each with its own instance.
		McuMessageDecoderManager.registerDecoder(McuMessageType.HAS, new McuCommonMessageDecoder());
		McuMessageDecoderManager.registerDecoder(McuMessageType.DMU, new McuCommonMessageDecoder());		
		McuMessageDecoderManager.registerDecoder(McuMessageType.COMMON, new McuCommonMessageDecoder());	
		McuMessageDecoderManager.registerDecoder(McuMessageType.ECC, new EccMessageDecoder());

		/**加载协议文件**/
		PropertiesUtil properUtil = new PropertiesUtil();
		// Runs after registration in the same static block, so it also happens only once per class
		// loader.
		properUtil.loadTcpMessage();
	}

	@Override
	public McuMessage decodeMessage(byte[] messageBytes) throws Exception {
		// Always a Message; a decode failure propagates to the caller.
		Message message = new Message();
		message.decode(messageBytes);
		return message;
	}

}
