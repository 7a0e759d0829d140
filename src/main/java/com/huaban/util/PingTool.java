/*
 * Finds DMU server addresses for the app and measures network latency, keeping the results in
 * static fields of Ip_Port. ping picks a domain from an operator code, resolves it with
 * getServerIP and queries MessageService.testMultipleDmuReadInfo. If that answer is empty, it
 * retries through Ip_Port.url0. The first address returned becomes Ip_Port.ip and tcpPort, and
 * addresses are appended to Ip_Port.ip_list. Ping runs the system ping command and parses out the
 * average round-trip time, and getFastIp keeps the host with the lowest such time in
 * Ip_Port.fast_ip.
 */
package com.huaban.util;

import com.e9.protocol.dmu.ServerAddress;
import com.huaban.entity.IpPortEntity;
import com.huaban.log.HuabanLog;
import com.huaban.services.MessageService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class PingTool {

	/**
	 * Lowest latency recorded so far, shared by all instances; 0 means nothing has been recorded
	 * yet.
	 */
	private static double ms = 0;
	
	public PingTool(){
		
	}
	
	/**
	 * operator must be non-null. Codes 46000, 46002 and 46007 try url1 with type byte 1, and 46001
	 * tries url2 with type byte 2. Both fall back to url0 with type byte 1 when the answer is null
	 * or empty. 46003 goes straight to url0 with type byte 0. Any other code leaves the list
	 * empty, so no Ip_Port field changes.
	 */
	public void ping(String operator){
		HuabanLog.e("运营商测试","入参："+operator);
		String mcuip = null;
		ArrayList<ServerAddress> list = new ArrayList<ServerAddress>();
		if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007")){
			mcuip = getServerIP(Ip_Port.url1);
			list =(ArrayList<ServerAddress>) MessageService.testMultipleDmuReadInfo(mcuip, Ip_Port.dmu_port, (byte) 1);
			if(list==null || list.size()==0){
				mcuip = getServerIP(Ip_Port.url0);
				list =(ArrayList<ServerAddress>) MessageService.testMultipleDmuReadInfo(mcuip, Ip_Port.dmu_port, (byte) 1);
			}
		}else if(operator.equals("46001")){
			mcuip = getServerIP(Ip_Port.url2);
			list =(ArrayList<ServerAddress>) MessageService.testMultipleDmuReadInfo(mcuip, Ip_Port.dmu_port, (byte) 2);
			if(list==null || list.size()==0){
				mcuip = getServerIP(Ip_Port.url0);
				list =(ArrayList<ServerAddress>) MessageService.testMultipleDmuReadInfo(mcuip, Ip_Port.dmu_port, (byte) 1);
			}
		}else if(operator.equals("46003")){
			mcuip = getServerIP(Ip_Port.url0);
			list =(ArrayList<ServerAddress>) MessageService.testMultipleDmuReadInfo(mcuip, Ip_Port.dmu_port, (byte) 0);
		}
		if(list!=null && list.size()>0){
			if(list != null && list.size()>0) {
				Ip_Port.ip = list.get(0).getIp();
				Ip_Port.tcpPort = list.get(0).getPort();
				// The primary ip and port come from entry 0 whatever its type, but only entries
				// whose operator type is below 16 go into ip_list. ip_list is appended to and
				// never cleared here, so repeated calls accumulate entries.
				for(ServerAddress sAddress :list) {
			    	if(sAddress.getOperatorType()<16) {
			    		IpPortEntity i_entity = new IpPortEntity();
				    	i_entity.setIp(sAddress.getIp());
				    	i_entity.setPort(sAddress.getPort());
				    	Ip_Port.ip_list.add(i_entity);
					}
			    }
			}
			HuabanLog.e("dmu运营商测试","返回值："+Ip_Port.ip);
		}
	}
	
	/**
	 * Skips the query when url0 does not resolve to a non-empty address; type byte 5 is sent
	 * instead of ping's operator-based values.
	 */
	public void pingWIFI(){
		String mcuip = getServerIP(Ip_Port.url0);
		if(mcuip != null && !"".equals(mcuip)){
			ArrayList<ServerAddress> list =(ArrayList<ServerAddress>) MessageService.testMultipleDmuReadInfo(mcuip, Ip_Port.dmu_port, (byte) 5);
			getIPFromServer(list);
		}
	}
	
	public void pingWIFI2(){
		String mcuip = getServerIP(Ip_Port.url0);
		if(mcuip != null && !"".equals(mcuip)){
			ArrayList<ServerAddress> list =(ArrayList<ServerAddress>) MessageService.testMultipleDmuReadInfo(mcuip, Ip_Port.dmu_port, (byte) 5);
		}
	}
	
	/**
	 * Copies every address into Ip_Port.ip_list, whatever its operator type; null or empty input
	 * adds nothing.
	 */
	public void getIPFromServer(List<ServerAddress> list){
		if(list != null && list.size()>0){
			for (int i=0; i<list.size(); i++) {
				ServerAddress sAddress = list.get(i);
                IpPortEntity i_entity = new IpPortEntity();
                i_entity.setIp(sAddress.getIp());
                i_entity.setPort(sAddress.getPort());
                Ip_Port.ip_list.add(i_entity);
            }
		}
	}
	
	/**
	 * Synchronized so concurrent callers on one instance compare and replace ms and fast_ip
	 * together. Example: calls with 35.2, 20.1 and then 40.0 leave ms at 20.1 and fast_ip at the
	 * second host.
	 */
	public synchronized void getFastIp(Double testms,String testip){
		if(ms == 0){
			ms = testms;
			Ip_Port.fast_ip = testip;
		}else if(testms<ms){
			ms = testms;
			Ip_Port.fast_ip = testip;
		}
	}
	
	public Double Ping(String host){   
	    StringBuffer buf = new StringBuffer();   
	    String line = null;   
	    String teep = null,teep2 = null,Average = null;   
	    Process process = null;
	    BufferedReader br = null;
	    try {   
	        // Linux ping options: 1-second interval, 5 echo requests, 100-second deadline.
	        String pingUrl = "ping -i 1 -c 5 -w 100 "+host;   
	        process = Runtime.getRuntime().exec(pingUrl);   
	        br = new BufferedReader(new InputStreamReader(   
	                process.getInputStream()));   
	        while ((line = br.readLine()) != null) {   
	            // Lines are joined with no separator, so only the last "=" in the whole output
	            // matters below.
	            buf.append(line + "");   
	        }   
	        // Drains stderr so the child process cannot block on a full pipe before waitFor
	        // returns.
	        while (process.getErrorStream().read() != -1) {
	        }
	        process.waitFor();   
	        // 从统计行 min/avg/max 中取出平均值
	        if(buf!=null&&!buf.equals("")&&buf.length()>1){   
	            if(buf!=null&&buf.length()>0){   
	                // Example: output ending "= 10.1/20.2/30.3/4.4 ms" gives teep
	                // "10.1/20.2/30.3/4.4 ms", then teep2 "20.2/30.3/4.4 ms", then Average "20.2",
	                // which is the second field.
	                teep = buf.substring(buf.lastIndexOf("=")+1).trim();   
	            }   
	            if(teep!=null&&teep.length()>0){   
	                teep2 = teep.substring(teep.indexOf("/")+1).toString();   
	            }   
	            if(teep2!=null&&teep2.length()>0){   
	                Average = teep2.substring(0,teep2.indexOf("/")).toString();   
	            }
	        }   
	    } catch (Exception ex) {   
	        ex.printStackTrace();   
	    } finally {
	        if (br != null) {
	            try {
	                br.close();
	            } catch (Exception e) {
	            }
	        }
	        if (process != null) {
	            try {
	                process.getErrorStream().close();
	            } catch (Exception e) {
	            }
	            process.destroy();
	        }
	    }   
	    // Returns 0.0 when the command fails or its output has no slash-separated statistics.
	    return (Average!=null && !Average.equals("")) ?  Double.valueOf(Average):0.0;   
	}   
	
	/**
	 * 取域名对应的ip地址
	 * 
	 * @param Domain 域名
	 * @return ip地址，解析失败时为null
	 */
	public static String getServerIP(String Domain) {
		String ip = null;
		InetAddress myServer = null;
		try {
			// Any resolution failure is caught and returned as null, so callers test for null
			// instead of catching.
			myServer = InetAddress.getByName(Domain);
			if (myServer == null) {
				return null;
			}
			ip = myServer.getHostAddress();
		} catch (Exception e) {
			ip = null;
		}
		return ip;
	}

	/**
	 * Prints the resolved address, or null, for four fixed hosts.
	 */
	public static void main(String[] args) {
		new PingTool();
		
		System.out.println(getServerIP("s0.dmu.example"));
		System.out.println(getServerIP("s1.dmu.example"));
		System.out.println(getServerIP("s2.dmu.example"));
		System.out.println(getServerIP("t0.dmu.example"));
	}
}
