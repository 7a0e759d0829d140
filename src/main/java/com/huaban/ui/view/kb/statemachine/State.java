/*
 * Declares every event the dialling screen's state machine can receive: callee and seat hang-ups,
 * answer, import and export, recall, pause and continue, exit, delete, SMS, forget and network
 * loss. Each concrete state implements all of these methods. The current state decides whether to
 * act, switch the machine to another state, or refuse with a message. The constants give the call
 * type used when dialling and numeric codes for the four states.
 */
package com.huaban.ui.view.kb.statemachine;

public interface State {
	/**
	 * StateBase passes this as the call type to EccServices.callPhone on every outgoing call.
	 */
	public static final String CALL_TYPE_FASTCALL = "1";

    /**
     * Codes 1 to 4 name the no-record, unstarted, calling and pausing states; StateBase repeats
     * the same values under other names.
     */
    public static final int STATE_NORECORD = 1;
    public static final int STATE_UNSTART = 2;
    public static final int STATE_CALLLING = 3;
    public static final int STATE_PAUSING = 4;
    
    
    // "接通" 后用户挂机时的处理
    void onUserHangUp(String phoneNumber, long time);
    
    // 用户接听时处理的事情
    void onUserAnswer(String phoneNumber); 
    
    // 座席挂机的时候
    void onTableHangUp(); 
    
    // 坐席挂机的时候 如果此时本状态机并非呼叫状态 则需要处理
    void onAccordHangUp();
    
    // 长按的时候处理的事情
    void onLongClick();
    
    //删除单个号码后处理的事情
    void delete(int type, int position);
    
    //删除全部后处理的事情
    void deleteAll(int type, int position);
    
    // 细节操作后的一些措施
    void operator();
    
    // 意图发短信的时候需要处理的东西
    void intentMessage();
    
    // 意图发短信的时候执行后的处理
    void sendMessage(int type, int typeCount, String content);

    //意图遗忘后的操作
    void intentForget();
    
    //遗忘成功但未取消或者取消遗忘后的操作
    void sendForget(int type, int typeCount, String taskIds, String inputforget, String forgetcontent);
    
    //走完某个记录时列表要进行的操作
    void changeItemStateWithMoveRecord(int pType, int pIndex, int pResultType);
    
    // 意图重拨时的状态操作
    void recall(int pType, int pIndex);
    
    // 意图重拨，出现提示弹框时的状态操作
    void sureRecall(int pType, int pIndex);
    
    // 点击继续时的状态操作
    void sureGoon();

    // 点击切换tab的状态操作
    void changeTab();
    
    // 意图导入遇到的状态问题
    void intentImportRecord(int type);
    void cancelImportRecord(int type);

    void sureImportFromDB();

    
    // 确定从文件导入后遇到的状态
    void sureImportFromFile(Object obj);
    
    // 导入成功初始的一个状态
    void importRecordSuccess(int type);
    
    // 导入失败的状态
    void importRecordFaild(int type, String tipStr);
    
    // 意图导出遇到的状态问题
    void intentExportRecord();
    void cancelExportRecord();
    
    // 确定导出错误名字后导出错误的处理
    void sureExportRecord(String filePath);
    
    // 导出失败的处理
    void exportRecordFaild(String tipStr);
    
    // 导出成功的状态
    void exportRecordSuccess();
    
    // 点击退出时需要进行的状态跳转
    void intentExit();
    
    // 退出时确定退出后的处理方案
    void sureExit();
    
    // 来电，有号码挂断，置闲，主动挂断导致的状态跳转
    void intentStartPauseOrGoon();
    
    // 选择是否取消拨号时的状态
    void cancelStartPauseOrGoon();
    
    // 确定开始、暂停或继续拨号时的状态操作
    void sureStartPauseOrGoon(int callType);
    
    // 确定挂断并继续导出时的处理
    void sureHangupAndGoonExport();
    
    // 网络中断时的处理
    void netInterruput();

	/**
	 * The overload with a status is the one StateCalling answers with a refusal; the callType-only
	 * overload is left empty there.
	 */
	void sureStartPauseOrGoon(int callType, int status);

	/**
	 * In the calling state this hangs up the current callee and then dials whatever number the
	 * activity reports as current.
	 */
	void next();
}
