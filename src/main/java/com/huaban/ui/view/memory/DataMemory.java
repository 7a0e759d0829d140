/*
 * Keeps an in-memory cache of call log entries, SMS threads, native and organization contacts and
 * a combined search list, and reloads it on two background threads. Requests go through asyncLoad
 * to SequnceMsgHandler, which stores one-shot callbacks, cancels any pending load of the same kind
 * and schedules it on SyncLoadHandler, after LOAD_DELAY or at once for APP_START. SyncLoadHandler
 * runs the loaders, which replace the shared fields, and after each stage posts DATA_LOAD_END with
 * a step number back to SequnceMsgHandler, which answers callbacks and observers. Content
 * observers on the SMS, call log and contact providers feed changes into the same path.
 * getContact, getContact1 and getLastCall answer lookups from the cached data.
 */
package com.huaban.ui.view.memory;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.huaban.entity.ContactBean;
import com.huaban.entity.ContactInfo;
import com.huaban.entity.HuabanCalls;
import com.huaban.log.HuabanLog;
import com.huaban.provider.dao.TlmDao;
import com.huaban.provider.db.DatabaseManager;
import com.huaban.provider.db.HuabanDBHelper;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.dail.bean.DialBean;
import com.huaban.ui.view.dail.bean.DialItem;
import com.huaban.ui.view.dail.dbhelper.CallInfoHelper;
import com.huaban.ui.view.memory.dial.CallChangedObserver;
import com.huaban.ui.view.memory.dial.CallLoadCallBack;
import com.huaban.ui.view.memory.msm.MessageChangedObserver;
import com.huaban.ui.view.memory.msm.MessageLoadCallBack;
import com.huaban.ui.view.memory.search.SearchChangedObserver;
import com.huaban.ui.view.memory.search.SearchLoadCallBack;
import com.huaban.ui.view.message.bean.CanonicalAdress;
import com.huaban.ui.view.message.bean.NativeContact;
import com.huaban.ui.view.message.bean.NativeContactHolder;
import com.huaban.ui.view.message.bean.ThreadInfo;
import com.huaban.ui.view.message.dbhelper.SmsHelper;
import com.huaban.ui.view.message.utils.BeanUtils;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.util.ChineseToPinyin;
import com.huaban.util.ContactComparator;
import com.huaban.util.PhoneUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is core class to handle all data
 */
public class DataMemory {

  /**
   * Message codes shared by both handlers: CHANGE_TYPE_* and APP_START are both request kinds and
   * load kinds, and the type travels back in arg1 of DATA_LOAD_END so notifyDataChanged can pick
   * the listeners.
   */
  public static final int CHANGE_TYPE_MESSAGE = 1;
  public static final int CHANGE_TYPE_CONTACT = 2;
  public static final int CHANGE_TYPE_ORG_CONTACT = 3;
  public static final int CHANGE_TYPE_CALL = 4;
  public static final int APP_START = 5;
  public static final int MESSAGE_MORE = 6;
  /**
   * Only posted by onPostExecute to SequnceMsgHandler; arg1 carries the load type and arg2 the
   * step.
   */
  public static final int DATA_LOAD_END = 7;
  /**
   * GETDATA_TYPE_SEARCH is what a CHANGE_TYPE_SEARCH request becomes on SyncLoadHandler;
   * GETDATA_TYPE_CALL is not posted anywhere in this class.
   */
  public static final int GETDATA_TYPE_CALL = 8;
  public static final int GETDATA_TYPE_SEARCH = 9;
  public static final int CHANGE_TYPE_SEARCH = 10;
  /**
   * Debounce window in milliseconds: a new request of the same kind inside it replaces the pending
   * load, so a burst of changes leads to a single reload.
   */
  public static final int LOAD_DELAY = 1000;
  /**
   * Page size for SMS threads: the first load asks for this many, and each MESSAGE_MORE asks for
   * this many more starting at offset.
   */
  public static final int MESSAGE_UNIT = 10;
  /**
   * Built by CallInfoHelper.fixAllCall; loadCall clears the old map before assigning the new one,
   * so a caller holding the old reference sees it empty.
   */
  private Map<String, DialBean> callList;
  /**
   * Replaced when loadMessage starts at 0 and merged into when it starts later, so paging only
   * adds entries.
   */
  private Map<String, ThreadInfo> threadList;
  /**
   * Keys are compared with a normalized number through BeanUtils.isCompact in getContact; cleared
   * and iterated under syncNativeContact.
   */
  private Map<String, List<NativeContact>> nativeContacts;
  /**
   * key: 所在组织名称 value:对应组织的号码
   */
  private Map<String, List<NativeContact>> organizationContacts;
  /**
   * Loaded by loadCanonicalAdress and passed to SmsHelper to link threads to addresses and
   * contacts.
   */
  private Map<Integer, CanonicalAdress> canonicalAdressesList;
  /**
   * Set by each message load: true when the last query returned at least as many threads as
   * requested; read by the MESSAGE_MORE request to decide whether to load again.
   */
  public boolean hasMore;
  /**
   * Count of threads loaded so far, used as the start of the next page; e.g. after a first page of
   * 10, MESSAGE_MORE queries from 10.
   */
  private int offset;
  private List<NativeContactHolder> nativeContactsHolder;
  private List<NativeContact> selectedContacts;

  /**
   * Lock for clearing and iterating nativeContacts and organizationContacts, shared by the loader
   * thread and getContact; assigning the new map is not done under it.
   */
  private Object syncNativeContact = new Object();
  /**
   * Handed to CallInfoHelper.fixAllCall on each call load and read by getLastCall.
   */
  private HashMap<Long, DialItem> dialItemList = new HashMap<Long, DialItem>();

  /**
   * Guards mMsmChangeObservers, which callers add to and remove from on their own threads while
   * SequnceMsgHandler iterates it.
   */
  private Object sync_mMsmChangeObservers = new Object();
  /**
   * Set to true only while SyncLoadHandler runs the APP_START sequence.
   */
  private boolean isAppStartLoading = false;
  /**
   * Combined search data rebuilt by laodSearchBeanList; always read and written under syncObj, and
   * handed to readers only as a copy.
   */
  private ArrayList<ContactBean> searchBeanList = new ArrayList<>();
  private Object syncObj = new Object();

  /**
   * Contact beans from TlmDao; most load kinds query again only when this list is empty.
   */
  private List<ContactBean> contactBeanList = new ArrayList<>();
  /**
   * One bean per native contact id, built by convertNC2CB; also the source of contactList in
   * comContact.
   */
  private List<ContactBean> personContactBeanList = new ArrayList<>();
  /**
   * Beans for call numbers without a matching contact, built by compactContactBean from callList.
   */
  private List<ContactBean> callBeanList = new ArrayList<>();

  /**
   * Sorted ContactInfo list built from personContactBeanList; comContact refills this same
   * instance, so references returned by getContactList stay current.
   */
  private ArrayList<ContactInfo> contactList = new ArrayList<>();

  /**
   * 联系人图片池<br> see {@link com.huaban.ui.view.memory.BitmapPool}
   */
  private BitmapPool bitmapPool = new BitmapPool();

  /**
   * Observers stay registered and hear every finished load of their kind except APP_START, whereas
   * the callback sets below are answered once and then cleared.
   */
  private List<CallChangedObserver> mCallChangeObservers = new ArrayList<CallChangedObserver>();
  private List<MessageChangedObserver> mMsmChangeObservers = new ArrayList<MessageChangedObserver>();
  private List<SearchChangedObserver> mSearchChangeObservers = new ArrayList<SearchChangedObserver>();

