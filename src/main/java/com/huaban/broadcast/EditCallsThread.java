/*
 * After a call ends, waits 1.5 s and then rewrites the newest system call-log entry from CallsDao
 * with the given name and phone. It then copies that entry, by id, into the Huaban call table. For
 * offline calls it retries up to four times, 1 s apart, until the newest logged number starts with
 * User_Info.accessNo. The cursor field is shared by run, isLixian and update, and is closed in
 * finally.
 */
package com.huaban.broadcast;

import android.database.Cursor;

import com.huaban.entity.User_Info;
import com.huaban.provider.dao.CallsDao;
import com.huaban.provider.dao.HuabanCallDao;
import com.huaban.ui.HuabanApplication;

/**
 * 
 * <修改通话记录,1.5秒是修改通话记录需要的时候>
 */
public class EditCallsThread extends Thread {
	
	HuabanApplication huabanApp = HuabanApplication.getInstance();
	String phone=""; 
	String name="";
	boolean lixianFlag=false;
	Cursor mCursor=null;
	CallsDao callsDao = new CallsDao();
	String number="";
	
	public EditCallsThread(String name,String phone,boolean lixianFlag){
		this.name=name;
		this.phone=phone;
		this.lixianFlag=lixianFlag;
	}
	
    @Override
    public void run(){
    	//查询通话记录,需要休眠一段时间
        try {
			Thread.sleep(1500);
			if(lixianFlag){
				// Worst case is 1500 ms plus four 1000 ms sleeps, 5.5 s in all, after which it
				// returns without updating.
				for(int i=0;i<4;i++){
					if(isLixian()){
						update();
						return;
					}else{
						sleep(1000);
					}
				}
			}else{//在线
				mCursor = callsDao.getLastCallLog();
				if(mCursor !=null && mCursor.getCount()>0){
					update();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if(mCursor!=null){
				mCursor.close();
			}
		}
    }

    /*
     * 查询最后的呼叫号码
     */
    public boolean isLixian(){
        boolean flag=false;
        // The previous cursor is closed before each requery so that retries do not leave earlier
        // cursors open.
        if(mCursor!=null){
        	mCursor.close();
        }
        mCursor = callsDao.getLastCallLog();
        if(mCursor!=null){
        	if(mCursor.getCount()>0){
        		number=mCursor.getString(0).trim();
        	}
        	if(number.startsWith(User_Info.accessNo)){//离线呼叫
        		flag=true;
        	}
        }
        return flag;
    }
    
    //修改通话记录
    public void update(){
    	// Column 1 of the cursor's current row is taken as the entry id, so this must run only
    	// after getLastCallLog has filled mCursor.
    	long id = mCursor.getLong(1);
    	callsDao.updateHubanCall(huabanApp.getBaseContext(),id+"",phone,name);
    	HuabanCallDao huabanDao=new HuabanCallDao(huabanApp.getBaseContext());
    	huabanDao.insertToHuaBanCall(id);
    }
}
