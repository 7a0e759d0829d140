/*
 * Runs the local description, SMS, task, phone and call-detail DAOs against the device database,
 * and holds helpers that fetch task, ranking, number and call-detail data over HTTP. Before each
 * test, setUp wires the database helper into DatabaseManager; each test then takes a DAO
 * singleton, writes or deletes rows, and logs every row it reads back under one tag. Every HTTP
 * helper builds a RequestParameter list, wraps it in an async request with a parse handler and a
 * callback, and hands it to the shared thread pool. The callbacks run later on a pool thread, fill
 * this instance's list fields and, for tasks, phones and call details, save the results through
 * the same DAOs.
 */
package com.huaban.ui.view.kb.test;

import android.content.Context;
import android.test.AndroidTestCase;
import android.util.Log;

import com.huaban.entity.KbCallDetail;
import com.huaban.entity.KbDesc;
import com.huaban.entity.KbPhoneInfo;
import com.huaban.entity.KbRankInfo;
import com.huaban.entity.KbSms;
import com.huaban.entity.KbTaskInfo;
import com.huaban.entity.User_Info;
import com.huaban.exception.KbRequestException;
import com.huaban.http.AsyncHttpGet;
import com.huaban.http.AsyncHttpPost;
import com.huaban.http.DefaultParseHandler;
import com.huaban.http.DefaultThreadPool;
import com.huaban.http.RequestParameter;
import com.huaban.http.RequestResultCallback;
import com.huaban.http.SingleEntityParseHandler;
import com.huaban.provider.dao.KbDescDao;
import com.huaban.provider.dao.KbDetailsDao;
import com.huaban.provider.dao.KbPhoneInfoDao;
import com.huaban.provider.dao.KbSmsDao;
import com.huaban.provider.dao.KbTaskDao;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;
import com.huaban.ui.HuabanApplication;
import com.huaban.util.URL_kb;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * AndroidTestCase supplies the Context through getContext(), and each test* method runs with its
 * own setUp and tearDown around it, so no DAO field carries over from one test to the next.
 */
public class KbDaoTest extends AndroidTestCase{
    /**
     * All rows read back by the tests are logged under this single tag, so one log filter shows
     * the output of every test.
     */
    private static final String TAG = "zy";
    private Context mContext;
    /**
     * Each DAO field is set inside the test that uses it, from the DAO's getInstance(mContext),
     * and is only read within that same test.
     */
    private KbDescDao descDao ;
    
    private KbSmsDao smsDao ;
    
    private KbTaskDao taskDao ;
    
    private KbPhoneInfoDao phoneInfoDao ;
    
    private KbDetailsDao detailsDao;
    
    //  参数
    private static final String desc = "33e9" ;
    
    private static final String channel = "0" ;
    
    private static final String batchId = "1" ;
    
    private static final long phoneid = 1 ;
    
    private static final String totalPhoneNum = "100" ;
    
    private static final String totalMemberNum = "5" ;
    
    /**
     * Sample user id for the call-detail rows built in testAddCall; userId below is the same
     * number kept as a string for the task rows.
     */
    private static final long mapuserid = 27336 ;
    
    private static final String phoneType = "0" ;
    
    private static final String orgId = "10" ;
    
    
    private static final String userName = "测试用户";
    
    private static final String phoneNo = "13800000000" ; 
    
    private static final String province = "广东省" ;
    
    private static final String city = "深圳" ;
    
    private static final String phoneId = "1" ;
    
    private static final String taskId = "1" ;
    
    private static final String userId = "27336" ;
    
    private static final String taskName = "任务";
    
    private static final String createUserName = "用户A" ;
    
    private static final String isPublic = "1" ;
    
    private static final String isPublic2 = "1" ;
    
    private static final String desc2 = "这是一条美好的通话记录" ;
    
    private static final long taskid = 1;
    
    private static final long detailsid = 1 ;
    
    /**
     * Copied unchanged into every KbCallDetail that testAddCall builds.
     */
    private static final long duration = 6000 ; 
    
    /**
     * Used for both connectStatus and callstatus on each test call-detail row, so both fields read
     * 1.
     */
    private static final int callstatus = 1 ;
    
    private static final long calltime = 1 ;
    
    private static final int flag = 1;
    
    private static final String PHONE_TATUS = "-1" ;
    
    private static final String GET_SIZE = "1";
    
    /**
     * Sent as the rankTag parameter by getRankingInfoAsync.
     */
    private static final String RANK_TAG = "1" ;
    