  /**
   * Sets, so the same callback passed twice during one debounce window is answered once; only
   * touched on the SequnceMsgHandler thread.
   */
  private Set<CallLoadCallBack> mCallLoadCallBacks = new HashSet<CallLoadCallBack>();
  private Set<SearchLoadCallBack> mSearchLoadCallBacks = new HashSet<SearchLoadCallBack>();
  private Set<MessageLoadCallBack> mMsmLoadCallBacks = new HashSet<MessageLoadCallBack>();
  private SequnceMsgHandler mSequnceMsgHandler;
  private SyncLoadHandler mSyncLoadHandler;
  private boolean isSmsDBContentObserverRegistered;
  private boolean isCallDBContentObserverRegistered;
  private boolean isContactDBContentObserverRegistered;

  /**
   * Built with a null Handler, so onChange runs on a binder thread; it only posts a request, and
   * the real work happens on the handler threads.
   */
  private ContentObserver smsDBContentObserver = new ContentObserver(null) {
    @Override
    public void onChange(boolean selfChange) {
      asyncLoad(CHANGE_TYPE_MESSAGE, null);
    }
  };
  private ContentObserver callDBContentObserver = new ContentObserver(null) {
    @Override
    public void onChange(boolean selfChange) {
      asyncLoad(CHANGE_TYPE_CALL, null);
    }
  };
  private ContentObserver contactDBContentObserver = new ContentObserver(null) {
    @Override
    public void onChange(boolean selfChange) {
      asyncLoad(CHANGE_TYPE_CONTACT, null);
    }
  };


  /**
   * Both handler threads must exist before the content observers are registered, since any change
   * notification calls asyncLoad on mSequnceMsgHandler. DatabaseManager is set up here for the
   * query in getContact1.
   */
  private DataMemory() {
    HandlerThread sequenceMsgThread = new HandlerThread("SequenceMsgThread");
    sequenceMsgThread.start();
    mSequnceMsgHandler = new SequnceMsgHandler(sequenceMsgThread.getLooper());
    HandlerThread syncLoadThread = new HandlerThread("SyncLoadThread");
    syncLoadThread.start();
    mSyncLoadHandler = new SyncLoadHandler(syncLoadThread.getLooper());
    openContactDBContentObserver();
    openSmsDBContentObserver();
    openCallDBContentObserver();
    HuabanDBHelper huabanDBHelper = HuabanDBHelper.getInstance(HuabanApplication.getAppContext());
    DatabaseManager.initializeInstance(HuabanApplication.getAppContext(), huabanDBHelper);
  }

  /**
   * The callback object must match the type, because handleMessage casts it: MessageLoadCallBack
   * for CHANGE_TYPE_MESSAGE and MESSAGE_MORE, CallLoadCallBack for CHANGE_TYPE_CALL,
   * SearchLoadCallBack for CHANGE_TYPE_SEARCH. For other types the callback is ignored.
   */
  public void asyncLoad(int type, Object callback) {
    Message msg = mSequnceMsgHandler.obtainMessage(type);
    msg.obj = callback;
    mSequnceMsgHandler.sendMessage(msg);
  }

  public void asyncLoadSmsData(MessageLoadCallBack callBack) {
    asyncLoad(MESSAGE_MORE, callBack);
  }

  public void appStartAsyncLoadData() {
    asyncLoad(APP_START, null);
  }

  public void asyncRefreshCallData(CallLoadCallBack callBack) {
    asyncLoad(CHANGE_TYPE_CALL, callBack);
  }

  public void asyncRefreshSearchData(SearchLoadCallBack callBack) {
    asyncLoad(CHANGE_TYPE_SEARCH, callBack);
  }

  public void asyncRefreshSmsData(MessageLoadCallBack callBack) {
    asyncLoad(CHANGE_TYPE_MESSAGE, callBack);
  }

  /**
   * The flag and synchronized keep a second open from registering the same observer twice;
   * descendant URIs are included, so changes to single rows also fire.
   */
  public synchronized void openSmsDBContentObserver() {
    if (!isSmsDBContentObserverRegistered) {
      HuabanApplication.getAppContext().getContentResolver()
          .registerContentObserver(Uri.parse("content://sms"), true, smsDBContentObserver);
      isSmsDBContentObserverRegistered = true;
    }
  }

  public synchronized void closeSmsDBContentObserver() {
    if (isSmsDBContentObserverRegistered) {
      HuabanApplication.getAppContext().getContentResolver().unregisterContentObserver(smsDBContentObserver);
      isSmsDBContentObserverRegistered = false;
    }
  }

  public synchronized void openCallDBContentObserver() {
    if (!isCallDBContentObserverRegistered) {
      HuabanApplication.getAppContext().getContentResolver()
          .registerContentObserver(CallLog.Calls.CONTENT_URI, true, callDBContentObserver);
      isCallDBContentObserverRegistered = true;
    }
  }

  public synchronized void closeCallDBContentObserver() {
    if (isCallDBContentObserverRegistered) {
      HuabanApplication.getAppContext().getContentResolver().unregisterContentObserver(callDBContentObserver);
      isCallDBContentObserverRegistered = false;
    }
  }

