/*
 * Forces decoder classes to initialize by name so their static blocks register decoders; an
 * already initialized class is not run again, so calling both methods registers nothing twice.
 */
package com.e9.doors.protocal;

/**
 * 描述:加载业务模块的协议
 */
public class ProtocolProperty {

	/**
	 * 加载业务模块的协议及沟通者协议
	 */
	public static void loadProtocolDecode(){
		try {
			// If this class is missing, the exception also skips the next line.
			Class.forName("com.e9.doors.protocal.HuaBanMessageDecode");
			Class.forName("com.e9.addressbook.presentation.tcp.netty.E9ABMessageDecoder");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 加载沟通者，跟业务模块的流程是兼容的。
	 */
	public static void loadClientProtocolDecode(){
		try {
			Class.forName("com.e9.doors.protocal.HuaBanMessageDecode");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
	}
}