    /**
     * Written by the ranking callback when a returned row's userId equals User_Info.userId; it
     * stays 0 until such a row arrives, and if several rows match, the last one wins.
     */
    private int myRanking ;
	
	/**
	 * Replaced by both getAllTaskInfoAsync and getCompletedInfoAsync, so whichever callback runs
	 * last leaves its list here.
	 */
	List<KbTaskInfo> mTaskInfos = null;
	
	protected void refreshUI() {
		
	}
	
	List<KbRankInfo> mRankInfos = null;
	
	/**
	 * Shared by getCallDetailsInfoListAsync and getTaskStatusCountAsync; each successful callback
	 * swaps in a new list before filling it.
	 */
	List<KbCallDetail> mCallDetails = null;
	
    /**
     * The DAOs fetch their database through DatabaseManager, so the manager has to be initialised
     * with the helper before any test calls getInstance on a DAO.
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        mContext = this.getContext();
        HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(mContext);
        DatabaseManager.initializeInstance(mContext,huabanDBHelper);
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * 描述测试
     */
    public void testFindAllDesc(){
        // Only logs rows; the test passes whether the table is empty or not, since nothing is
        // asserted.
        descDao = KbDescDao.getInstance(mContext);
        ArrayList<KbDesc> descs = descDao.findAllDesc();
        for (int i=0;i<descs.size();i++){
            Log.d(TAG,descs.get(i).content);
        }
    }

    public void testAddDesc(){
        descDao = KbDescDao.getInstance(mContext);
        KbDesc desc = new KbDesc("test test test test test test test",
                true,true);
        // Inserts one description, then reads the whole table back so the new row shows up in the
        // log along with every existing row.
        descDao.addDesc(desc);
        ArrayList<KbDesc> descs = descDao.findAllDesc();
        for(int i=0;i<descs.size();i++){
            Log.d(TAG,descs.get(i).content);
        }
    }

    public void testDeleteDesc(){
        descDao = KbDescDao.getInstance(mContext);
        // Deletes by the fixed id 3; if no row has that id, the list that follows is simply
        // unchanged.
        descDao.deleteDesc(3);
        ArrayList<KbDesc> descs = descDao.findAllDesc();
        for(int i=0;i<descs.size();i++){
            Log.d(TAG,descs.get(i).content);
        }
    }

    public void testUpdateDesc(){
        descDao = KbDescDao.getInstance(mContext);
        KbDesc desc = new KbDesc("update updateupdateupdateupdateupdate",
                true,true);
        // Overwrites the row with id 4 using the new content; the readback shows whether that id
        // existed.
        descDao.updateDesc(4, desc);
        ArrayList<KbDesc> descs = descDao.findAllDesc();
        for(int i=0;i<descs.size();i++){
            Log.d(TAG,descs.get(i).content);
        }
    }

