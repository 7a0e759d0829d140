/*
 * Downloads an installer package on its own thread and opens the package installer when done. run
 * resumes from the length of any existing file by handing the remaining byte range to one
 * FileDownloadThread. It then polls that thread's downloaded size once a second and posts integer
 * percent progress to the handler as what 6 with arg1. When the file is already complete it starts
 * the installer at once; after polling ends, or on any exception, it posts what 6 with arg2 set to
 * 1.
 */
package com.huaban.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.huaban.log.HuabanLog;
import com.huaban.services.download.FileDownloadThread;
import com.huaban.ui.HuabanApplication;

import java.io.File;

public class DownloadTask extends Thread
{
	Handler mm_Hanlder;
    private int blockSize; //每一个线程的下载大小
    private int downloadSizeMore;//剩下不够一塊的大小
	private int downloadedSize = 0;
	private int fileSize = 0;
	String urlStr;
	String fileName;
	/**
	 * Static and public; run resets it to false before polling, and the loop exits once it is
	 * true, whether it was set here or elsewhere.
	 */
	public static boolean finished; 
	String threadNo;
	public DownloadTask(String urlStr ,int threadNum,String fileName,Handler mm_Hanlder,int fileSize)
	{
		this.urlStr=urlStr;
		this.fileName=fileName;
		this.mm_Hanlder=mm_Hanlder;
		this.fileSize=fileSize;
	} 
	public void run()
	{

		try { 
			File file = new File(fileName);
			FileDownloadThread fdt=null;
			if(file.exists()&&file.isFile()){
				long filelen=file.length();
				// A file whose length already equals the expected size is treated as complete, and
				// no download thread is started.
				if(filelen==fileSize){//判断文件是否下载完毕,下载完毕直接安装
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
					HuabanApplication.getAppContext().startActivity(intent);
					return;
				}
				// Resumes from the current length: with 300 bytes on disk and fileSize 1000, the
				// range is 300 to 999 inclusive.
				fdt=new FileDownloadThread(urlStr, file, filelen,fileSize-1);
				fdt.start();
			}else{
				file.createNewFile();
				fdt=new FileDownloadThread(urlStr, file, 0,fileSize-1);
				fdt.start();
			}
		
			finished=false;
			while(!finished)
			{
				downloadedSize = fdt.getDownloadSize();
				
				int rate=downloadedSize;
				// Progress is truncated to an int: 512 of 1024 bytes gives 50 and 1023 of 1024
				// gives 99, so installation starts only when the full size is reported.
				double percent=Double.valueOf(((rate*1)*1.0/fileSize)*100);
				int mm_x=(int) percent;
				HuabanLog.e("下载：", "downloadedSize:" +downloadedSize +",fileSize:" +fileSize+",progress:"+mm_x);
				if(mm_Hanlder!=null){
					Message msg=new Message();
					msg.arg1=mm_x;
					msg.what=6;
				    mm_Hanlder.sendMessage(msg);
				}
				
				if(mm_x==100){//文件下载完毕,启动安装
					finished=true;
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
					HuabanApplication.getAppContext().startActivity(intent);
				}
				
				// 每隔1s更新一次下载进度
				sleep(1000);
				
			}
			
			if(mm_Hanlder!=null){
				Message msg=new Message();
				msg.arg2=1;
				msg.what=6;
			    mm_Hanlder.sendMessage(msg);
			}
			
		}catch(Exception e)
		{
			HuabanLog.e("版本更新", "下载异常");
			if(mm_Hanlder!=null){
				Message msg=new Message();
				msg.arg2=1;
				msg.what=6;
			    mm_Hanlder.sendMessage(msg);
			}
		}
	}
}
