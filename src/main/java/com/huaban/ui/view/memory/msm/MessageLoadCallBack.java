/*
 * Callback that is handed a string-keyed map of ThreadInfo objects when loading completes.
 */
package com.huaban.ui.view.memory.msm;

import com.huaban.ui.view.message.bean.ThreadInfo;

import java.util.Map;

public interface MessageLoadCallBack
{
    public void onComplete(Map<String, ThreadInfo> infos);
}