    /**
     * 以下是 Sms 的方法
     */
    public void testFindAllSms(){
        smsDao = KbSmsDao.getInstance(mContext);
        ArrayList<KbSms> infoAll = smsDao.findAllSms();
        for (int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).content);
        }
    }

    public void testAddSms(){
        smsDao = KbSmsDao.getInstance(mContext);
        KbSms sms = new KbSms("Sms Sms Sms Sms Sms Sms Sms Sms ",
                true,true);
        // Same add-then-read-back pattern as the description tests, applied to the SMS table.
        smsDao.addSms(sms);
        ArrayList<KbSms> infoAll = smsDao.findAllSms();
        for (int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).content);
        }
    }

    public void testDeleteSms(){
        smsDao = KbSmsDao.getInstance(mContext);
        // Removes SMS id 3; running this test twice leaves the second run with nothing to delete
        // under that id.
        smsDao.deleteSms(3);
        ArrayList<KbSms> infoAll = smsDao.findAllSms();
        for(int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).content);
        }
    }

    public void testUpdateSms(){
        smsDao = KbSmsDao.getInstance(mContext);
        KbSms sms = new KbSms("update updateupdateupdateupdateupdate",
                true,true);
        // SMS id 3 is the target here too, so running testDeleteSms first leaves this update
        // nothing to change under that id.
        smsDao.updateSms(3,sms);
        ArrayList<KbSms> infoAll = smsDao.findAllSms();
        for(int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).content);
        }
    }

    public void testFindAllTask(){
        taskDao = KbTaskDao.getInstance(mContext);
        ArrayList<KbTaskInfo> infoAll = taskDao.findAllTaskInfo();
        // Unlike the description and SMS tests, this one fails on an empty task table, so a task
        // has to be added first, for example by testAddTask.
        assertTrue(infoAll.size()>0);
        for (int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).taskname);
        }
    }

    public void testAddTask(){
        taskDao = KbTaskDao.getInstance(mContext);
        // The pattern uses hh, the 12-hour clock, and has no AM/PM marker, so 14:05 is written as
        // 02:05.
        DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 hh:mm");
        List<KbTaskInfo> dataList = new ArrayList<>();
        // Builds five tasks with ids 0 to 4 and names from 任务0 to 任务4; each gets numberCount 100,
        // parsed from totalPhoneNum.
        for(int i=0;i<5;i++){
        	KbTaskInfo data = new KbTaskInfo();
        	data.taskid = i;
        	data.taskname = "任务"+ i;
        	data.numberCount = Long.parseLong(totalPhoneNum);
        	data.createtime = formatter.format(new Date(System.currentTimeMillis()));
        	data.oainternalid = orgId;
        	data.mapuserid = userId;
        	dataList.add(data);
        }
        // The five tasks are stored in one addTaskList call rather than one insert per row.
        taskDao.addTaskList(dataList);
        ArrayList<KbTaskInfo> infoAll = taskDao.findAllTaskInfo();
        for(int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).taskname);
        }
    }

    
    public void testDeleteTask(){
        taskDao = KbTaskDao.getInstance(mContext);
        // Task id 11 lies outside the 0 to 4 range that testAddTask writes, so this only removes a
        // row that came from elsewhere, such as a server fetch.
        taskDao.deleteTaskInfo(11);
        ArrayList<KbTaskInfo> infoAll = taskDao.findAllTaskInfo();
        for(int i=0;i<infoAll.size();i++) {
            Log.d(TAG,infoAll.get(i).taskname);
        }
    }

    public void testFindAllPhone(){
        phoneInfoDao = KbPhoneInfoDao.getInstance(mContext);
        // Log.d is called with each row's phoneno, so every stored row needs a phone number here.
        ArrayList<KbPhoneInfo> infoAll = phoneInfoDao.findAllPhoneInfo();
        for (int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).phoneno);
        }
    }

    public void testAddPhoneList(){
    	phoneInfoDao = KbPhoneInfoDao.getInstance(mContext);
        List<KbPhoneInfo> dataList = new ArrayList<KbPhoneInfo>();
        // The loop runs for i = 1 to 4, giving four phones; for i = 2 the number is 13800000002
        // and the desc is 33e92, since both are built by plain string concatenation.
        for(int i=1;i<5;i++){
            KbPhoneInfo info = new KbPhoneInfo();
            info.phoneid = i;        
            info.batchid = i;
            info.name = userName;
            info.phoneno = "1380000000"+i;
            info.desc = desc+i;
            info.province = province;
            info.city = city;
            info.setCarriernetworks(channel);
            // phoneType is the string "0", so every test phone gets type 0; a non-numeric value
            // here would throw NumberFormatException.
            info.type = Integer.parseInt(phoneType);
            info.ispublic = false;
            dataList.add(info);
        }
        // All four rows go in through one addPhoneInfoList call, and the assertion after the
        // readback only checks that the table is not empty.
        phoneInfoDao.addPhoneInfoList(dataList);
        ArrayList<KbPhoneInfo> infoAll = phoneInfoDao.findAllPhoneInfo();
        for(int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).phoneno);
        }
        assertTrue(infoAll.size()>0);
    }
    
    
    public void testAddPhone(){
        phoneInfoDao = KbPhoneInfoDao.getInstance(mContext);
        KbPhoneInfo info = new KbPhoneInfo();
        // The id and batch id constants are strings, parsed to long here, so both come out as 1.
        info.phoneid = Long.parseLong(phoneId);        
        info.batchid = Long.parseLong(batchId);
        info.name = userName;
        info.phoneno = phoneNo;
        info.desc = desc;
        info.province = province;
        info.city = city;
        info.setCarriernetworks(channel);
        info.type = Integer.parseInt(phoneType);
        // This single phone is public, while the four rows from testAddPhoneList are not.
        info.ispublic = true;
        phoneInfoDao.addPhoneInfo(info);
        ArrayList<KbPhoneInfo> infoAll = phoneInfoDao.findAllPhoneInfo();
        for(int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).phoneno);
        }
        assertTrue(infoAll.size()>0);
    }
    
    public void testDeletePhone(){
        phoneInfoDao = KbPhoneInfoDao.getInstance(mContext);
        // Removes phone id 3, which testAddPhoneList creates, so running that test first gives
        // this one a row to delete.
        phoneInfoDao.deletePhoneInfo(3);
        ArrayList<KbPhoneInfo> infoAll = phoneInfoDao.findAllPhoneInfo();
        for(int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).phoneno);
        }
    }
    
    public void testFindAllCall(){
        detailsDao = KbDetailsDao.getInstance(mContext);
        ArrayList<KbCallDetail> infoAll = detailsDao.findAllCallDetails();
        for (int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).desc);
        }
        // The assertion comes after the logging loop, so every row is logged before the test can
        // fail on an empty table.
        assertTrue(infoAll.size()>0);
    }

    public void testAddCall(){
    	detailsDao = KbDetailsDao.getInstance(mContext);
        List<KbCallDetail> dataList = new ArrayList<KbCallDetail>();
        // Four call details, i = 1 to 4, each with the same id for detail, phone and task, and a
        // description of desc2 followed by i.
        for(int i=1;i<5;i++){
        	KbCallDetail info = new KbCallDetail();
        	info.detailsid = i;
        	info.phoneid = i;
        	info.mapuserid = mapuserid;
        	info.taskid = i;
        	info.duration = duration; 
        	info.connectStatus = callstatus;
        	info.callstatus = callstatus;
        	// Stamps each row with the current time in milliseconds through the long overload of
        	// setCalltime.
        	info.setCalltime(System.currentTimeMillis());
        	info.desc = desc2+i;
            dataList.add(info);
        }
        detailsDao.addDetailsList(dataList);
        ArrayList<KbCallDetail> infoAll = detailsDao.findAllCallDetails();
        for(int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).desc);
        }
    }

    public void testDeleteCall() {
        detailsDao = KbDetailsDao.getInstance(mContext);
        detailsDao.deleteCallDetails(3);
        ArrayList<KbCallDetail> infoAll = detailsDao.findAllCallDetails();
        for(int i=0;i<infoAll.size();i++){
            Log.d(TAG,infoAll.get(i).desc);
        }
    }

    
    public void testTask(){
    	// The request only gets queued on the thread pool, so this test returns before the
    	// response arrives and any callback work happens after it.
    	getAllTaskInfoAsync(11,11);
    }
    
    
	/**
     * 获取分配给用户的所有任务信息
     */
    public void getAllTaskInfoAsync(long orgid,long userid){
        // orgId and userId are both sent as decimal strings of the long arguments.
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("orgId",String.valueOf(orgid)));
        parameterList.add(new RequestParameter("userId",String.valueOf(userid)));

        String url = "http://203.0.113.46:8080/server/task.jsp";
        // DefaultParseHandler's output is cast in onSuccess to a list of string-keyed maps, one
        // map per task.
        AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                try{
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) obj;
                    // A null list leaves mTaskInfos untouched and makes the loop below throw,
                    // which the catch block prints.
                    if (dataList != null) {
                		mTaskInfos = new ArrayList<KbTaskInfo>();
               	 	}
                    for (HashMap<String, Object> info : dataList) {
                		KbTaskInfo data = new KbTaskInfo();
                        // taskId and numberCount come back as strings and are parsed to long; a
                        // missing key or non-numeric text throws, stopping the loop before
                        // anything is saved.
                        data.taskid = Long.parseLong((String) info.get("taskId"));
                        data.taskname = (String) info.get("taskname");
                        data.numberCount = Long.parseLong((String)info.get("numberCount"));
                        data.createtime = (String) info.get("createtime");
                        data.oainternalid = (String) info.get("oainternalid");;
                        data.mapuserid = (String) info.get("mapuserid");
                        mTaskInfos.add(data); 
                	}
                    // Uses the application context, not the test context, because this code runs
                    // on the pool thread after the request completes.
                    KbTaskDao.getInstance(HuabanApplication.getAppContext()).addTaskList(mTaskInfos);
                    // Only reached when every row parsed and the tasks were saved.
                    assertTrue(mTaskInfos.size()>0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(KbRequestException error) {
            }

        });
        DefaultThreadPool.getInstance().execute(req);
    }
    
    /**
     * 获取任务的完成情况
     * @param taskid
     */
    private void getCompletedInfoAsync(long taskid,long userid) {
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("taskId",String.valueOf(taskid)));
        parameterList.add(new RequestParameter("userId",String.valueOf(userid)));
        // The endpoint comes from URL_kb; the request carries a task id and a user id.
        String url = URL_kb.getCompletedInfoURL();
        AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                try{
                    // As in the task fetch, a null result leaves mTaskInfos as it was and ends in
                    // the catch block.
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) obj;
                    if (dataList != null) {
                		mTaskInfos = new ArrayList<KbTaskInfo>();
               	 	}
                    // Each map is turned into a KbTaskInfo and added to mTaskInfos; nothing is
                    // written to the database here.
                    for (HashMap<String, Object> info : dataList) {
                		KbTaskInfo data = new KbTaskInfo();
                        data.taskid = Long.parseLong((String) info.get("taskId"));
                        data.taskname = (String) info.get("taskId");
                        data.numberCount = Long.parseLong((String)info.get("taskId"));
                        data.createtime = (String) info.get("createtime");
                        data.oainternalid = (String) info.get("taskId");;
                        data.mapuserid = (String) info.get("taskId");
                        mTaskInfos.add(data);
                	}
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(KbRequestException error) {
            }

        });
        DefaultThreadPool.getInstance().execute(req);
    }

    /**
     * 获取任务排行
     * @param taskid
     */
    private void getRankingInfoAsync(long taskid){
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("taskId",String.valueOf(taskid)));
        // RANK_TAG is sent as its fixed string value, alongside the task id.
        parameterList.add(new RequestParameter("rankTag",RANK_TAG));
        String url = URL_kb.getRankingInfoURL();
        AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                try{
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) obj;
                    if (dataList != null) {
                		mRankInfos = new ArrayList<KbRankInfo>();
               	 	}
                    for (HashMap<String, Object> info : dataList) {
                    	KbRankInfo data = new KbRankInfo();
                        // rank and totalDialedNum arrive as strings; a row that fails to parse
                        // ends the loop, keeping only the rows added before it.
                        data.rank = Integer.parseInt((String) info.get("rank"));
                        data.userName = (String) info.get("userName");
                        data.totalDialedNum = Long.parseLong((String) info.get("totalDialedNum"));
                        
                        String tempUserId = (String) info.get("userId");
                        // The null check comes first, so a row without a userId is still added to
                        // the list but can never set myRanking.
                        if(tempUserId != null && tempUserId.equals(User_Info.userId)){
                        	myRanking = data.rank;
                        }
                        mRankInfos.add(data);
                	}
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(KbRequestException error) {
            }

        });
        DefaultThreadPool.getInstance().execute(req);
    }
    
    /**
     * 获取号码信息
     * @param taskid
     */
    @SuppressWarnings("unused")
	private void getNumberInfoAsync(long taskid,long userid) {
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("taskId",String.valueOf(taskid)));
        parameterList.add(new RequestParameter("userId",String.valueOf(userid)));
        parameterList.add(new RequestParameter("getSize",GET_SIZE));
        parameterList.add(new RequestParameter("phoneStatus",PHONE_TATUS));
        String url = URL_kb.getPhoneInfoURL();
        // SingleEntityParseHandler is given KbPhoneInfo.class, so onSuccess receives one phone
        // object rather than a list of maps.
        AsyncHttpGet req = new AsyncHttpGet(new SingleEntityParseHandler<KbPhoneInfo>(KbPhoneInfo.class), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                try{
                    // The cast assumes the handler produced a KbPhoneInfo; any other result throws
                    // here and is printed, and nothing is stored.
                    KbPhoneInfo data = (KbPhoneInfo)obj;
                    KbPhoneInfoDao.getInstance(HuabanApplication.getAppContext()).addPhoneInfo(data);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(KbRequestException error) {
            }

        });
        DefaultThreadPool.getInstance().execute(req);
    }
    
    /**
     * 获取任务号码的已拨打列表信息
     * @param phoneid
     */
    private void getCallDetailsInfoListAsync(long phoneid,long taskid,long userid,int dialedStatus) {
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("phoneId",String.valueOf(phoneid)));
        parameterList.add(new RequestParameter("userId",String.valueOf(userid)));
        parameterList.add(new RequestParameter("taskId",String.valueOf(taskid)));
        // dialedStatus is an int and is sent as its decimal string, like the three id parameters.
        parameterList.add(new RequestParameter("dialedStatus",String.valueOf(dialedStatus)));
        String url = URL_kb.getCallDetailsInfoURL();
        AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                try{
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) obj;
                    if (dataList != null) {
                    	mCallDetails = new ArrayList<KbCallDetail>();
               	 	}
                    for (HashMap<String, Object> info : dataList) {
                		KbCallDetail data = new KbCallDetail();
                        // Each field is read as a string and parsed; a missing key makes parseLong
                        // or parseInt throw.
                        data.detailsid = Long.parseLong((String) info.get("detailsid"));
                        data.phoneid = Long.parseLong((String) info.get("phoneid"));
                        data.mapuserid = Long.parseLong((String) info.get("mapuserid"));
                        data.taskid = Long.parseLong((String)info.get("taskid"));
                        data.duration = Long.parseLong((String) info.get("duration"));
                        // connectStatus is read from the flag key rather than a key of its own
                        // name.
                        data.connectStatus = Integer.parseInt((String) info.get("flag"));
                        data.callstatus = Integer.parseInt((String) info.get("callstatus"));
                        // Here calltime comes as a string and goes to the String overload of
                        // setCalltime.
                        data.setCalltime((String) info.get("calltime"));
                        data.desc = (String) info.get("desc");
                        mCallDetails.add(data); 
                	}
                    // The save runs only after the whole loop, so one bad row means none of the
                    // list is stored.
                    KbDetailsDao.getInstance(HuabanApplication.getAppContext()).addDetailsList(mCallDetails);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(KbRequestException error) {
            }

        });
        DefaultThreadPool.getInstance().execute(req);
    }
    
    /**
     *  获取在任务中各个特定状态的号码数量
     * @param taskid
     */
    private void getTaskStatusCountAsync(long taskid) {
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("taskId",String.valueOf(taskid)));
        // Sends only the task id; the URL comes from getCountOfStatusURL.
        String url = URL_kb.getCountOfStatusURL();
        AsyncHttpGet req = new AsyncHttpGet(new DefaultParseHandler(), url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                try{
                    // The response is read with the same field mapping as
                    // getCallDetailsInfoListAsync, and the same rules hold for null lists and
                    // unparseable rows.
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) obj;
                    if (dataList != null) {
                    	mCallDetails = new ArrayList<KbCallDetail>();
               	 	}
                    for (HashMap<String, Object> info : dataList) {
                		KbCallDetail data = new KbCallDetail();
                        data.detailsid = Long.parseLong((String) info.get("detailsid"));
                        data.phoneid = Long.parseLong((String) info.get("phoneid"));
                        data.mapuserid = Long.parseLong((String) info.get("mapuserid"));
                        data.taskid = Long.parseLong((String)info.get("taskid"));
                        data.duration = Long.parseLong((String) info.get("duration"));
                        data.connectStatus = Integer.parseInt((String) info.get("flag"));
                        data.callstatus = Integer.parseInt((String) info.get("callstatus"));
                        data.setCalltime((String) info.get("calltime"));
                        data.desc = (String) info.get("desc");
                        mCallDetails.add(data); 
                	}
                    // Writes over mCallDetails and saves it, so these rows land in the same table
                    // as the call-detail list fetch.
                    KbDetailsDao.getInstance(HuabanApplication.getAppContext()).addDetailsList(mCallDetails);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(KbRequestException error) {
            }

        });
        DefaultThreadPool.getInstance().execute(req);
    }
    
    
    /**
     * 号码回收请求
     * @param taskid,userid,phoneid
     */
    private void reqNumberReclaimAsync(long taskid,long userid,long phoneid){
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("taskId",String.valueOf(taskid)));
        parameterList.add(new RequestParameter("userId",String.valueOf(userid)));
        parameterList.add(new RequestParameter("phoneId",String.valueOf(phoneid)));
        String url = URL_kb.reqNumberReclaimURL();
        // The request is made with a null parse handler, and both callbacks are empty, so nothing
        // is done with the reply.
        AsyncHttpGet req = new AsyncHttpGet(null, url, parameterList, new RequestResultCallback() {

            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onFail(KbRequestException error) {
            }

        });
        DefaultThreadPool.getInstance().execute(req);
    }
    
    
    /**
     * 上传通话详情
     */
    private void uploadCallDetailsAsync(){
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        String url = URL_kb.getUploadCallDetailsURL();
        // A POST, unlike the other helpers, sent with null parameters to the upload URL; both
        // callbacks are empty, so any reply is dropped.
        AsyncHttpPost req = new AsyncHttpPost(new DefaultParseHandler(), url, null, new RequestResultCallback() {

            @Override
            public void onSuccess(Object obj) {
            }


            @Override
            public void onFail(KbRequestException error) {
            }

        });
        DefaultThreadPool.getInstance().execute(req);
    }
}