  public synchronized void openContactDBContentObserver() {
    if (!isContactDBContentObserverRegistered) {
      HuabanApplication.getAppContext().getContentResolver()
          .registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactDBContentObserver);
      isContactDBContentObserverRegistered = true;
    }
  }

  public synchronized void closeContactDBContentObserver() {
    if (isContactDBContentObserverRegistered) {
      HuabanApplication.getAppContext().getContentResolver().unregisterContentObserver(contactDBContentObserver);
      isContactDBContentObserverRegistered = false;
    }
  }

  /**
   * Holder idiom: the instance, with its threads and observers, is created on the first
   * getInstance call, which therefore needs the application context to be ready.
   */
  private static class SingletonHolder {

    private final static DataMemory ramSmsDb = new DataMemory();
  }

  public static final DataMemory getInstance() {

    return SingletonHolder.ramSmsDb;
  }

  /**
   * Registered observers hear onChange with the load type after each call-data stage other than
   * APP_START.
   */
  public void registerCallContentObserver(CallChangedObserver callback) {
    synchronized (mCallChangeObservers) {
      mCallChangeObservers.add(callback);
    }
  }

  public void unRegisterCallContentObserver(CallChangedObserver callback) {
    synchronized (mCallChangeObservers) {
      mCallChangeObservers.remove(callback);
    }
  }

  /**
   * Observers are called after the search list is rebuilt; this list is added to and iterated
   * without a lock.
   */
  public void registerSearchContentObserver(SearchChangedObserver callback) {
    mSearchChangeObservers.add(callback);

  }

  public void unRegisterSearchContentObserver(SearchChangedObserver callback) {
    mSearchChangeObservers.remove(callback);

  }

  public void registerSmsContentObserver(MessageChangedObserver callback) {
    synchronized (sync_mMsmChangeObservers) {
      mMsmChangeObservers.add(callback);
    }
  }

  public void unRegisterSmsContentObserver(MessageChangedObserver callback) {
    synchronized (sync_mMsmChangeObservers) {
      mMsmChangeObservers.remove(callback);
    }

  }

  /**
   * Getters return the live maps, which the loader thread clears and replaces; copy them if they
   * must stay stable across a reload.
   */
  public Map<String, List<NativeContact>> getOrganizationContacts() {
    return organizationContacts;
  }

  public void setNativeContactsHolder(List<NativeContactHolder> nativeContactsHolder) {
    this.nativeContactsHolder = nativeContactsHolder;
  }

  public List<NativeContactHolder> getNativeContactsHolder() {
    return nativeContactsHolder;
  }

  public List<NativeContact> getSelectedContacts() {
    return selectedContacts;
  }

  public void setSelectedContacts(List<NativeContact> selectedContacts) {
    this.selectedContacts = selectedContacts;
  }

  public Map<String, List<NativeContact>> getNativeContacts() {
    return nativeContacts;
  }

  public Map<String, DialBean> getCallList() {
    return callList;
  }

  public Map<String, ThreadInfo> getThreadList() {
    return threadList;
  }

  public Map<Integer, CanonicalAdress> getCanonicalAdressesList() {
    return canonicalAdressesList;
  }

  /**
   * Contact photos are fetched and kept by BitmapPool, keyed by contact id.
   */
  public Bitmap getBitmap(Context pContext, long contactId) {
    return bitmapPool.getBitmapFromContacts(pContext, contactId);
  }

  public List<ContactBean> getContactBeanList() {
    return contactBeanList;
  }

  /**
   * Replaces the cached TlmDao beans; a non-empty list set here is used as it is by loads that
   * query only when the list is empty.
   */
  public void setContactBeanList(ArrayList<ContactBean> contactBeanList) {
    this.contactBeanList = contactBeanList;
  }

  public List<ContactBean> getPersonContactBeanList() {
    return personContactBeanList;
  }

  public void setPersonContactBeanList(ArrayList<ContactBean> personContactBeanList) {
    this.personContactBeanList = personContactBeanList;
  }

  public ArrayList<ContactInfo> getContactList() {
    return contactList;
  }

  public void setContactList(ArrayList<ContactInfo> contactList) {
    this.contactList = contactList;
  }

  /**
   * Runs on SequenceMsgThread; it owns the callback sets and does the notifying, while the heavy
   * work happens on SyncLoadHandler.
   */
  private class SequnceMsgHandler extends Handler {

    private int sequnceId = 0;

    public SequnceMsgHandler(Looper pLooper) {
      super(pLooper);
    }

    /**
     * Increasing id attached to each scheduled load and echoed back by onPostExecute in msg.obj.
     */
    private int genSequnceId() {

      return sequnceId++;
    }

    @Override
    public void handleMessage(Message msg) {
      int type;
      int id;
      switch (msg.what) {
        // Debounce: removing the pending load before posting a new delayed one means three SMS
        // changes at 0, 300 and 600 ms lead to one load near 1600 ms, and every callback stored
        // meanwhile is answered by that load.
        case CHANGE_TYPE_MESSAGE:
        {
          id = genSequnceId();
          if (msg.obj != null) {
            mMsmLoadCallBacks.add((MessageLoadCallBack) msg.obj);
          }
          mSyncLoadHandler.removeMessages(CHANGE_TYPE_MESSAGE);
          Message loadMsg = mSyncLoadHandler.obtainMessage(CHANGE_TYPE_MESSAGE);
          loadMsg.arg1 = id;
          mSyncLoadHandler.sendMessageDelayed(loadMsg, LOAD_DELAY);
          break;
        }
        case CHANGE_TYPE_CONTACT:
        {
          id = genSequnceId();
          mSyncLoadHandler.removeMessages(CHANGE_TYPE_CONTACT);
          Message loadMsg = mSyncLoadHandler.obtainMessage(CHANGE_TYPE_CONTACT);
          loadMsg.arg1 = id;
          mSyncLoadHandler.sendMessageDelayed(loadMsg, LOAD_DELAY);
          break;
        }
        case CHANGE_TYPE_ORG_CONTACT:
        {
          id = genSequnceId();
          mSyncLoadHandler.removeMessages(CHANGE_TYPE_ORG_CONTACT);
          Message loadMsg = mSyncLoadHandler.obtainMessage(CHANGE_TYPE_ORG_CONTACT);
          loadMsg.arg1 = id;
          mSyncLoadHandler.sendMessageDelayed(loadMsg, LOAD_DELAY);
          break;
        }
        case CHANGE_TYPE_CALL:
        {
          id = genSequnceId();
          if (msg.obj != null) {
            mCallLoadCallBacks.add((CallLoadCallBack) msg.obj);
          }
          // While the start-up load runs, a call refresh is still scheduled. One queued before the
          // start-up loadCall is dropped there and its callback is answered by the step 1 post; a
          // later one reloads after start-up.
          {
            // The pending contact load is dropped here as well; the call load that follows reloads
            // native contacts only when that map is empty.
            mSyncLoadHandler.removeMessages(CHANGE_TYPE_CALL);
            mSyncLoadHandler.removeMessages(CHANGE_TYPE_CONTACT);
            Message loadMsg = mSyncLoadHandler.obtainMessage(CHANGE_TYPE_CALL);
            loadMsg.arg1 = id;
            mSyncLoadHandler.sendMessageDelayed(loadMsg, LOAD_DELAY);
          }
          break;
        }
        // Posted without delay, unlike the change requests.
        case APP_START:
        {
          id = genSequnceId();
          mSyncLoadHandler.removeMessages(APP_START);
          Message loadMsg = mSyncLoadHandler.obtainMessage(APP_START);
          loadMsg.arg1 = id;
          mSyncLoadHandler.sendMessage(loadMsg);
          break;
        }
        // With no further page, the callback is answered at once on this thread with the current
        // threadList and no load is scheduled.
        case MESSAGE_MORE:
        {
          id = genSequnceId();
          if (hasMore) {
            if (msg.obj != null) {
              mMsmLoadCallBacks.add((MessageLoadCallBack) msg.obj);
            }
            mSyncLoadHandler.removeMessages(MESSAGE_MORE);
            Message loadMsg = mSyncLoadHandler.obtainMessage(MESSAGE_MORE);
            loadMsg.arg1 = id;
            mSyncLoadHandler.sendMessageDelayed(loadMsg, LOAD_DELAY);
          } else {
            if (msg.obj != null) {
              ((MessageLoadCallBack) msg.obj).onComplete(threadList);
            }
          }
          break;
        }
        case DATA_LOAD_END:
        {
          type = msg.arg1;
          int step = msg.arg2;
          this.notifyDataChanged(type, step);
          break;
        }
        // A search request only rebuilds the search list; it is posted to the loader as
        // GETDATA_TYPE_SEARCH.
        case CHANGE_TYPE_SEARCH:
        {
          id = genSequnceId();
          if (msg.obj != null) {
            mSearchLoadCallBacks.add((SearchLoadCallBack) msg.obj);
          }
          mSyncLoadHandler.removeMessages(GETDATA_TYPE_SEARCH);
          Message loadMsg = mSyncLoadHandler.obtainMessage(GETDATA_TYPE_SEARCH);
          loadMsg.arg1 = id;
          mSyncLoadHandler.sendMessageDelayed(loadMsg, LOAD_DELAY);

          break;
        }

      }
    }

    // step 1: call data loaded, step 2: message data loaded, step 3: search data loaded
    private void notifyDataChanged(int type, int step) {
      if (type == CHANGE_TYPE_MESSAGE || type == MESSAGE_MORE || step == 2) {
        for (MessageLoadCallBack callBack : mMsmLoadCallBacks) {
          callBack.onComplete(threadList);
        }
        // Callbacks are one-shot: clearing after the loop means a callback added for a later
        // request waits for that later load.
        mMsmLoadCallBacks.clear();
        if (APP_START != type) {
          synchronized (sync_mMsmChangeObservers) {
            for (MessageChangedObserver observer : mMsmChangeObservers) {
              observer.onChange(type);
            }
          }
        }
      } else if (type == CHANGE_TYPE_CALL || step == 1) {
        for (CallLoadCallBack callBack : mCallLoadCallBacks) {
          callBack.onComplete(callList);
        }
        mCallLoadCallBacks.clear();
        if (APP_START != type) {
          synchronized (mCallChangeObservers) {
            for (CallChangedObserver observer : mCallChangeObservers) {
              observer.onChange(type);
            }
          }
        }
      } else if (step == 3) {
        // Callbacks get a snapshot taken under syncObj, so a rebuild running at the same time on
        // the loader thread cannot change the list they iterate.
        List<ContactBean> tempData = new ArrayList<ContactBean>();
        synchronized (syncObj) {
          tempData.addAll(searchBeanList);
        }
        for (SearchLoadCallBack callBack : mSearchLoadCallBacks) {
          callBack.onComplete(tempData);
        }
        mSearchLoadCallBacks.clear();
        if (APP_START != type) {
          for (SearchChangedObserver observer : mSearchChangeObservers) {
            observer.onChange(type);
          }
        }
      }
    }
  }

  /**
   * Runs on SyncLoadThread, so loads run one after another and the cache fields are written from
   * this thread.
   */
  private class SyncLoadHandler extends Handler {

    public SyncLoadHandler(Looper pLooper) {
      super(pLooper);
    }

    @Override
    public void handleMessage(Message msg) {
      doInBackground(msg);
    }

    /**
     * Each load kind reports after every stage, so listeners get call data before message data.
     * The order matters: thread linking and the search list use the contacts and calls loaded in
     * the earlier stages.
     */
    private void doInBackground(Message msg) {
      int type = msg.what;
      int id = msg.arg1;
      switch (type) {
        case CHANGE_TYPE_MESSAGE:
        {
          loadChangeTypeMessage();
          this.onPostExecute(type, 0, id);
          break;
        }
        case CHANGE_TYPE_CONTACT:
        {
          laodChangeTypeContactProCall();
          this.onPostExecute(type, 1, id);
          laodChangeTypeContactProMsm();
          this.onPostExecute(type, 2, id);
          laodSearchBeanList(type);
          this.onPostExecute(type, 3, id);
          break;
        }
        case CHANGE_TYPE_ORG_CONTACT:
        {
          // True only when native contacts had to be loaded because the map was empty.
          boolean completeFlag = laodChangeTypeOrgContactProCall();
          this.onPostExecute(type, 1, id);
          laodChangeTypeOrgContactProMsm(completeFlag);
          this.onPostExecute(type, 2, id);
          laodSearchBeanList(type);
          this.onPostExecute(type, 3, id);
          break;
        }
        case CHANGE_TYPE_CALL:
        {
          laodChangeTypeCall();
          this.onPostExecute(type, 0, id);
          laodSearchBeanList(type);
          this.onPostExecute(type, 3, id);
          break;
        }
        case APP_START:
        {
          // APP_START reloads everything in three reported stages; the TTT log lines record how
          // long each stage takes.
          isAppStartLoading = true;
          long time = System.currentTimeMillis();
          loadAppStartProCall();
          Logger.e(DataMemory.class.getSimpleName(), "TTT:loadAppStartProCall:" + (System.currentTimeMillis() - time));
          time = System.currentTimeMillis();
          this.onPostExecute(type, 1, id);
          Logger.e(DataMemory.class.getSimpleName(), "TTT:onPostExecute:" + (System.currentTimeMillis() - time));
          time = System.currentTimeMillis();
          loadAppStartProMsm();
          Logger.e(DataMemory.class.getSimpleName(), "TTT:loadAppStartProMsm:" + (System.currentTimeMillis() - time));
          time = System.currentTimeMillis();
          this.onPostExecute(type, 2, id);
          Logger.e(DataMemory.class.getSimpleName(), "TTT:onPostExecute:" + (System.currentTimeMillis() - time));
          time = System.currentTimeMillis();
          laodSearchBeanList(type);
          Logger.e(DataMemory.class.getSimpleName(), "TTT:laodSearchBeanList:" + (System.currentTimeMillis() - time));
          time = System.currentTimeMillis();
          this.onPostExecute(type, 3, id);
          Logger.e(DataMemory.class.getSimpleName(), "TTT:onPostExecute:" + (System.currentTimeMillis() - time));
          isAppStartLoading = false;
          break;
        }
        case MESSAGE_MORE:
        {
          laodChangeTypeMessageMore();
          this.onPostExecute(type, 0, id);
          break;
        }
        case GETDATA_TYPE_SEARCH:
        {
          laodSearchBeanList(type);
          this.onPostExecute(type, 3, id);
          break;
        }

      }

    }

    /**
     * Hands the result back to SequnceMsgHandler so listeners are called on that thread, never on
     * the loader thread.
     */
    private void onPostExecute(int type, int step, int id) {
      Message msg = mSequnceMsgHandler.obtainMessage(DataMemory.DATA_LOAD_END);
      msg.arg1 = type;
      msg.arg2 = step;
      msg.obj = id;
      mSequnceMsgHandler.sendMessage(msg);
    }

    /**
     * Contacts, organization contacts and calls are all reloaded before linking, because
     * completeCallNativeContactReference matches calls against both contact maps.
     */
    private void loadAppStartProCall() {
      Logger.e(DataMemory.class.getSimpleName(), "TTT:startloadAppStartProCall:");
      long time = System.currentTimeMillis();
      time = System.currentTimeMillis();
      loadNativeContact();
      Logger.e(DataMemory.class.getSimpleName(), "TTT:loadNativeContact:" + (System.currentTimeMillis() - time));
      time = System.currentTimeMillis();
      loadOrgContact();
      Logger.e(DataMemory.class.getSimpleName(), "TTT:loadOrgContact:" + (System.currentTimeMillis() - time));
      time = System.currentTimeMillis();
      loadCall();
      Logger.e(DataMemory.class.getSimpleName(), "TTT:loadCall:" + (System.currentTimeMillis() - time));

      time = System.currentTimeMillis();
      CallInfoHelper.completeCallNativeContactReference(callList, nativeContacts, organizationContacts);
      Logger.e(DataMemory.class.getSimpleName(), "TTT:completeCallNativeContactReference:" + (System
          .currentTimeMillis() - time));
    }

    /**
     * Loads the first page of MESSAGE_UNIT threads from 0: a full page of 10 sets hasMore, 7
     * clears it, and offset becomes the count returned.
     */
    private void loadAppStartProMsm() {
      long time = System.currentTimeMillis();
      time = System.currentTimeMillis();
      loadCanonicalAdress();
      Logger.e(DataMemory.class.getSimpleName(), "TTT:loadCanonicalAdress:" + (System.currentTimeMillis() - time));
      time = System.currentTimeMillis();

      Logger
          .e(DataMemory.class.getSimpleName(), "TTT:completeCanonicalAdressNativeContactReference:" + (System
              .currentTimeMillis() - time));
      time = System.currentTimeMillis();
      int size = loadMessage(0, MESSAGE_UNIT);
      Logger.e(DataMemory.class.getSimpleName(), "TTT:loadMessage:" + (System.currentTimeMillis() - time));
      time = System.currentTimeMillis();
      if (size >= MESSAGE_UNIT) {
        hasMore = true;
      } else {
        hasMore = false;
      }
      offset = size;
      SmsHelper.completeThreadInfoCanonicalAdressReference(threadList, canonicalAdressesList, nativeContacts,
          organizationContacts);
      Logger.e(DataMemory.class.getSimpleName(), "TTT:completeThreadInfoCanonicalAdressReference:" + (System
          .currentTimeMillis() - time));
    }


    /**
     * Native contacts are always reloaded; org contacts and calls only when empty; the calls are
     * then linked to the fresh contacts.
     */
    private void laodChangeTypeContactProCall() {
      loadNativeContact();
      if (organizationContacts == null || organizationContacts.size() <= 0) {
        loadOrgContact();
      }
      if (callList == null || callList.size() <= 0) {
        loadCall();
      }
      CallInfoHelper.completeCallNativeContactReference(callList, nativeContacts, organizationContacts);
    }

    /**
     * Threads are reloaded only when none are cached, asking for at least the number already paged
     * in; then every thread is linked again, because contacts changed.
     */
    private void laodChangeTypeContactProMsm() {
      if (canonicalAdressesList == null || canonicalAdressesList.size() <= 0) {
        loadCanonicalAdress();
      }

      if (threadList == null || threadList.size() <= 0) {
        if (offset <= 0) {
          offset = MESSAGE_UNIT;
        }
        int size = loadMessage(0, offset);
        // The comparison is against the count requested: asking for 20 and getting 20 keeps
        // hasMore true, getting 15 clears it.
        if (size >= offset) {
          hasMore = true;
        } else {
          hasMore = false;
        }
        offset = size;
      }
      SmsHelper.completeThreadInfoCanonicalAdressReference(threadList, canonicalAdressesList, nativeContacts,
          organizationContacts);
    }

    /**
     * Org contacts are always reloaded here; native contacts and calls only when empty.
     */
    private boolean laodChangeTypeOrgContactProCall() {
      boolean completeNativeContactNativeGroup = false;
      if (nativeContacts == null || nativeContacts.size() <= 0) {
        loadNativeContact();
        completeNativeContactNativeGroup = true;
      }
      loadOrgContact();
      if (callList == null || callList.size() <= 0) {
        loadCall();
      }
      CallInfoHelper.completeCallNativeContactReference(callList, nativeContacts, organizationContacts);
      return completeNativeContactNativeGroup;
    }

    private void laodChangeTypeOrgContactProMsm(boolean pCompleteFlag) {
      // Org contacts are reloaded again here after step 1 has already loaded them, before the
      // threads are linked.
      loadOrgContact();
      if (canonicalAdressesList == null || canonicalAdressesList.size() <= 0) {
        loadCanonicalAdress();
      }

      if (threadList == null || threadList.size() <= 0) {
        if (offset <= 0) {
          offset = MESSAGE_UNIT;
        }
        int size = loadMessage(0, offset);
        if (size >= offset) {
          hasMore = true;
        } else {
          hasMore = false;
        }
        offset = size;
      }
      SmsHelper.completeThreadInfoCanonicalAdressReference(threadList, canonicalAdressesList, nativeContacts,
          organizationContacts);
    }

    /**
     * Calls are always reloaded; contacts only when empty, so a call change does not refetch the
     * address book.
     */
    private void laodChangeTypeCall() {
      if (nativeContacts == null || nativeContacts.size() <= 0) {
        loadNativeContact();
      }
      if (organizationContacts == null || organizationContacts.size() <= 0) {
        loadOrgContact();
      }
      loadCall();
      CallInfoHelper.completeCallNativeContactReference(callList, nativeContacts, organizationContacts);
    }

    /**
     * Fetches the next page from offset and merges it: with offset 10, 10 rows give offset 20 and
     * hasMore true; 4 rows give offset 14 and hasMore false.
     */
    private void laodChangeTypeMessageMore() {
      if (nativeContacts == null || nativeContacts.size() <= 0) {
        loadNativeContact();
      }
      if (organizationContacts == null || organizationContacts.size() <= 0) {
        loadOrgContact();
      }
      if (canonicalAdressesList == null || canonicalAdressesList.size() <= 0) {
        loadCanonicalAdress();
      }
      int size = loadMessage(offset, MESSAGE_UNIT);
      if (size >= MESSAGE_UNIT) {
        hasMore = true;
      } else {
        hasMore = false;
      }
      offset += size;
      SmsHelper.completeThreadInfoCanonicalAdressReference(threadList, canonicalAdressesList, nativeContacts,
          organizationContacts);
    }

    /**
     * Reloads from the start with room for one more page than is cached: 23 cached threads give a
     * query for 33. If threadList is null, the previous offset is used, or MESSAGE_UNIT when that
     * is not positive.
     */
    private void loadChangeTypeMessage() {

      if (nativeContacts == null || nativeContacts.size() <= 0) {
        loadNativeContact();
      }
      if (organizationContacts == null || organizationContacts.size() <= 0) {
        loadOrgContact();
      }
      loadCanonicalAdress();
      if (threadList != null) {
        offset = threadList.size() + MESSAGE_UNIT;
      }
      if (offset <= 0) {
        offset = MESSAGE_UNIT;
      }
      int size = loadMessage(0, offset);
      // With a query for 33, getting 33 keeps hasMore; getting 25 clears it, and offset becomes
      // 25.
      if (size >= offset) {
        hasMore = true;
      } else {
        hasMore = false;
      }
      offset = size;
      SmsHelper.completeThreadInfoCanonicalAdressReference(threadList, canonicalAdressesList, nativeContacts,
          organizationContacts);
    }

    private void loadCall() {
      if (callList != null) {
        callList.clear();
      }
      // Any call load still queued is dropped, since this one reads the call log fresh; the
      // request comment in handleMessage relies on this during start-up.
      mSyncLoadHandler.removeMessages(CHANGE_TYPE_CALL);
      long time = System.currentTimeMillis();
      callList = CallInfoHelper.fixAllCall(HuabanApplication.getAppContext(), dialItemList);
      Logger.e(DataMemory.class.getSimpleName(), "TTTT:fixAllCall:" + (System.currentTimeMillis() - time));
    }

    private void loadNativeContact() {
      if (nativeContacts != null) {
        // The old map is cleared under the lock so getContact never iterates it while it changes;
        // a pending contact load is dropped after this, as this one replaces it.
        synchronized (syncNativeContact) {
          nativeContacts.clear();
        }
      }
      mSyncLoadHandler.removeMessages(CHANGE_TYPE_CONTACT);
      long time = System.currentTimeMillis();
      time = System.currentTimeMillis();
      nativeContacts = SmsHelper.loadContacts(HuabanApplication.getAppContext());
      Logger.e(DataMemory.class.getSimpleName(), "TTT:loadContacts:" + (System.currentTimeMillis() - time)
          + ",nativeContacts.size():" + nativeContacts.size());
    }

    private void loadOrgContact() {
      if (organizationContacts != null) {
        synchronized (syncNativeContact) {
          organizationContacts.clear();
        }
      }
      // Drops a queued org contact load, as this call reloads the same data.
      mSyncLoadHandler.removeMessages(CHANGE_TYPE_ORG_CONTACT);
      organizationContacts = SmsHelper.loadOrgContacts(HuabanApplication.getAppContext());
    }

    private void loadCanonicalAdress() {
      // Drops any queued SMS change load, including when this runs during a contact or org contact
      // load.
      mSyncLoadHandler.removeMessages(CHANGE_TYPE_MESSAGE);
      canonicalAdressesList = SmsHelper.getCanonicalAdressesFromDB(HuabanApplication.getAppContext());
    }

    /**
     * A start of 0 replaces threadList; a later start merges into the existing map. Returns the
     * number of threads fetched, or 0 when the helper returns null.
     */
    private int loadMessage(int start, int count) {
      Map<String, ThreadInfo> tempThreadList = SmsHelper.getThreadsFromDBMultiTime(HuabanApplication.getAppContext(),
          start, count);
      if (start != 0) {
        threadList.putAll(tempThreadList);
      } else {
        threadList = tempThreadList;
      }

      return tempThreadList == null ? 0 : tempThreadList.size();

    }

  }

  /**
   * Same dispatch as SyncLoadHandler, but it only rebuilds the search list and reports step 3 for
   * every load kind.
   */
  private class SearchLoadHandler1 extends Handler {

    public SearchLoadHandler1(Looper pLooper) {
      super(pLooper);
    }

    @Override
    public void handleMessage(Message msg) {
      doInBackground(msg);
    }

    private void doInBackground(Message msg) {
      int type = msg.what;
      int id = msg.arg1;
      switch (type) {
        case CHANGE_TYPE_CONTACT:
        {
          laodSearchBeanList(type);
          this.onPostExecute(type, 3, id);
          break;
        }
        case CHANGE_TYPE_CALL:
        {
          laodSearchBeanList(type);
          this.onPostExecute(type, 3, id);
          break;
        }
        case CHANGE_TYPE_ORG_CONTACT:
        {

          laodSearchBeanList(type);
          this.onPostExecute(type, 3, id);
          break;
        }
        case GETDATA_TYPE_SEARCH:
        {
          laodSearchBeanList(type);
          this.onPostExecute(type, 3, id);
          break;
        }
        case APP_START:
        {
          long time = System.currentTimeMillis();
          laodSearchBeanList(type);
          Logger.e(DataMemory.class.getSimpleName(), "TTT:laodSearchBeanList:" + (System.currentTimeMillis() - time));
          time = System.currentTimeMillis();
          this.onPostExecute(type, 3, id);
          Logger.e(DataMemory.class.getSimpleName(), "TTT:onPostExecute:" + (System.currentTimeMillis() - time));
          break;
        }

      }

    }

    /**
     * Posts the same DATA_LOAD_END message as SyncLoadHandler.onPostExecute.
     */
    private void onPostExecute(int type, int step, int id) {
      Message msg = mSequnceMsgHandler.obtainMessage(DataMemory.DATA_LOAD_END);
      msg.arg1 = type;
      msg.arg2 = step;
      msg.obj = id;
      mSequnceMsgHandler.sendMessage(msg);
    }

  }

  /**
   * Builds a new list in this order: call numbers without a contact, native contacts, then TlmDao
   * beans. Each load kind rebuilds a different part and reuses the cached parts, and the result is
   * published at the end under syncObj in one step.
   */
  private void laodSearchBeanList(int type) {
    long time = System.currentTimeMillis();
    ArrayList<ContactBean> tempSearchBeanList = new ArrayList<ContactBean>();
    List<DialBean> tempDialBeans;
    switch (type) {
      // Contact change: person beans are always rebuilt from nativeContacts, call beans and TlmDao
      // beans only when empty, and contactList is refreshed.
      case CHANGE_TYPE_CONTACT:
        if (callBeanList == null || callBeanList.size() == 0) {
          if (callList != null && callList.size() > 0) {
            tempDialBeans = new ArrayList<DialBean>(callList.values());
          } else {
            tempDialBeans = new ArrayList<DialBean>();
          }
          callBeanList = compactContactBean(tempDialBeans);
        }
        tempSearchBeanList.addAll(callBeanList);

        List<NativeContact> contacts = new ArrayList<NativeContact>();
        if (nativeContacts != null) {
          for (List<NativeContact> temp : nativeContacts.values()) {
            contacts.addAll(temp);
          }
        }
        personContactBeanList = convertNC2CB(contacts);
        tempSearchBeanList.addAll(personContactBeanList);
        if (contactBeanList == null || contactBeanList.size() == 0) {
          contactBeanList = TlmDao.getInstance(HuabanApplication.getAppContext()).getContactBeans();

        }
        tempSearchBeanList.addAll(contactBeanList);
        comContact();
        break;
      // Org change: TlmDao is always queried, but an empty or null result keeps the previous
      // contactBeanList; contactList is not rebuilt.
      case CHANGE_TYPE_ORG_CONTACT:
        if (callBeanList == null || callBeanList.size() == 0) {
          if (callList != null && callList.size() > 0) {
            tempDialBeans = new ArrayList<DialBean>(callList.values());
          } else {
            tempDialBeans = new ArrayList<DialBean>();
          }
          callBeanList = compactContactBean(tempDialBeans);
        }
        tempSearchBeanList.addAll(callBeanList);
        if (personContactBeanList == null || personContactBeanList.size() == 0) {
          contacts = new ArrayList<NativeContact>();
          if (nativeContacts != null) {
            for (List<NativeContact> temp : nativeContacts.values()) {
              contacts.addAll(temp);
            }
          }
          personContactBeanList = convertNC2CB(contacts);
        }
        tempSearchBeanList.addAll(personContactBeanList);
        List<ContactBean> tempContactBeanList = TlmDao.getInstance(HuabanApplication.getAppContext())
            .getContactBeans();
        if (tempContactBeanList != null && tempContactBeanList.size() > 0) {
          contactBeanList = tempContactBeanList;
        }
        tempSearchBeanList.addAll(contactBeanList);

        break;
      // Call change: call beans are always rebuilt from callList; other parts are reused unless
      // empty.
      case CHANGE_TYPE_CALL:
        if (callList != null && callList.size() > 0) {
          tempDialBeans = new ArrayList<DialBean>(callList.values());
        } else {
          tempDialBeans = new ArrayList<DialBean>();
        }
        callBeanList = compactContactBean(tempDialBeans);
        tempSearchBeanList.addAll(callBeanList);
        if (personContactBeanList == null || personContactBeanList.size() == 0) {
          contacts = new ArrayList<NativeContact>();
          if (nativeContacts != null) {
            for (List<NativeContact> temp : nativeContacts.values()) {
              contacts.addAll(temp);
            }
          }
          personContactBeanList = convertNC2CB(contacts);
        }
        tempSearchBeanList.addAll(personContactBeanList);
        if (contactBeanList == null || contactBeanList.size() == 0) {
          contactBeanList = TlmDao.getInstance(HuabanApplication.getAppContext()).getContactBeans();
        }
        tempSearchBeanList.addAll(contactBeanList);
        break;
      // Search request: every part is reused and rebuilt only when empty.
      case GETDATA_TYPE_SEARCH:
        if (callBeanList == null || callBeanList.size() == 0) {
          if (callList != null && callList.size() > 0) {
            tempDialBeans = new ArrayList<DialBean>(callList.values());
          } else {
            tempDialBeans = new ArrayList<DialBean>();
          }
          callBeanList = compactContactBean(tempDialBeans);
        }
        tempSearchBeanList.addAll(callBeanList);
        if (personContactBeanList == null || personContactBeanList.size() == 0) {
          contacts = new ArrayList<NativeContact>();
          if (nativeContacts != null) {
            for (List<NativeContact> temp : nativeContacts.values()) {
              contacts.addAll(temp);
            }
          }
          personContactBeanList = convertNC2CB(contacts);
        }
        tempSearchBeanList.addAll(personContactBeanList);
        if (contactBeanList == null || contactBeanList.size() == 0) {
          contactBeanList = TlmDao.getInstance(HuabanApplication.getAppContext()).getContactBeans();
        }
        tempSearchBeanList.addAll(contactBeanList);
        break;
      // Start-up: every part is rebuilt, then contactList.
      case APP_START:
        if (callList != null && callList.size() > 0) {
          tempDialBeans = new ArrayList<DialBean>(callList.values());
        } else {
          tempDialBeans = new ArrayList<DialBean>();
        }
        Logger.e(DataMemory.class.getSimpleName(), "TTT:laodSearchBeanList_1:" + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
        callBeanList = compactContactBean(tempDialBeans);
        tempSearchBeanList.addAll(callBeanList);
        Logger.e(DataMemory.class.getSimpleName(), "TTT:laodSearchBeanList_2:" + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
        contacts = new ArrayList<NativeContact>();
        if (nativeContacts != null) {
          for (List<NativeContact> temp : nativeContacts.values()) {
            contacts.addAll(temp);
          }
        }
        personContactBeanList = convertNC2CB(contacts);
        tempSearchBeanList.addAll(personContactBeanList);
        Logger.e(DataMemory.class.getSimpleName(), "TTT:laodSearchBeanList_3:" + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
        contactBeanList = TlmDao.getInstance(HuabanApplication.getAppContext()).getContactBeans();
        Logger.e(DataMemory.class.getSimpleName(), "TTT:laodSearchBeanList_4:" + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
        tempSearchBeanList.addAll(contactBeanList);
        Logger.e(DataMemory.class.getSimpleName(), "TTT:laodSearchBeanList_5:" + (System.currentTimeMillis() - time));
        comContact();
        break;
    }

    // Clearing and refilling under syncObj means getSearchBeanList and the search callbacks never
    // see a half-built list.
    synchronized (syncObj) {
      searchBeanList.clear();
      searchBeanList.addAll(tempSearchBeanList);
    }

  }

  /**
   * Builds one ContactInfo per person bean. Phones come from the "|"-joined string, so "A|B"
   * becomes two one-element arrays {A} and {B}. If sorting throws, the error is logged and the
   * list is kept in bean order.
   */
  private void comContact() {
    ArrayList<ContactInfo> tempContactList = new ArrayList<ContactInfo>();
    for (ContactBean bean : personContactBeanList) {
      ContactInfo contactInfo = new ContactInfo();
      contactInfo.setContact_id(bean.getContact_id());
      contactInfo.setRaw_contact_id(bean.getRaw_contact_id());
      String contactName = bean.getName();
      contactInfo.setName(contactName);
      if (contactName != null) {
        // Holds the first character of the name as a string, or the empty string when the name is
        // null.
        contactInfo.chineseChar = contactName.charAt(0) + "";
      } else {
        contactInfo.chineseChar = "";
      }
      String[] phoneArr = bean.getPhoneses().split("\\|");
      ArrayList<String[]> strings = new ArrayList<String[]>();
      for (String phone : phoneArr) {
        strings.add(new String[]{phone});
      }
      contactInfo.setPhones(strings);
      contactInfo.chinesePinYin = bean.getChineseChar();
      tempContactList.add(contactInfo);
    }
    ContactComparator comparator = new ContactComparator();
    try {
      Collections.sort(tempContactList, comparator);
    } catch (Exception e) {
      HuabanLog.e(DataMemory.class.getSimpleName(), e.getMessage());
    }
    // Refills the existing list rather than replacing it, so callers holding getContactList keep a
    // live view.
    contactList.clear();
    contactList.addAll(tempContactList);
  }

  /**
   * Returns a copy made under syncObj; changes to it do not reach the cache.
   */
  public List<ContactBean> getSearchBeanList() {
    List<ContactBean> tempData = new ArrayList<ContactBean>();
    synchronized (syncObj) {
      tempData.addAll(searchBeanList);
    }
    return tempData;
  }

  /**
   * 筛选出需要拨打的唯一电话号码
   */
  private List<ContactBean> compactContactBean(Collection<DialBean> pThreadInfos) {
    List<ContactBean> result = new ArrayList<ContactBean>();
    if (pThreadInfos != null && pThreadInfos.size() > 0) {
      for (DialBean tempDialBean : pThreadInfos) {

        if (tempDialBean.getContact() == null || tempDialBean.getContact().getType() == 1) {
          ContactBean tempContactBean = new ContactBean();
          tempContactBean.setContact_id("-1");
          tempContactBean.setType("-1");
          tempContactBean.setPhoneses(tempDialBean.getPhone());
          tempContactBean.nameArrs = new String[]{};
          tempContactBean.namePY = new String[]{};
          result.add(tempContactBean);
        }

      }
    }

    return result;
  }

  /**
   * 将nativeContacts转换成contactbean
   */
  private ArrayList<ContactBean> convertNC2CB(Collection<NativeContact> contacts) {
    ArrayList<ContactBean> result;
    if (contacts != null) {
      HashMap<Long, ContactBean> resultMap = new HashMap<Long, ContactBean>();
      HashMap<Long, StringBuilder> phones = new HashMap<Long, StringBuilder>();
      for (NativeContact contact : contacts) {
        ContactBean contactBean = resultMap.get(contact.getId());
        StringBuilder phone = phones.get(contact.getId());
        // Each append ends with "|", so ids 7→A and 7→B build "A|B|".
        if (contactBean != null) {
          phone.append(contact.getMobile() + "|");
        } else {
          contactBean = new ContactBean();
          contactBean.setContact_id(String.valueOf(contact.getId()));
          contactBean.setRaw_contact_id(String.valueOf(contact.getRaw_id()));
          contactBean.setName(contact.getName());
          contactBean.setChineseChar(ChineseToPinyin.getPinYin(contact.getName()));
          contactBean.setChinesePY(ChineseToPinyin.getPinYinHeadChar(contact.getName()));
          contactBean.setNamePYNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChinesePY()));
          contactBean.setNamePinYinNum(ChineseToPinyin.getNumFromPinYin(contactBean.getChineseChar()));
          contactBean.setType("PERSON");
          contactBean.namePY = ChineseToPinyin.getPinYinArr(contactBean.getName());
          contactBean.nameArrs = ChineseToPinyin.getPinYinNumberArr(contactBean.namePY);
          StringBuilder phone1 = new StringBuilder();
          phone1.append(contact.getMobile() + "|");
          resultMap.put(contact.getId(), contactBean);
          phones.put(contact.getId(), phone1);
        }
      }
      result = new ArrayList<ContactBean>(resultMap.values());
      for (ContactBean bean : result) {
        String tempPhoneStr = phones.get(Long.valueOf(bean.getContact_id())).toString();
        // Every builder ends in "|", so the last "|" is the trailing one: "A|B|" gives phoneses
        // "A|B" and showPhone "A|B".
        int index = tempPhoneStr.lastIndexOf("|");
        if (index < 0) {
          bean.setShowPhone(tempPhoneStr);
          bean.setPhoneses(tempPhoneStr);
        } else {
          bean.setShowPhone(tempPhoneStr.substring(0, index));
          bean.setPhoneses(tempPhoneStr.substring(0, tempPhoneStr.length() - 1));
        }
      }
    } else {
      result = new ArrayList<ContactBean>();
    }
    return result;
  }

  /**
   * The old entry is removed by equals and the new one is added at the end, so the list is not
   * sorted again.
   */
  public void replaceContactList(ContactInfo oldContactInfo, ContactInfo newContactInfo) {
    HuabanLog.e("contactList", "replace.size==" + contactList.size());
    if (contactList != null) {
      if (oldContactInfo != null) {
        contactList.remove(oldContactInfo);
      }
      contactList.add(newContactInfo);
    }
  }

  /**
   * 根据电话获取名称和登录类型
   */
  public HuabanCalls getContact(String pNumber) {
    HuabanCalls calls = new HuabanCalls();
    if (TextUtils.isEmpty(pNumber)) {
      HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.getContact pNumber is null");
      Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.getContact pNumber is null");
      calls.name = "未知号码";
      calls.number = pNumber;
      calls.person_type = -1;
    } else if ("1".equals(pNumber) || "2".equals(pNumber)) {
      HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.getContact pNumber is null");
      Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.getContact pNumber is null");
      calls.name = "未知号码";
      calls.number = pNumber;
      calls.person_type = -1;
    } else {
      String number = SmsHelper.mobilePattern(pNumber);
      calls.number = pNumber;
      NativeContact contact = null;
      try {
        List<NativeContact> result = null;
        if (organizationContacts != null) {
          synchronized (syncNativeContact) {
            for (Map.Entry<String, List<NativeContact>> tempEntry : organizationContacts.entrySet()) {
              if (BeanUtils.isCompact(number, tempEntry.getKey())) {
                result = tempEntry.getValue();
                break;
              }
            }
          }
          // Only the first contact in the matching list is used.
          if (result != null && result.size() > 0) {
            contact = result.get(0);
            calls.person_type = 0;
          }
        }
        if (contact != null) {
          calls.name = contact.getName();
          calls.phonetype = contact.getPhonetype();
        } else if (nativeContacts != null) {
          synchronized (syncNativeContact) {
            for (Map.Entry<String, List<NativeContact>> tempEntry : nativeContacts.entrySet()) {
              if (BeanUtils.isCompact(number, tempEntry.getKey())) {
                result = tempEntry.getValue();
                break;
              }
            }
          }
          if (result != null && result.size() > 0) {
            contact = result.get(0);
          }
          if (contact != null) {
            calls.name = contact.getName();
            calls.person_type = 1;
          }
        }
      } catch (Exception e) {
        Logger.e("HUBAN_SMS", e);
      }

      HuabanLog.i(PhoneUtils.class.getSimpleName(),
          "DataMemory.getContact pNumber:" + pNumber + " ,result :" + calls);
      Logger.i(PhoneUtils.class.getSimpleName(),
          "DataMemory.getContact pNumber:" + pNumber + " ,result :" + calls);
    }
    return calls;
  }

  /**
   * Returns nothing; the result goes out through the static BaseSimpleActivity.calls and a
   * changemp_edit broadcast. Empty, "1" and "2" numbers are broadcast at once as unknown. Other
   * numbers are queried on a new thread and broadcast only when the contact type is not 1 and the
   * name is not empty.
   */
  public void getContact1(final String pNumber) {
    if (TextUtils.isEmpty(pNumber)) {
      HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.getContact2 pNumber is null");
      Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.getContact2 pNumber is null");
      HuabanCalls calls = new HuabanCalls();
      calls.name = "未知号码";
      calls.number = pNumber;
      calls.person_type = -1;
      BaseSimpleActivity.calls = calls;
      HuabanApplication.getAppContext().sendBroadcast(new Intent(BaseSimpleActivity.changemp_edit));
    } else if ("1".equals(pNumber) || "2".equals(pNumber)) {
      HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.getContact2 pNumber is null");
      Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.getContact2 pNumber is null");
      HuabanCalls calls = new HuabanCalls();
      calls.name = "未知号码";
      calls.number = pNumber;
      calls.person_type = -1;
      BaseSimpleActivity.calls = calls;
      HuabanApplication.getAppContext().sendBroadcast(new Intent(BaseSimpleActivity.changemp_edit));
    } else {
      new Thread() {
        @Override
        public void run() {
          String number = SmsHelper.mobilePattern(pNumber);
          // Each openDatabase is paired with the closeDatabase in finally, so the DatabaseManager
          // counter stays balanced even when the query or logging throws.
          SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
          try {
            NativeContact contact = SmsHelper.queryNativeContactByNumber(HuabanApplication.getAppContext(), number, db);
            HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.getContact2 pNumber:" + pNumber + ",contact:" +
                contact.getName() + "," + number + " contact.type" + contact.getType());
            Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.getContact2 pNumber:" + pNumber + ",contact:" +
                contact.getName() + "," + number + " contact.type" + contact.getType());
            if (contact.getType() != 1) {
              HuabanCalls calls = new HuabanCalls();
              calls.phonetype = contact.getPhonetype();
              calls.number = number;
              calls.name = contact.getName();
              if (!TextUtils.isEmpty(calls.name)) {
                BaseSimpleActivity.calls = calls;
                HuabanApplication.getAppContext().sendBroadcast(new Intent(BaseSimpleActivity.changemp_edit));
              }
            }
          } catch (Exception e) {
            Logger.e("HUBAN_SMS", e);
          } finally {
            DatabaseManager.getInstance().closeDatabase();
          }

        }
      }.start();

    }
  }

  /**
   * Sorts a copy of dialItemList newest first by dial time and returns the phone of the first item
   * whose type is 2 or 4. Returns null when there is no such item or when an exception occurs.
   */
  public String getLastCall() {
    String result = null;
    try {
      if (dialItemList != null) {
        List<DialItem> tempData = new ArrayList<DialItem>(dialItemList.values());
        Collections.sort(tempData, new Comparator<DialItem>() {

          @Override
          public int compare(DialItem object1, DialItem object2) {
            // Descending order: a dial time of 200 sorts before 100. Comparing instead of
            // subtracting avoids narrowing a long difference to int.
            return object1.getDialTimer() > object2.getDialTimer() ? -1 : object1.getDialTimer() < object2
                .getDialTimer() ? 1 : 0;
          }
        });
        for (DialItem bean : tempData) {
          HuabanLog.i(PhoneUtils.class.getSimpleName(),
              "DataMemory.getLastCall callList!=null: bean  :" + bean.toString());
          if (bean.getType() == 2 || bean.getType() == 4) {
            result = bean.getPhone();
            break;
          }
        }
        HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.getLastCall callList!=null: result :" + result);
        Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.getLastCall callList!=null: result :" + result);

      } else {
        HuabanLog.i(PhoneUtils.class.getSimpleName(), "DataMemory.getLastCall callList==null");
        Logger.i(PhoneUtils.class.getSimpleName(), "DataMemory.getLastCall callList==null");

      }
    } catch (Exception e) {
      Logger.e("HUBAN_SMS", e);
      result = null;
    }

    return result;
  }


}
