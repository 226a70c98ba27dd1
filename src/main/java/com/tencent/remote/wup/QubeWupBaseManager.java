/*
 * Sends WUP request packets to a proxy picked from a cached per-APN list and handles the replies,
 * while also running its own GUID login and IP-list requests. Callers use requestWupWithCallback
 * or requestWup; these build a WupRequest that submitRequestInternal numbers, stamps with the
 * current GUID and proxy address, and hands to a WupTaskManager, and the task reports back through
 * the WupRequestCallback methods. Replies with model type 1000 are used here: the login reply
 * stores the GUID and the IP-list reply rewrites the proxy lists. Other replies go to the
 * WupManagerApi when one is set. Timeouts travel as handler messages, and startup or stopWup must
 * run first because they set the context and timeout handler that later calls use.
 */
package com.tencent.remote.wup;

import OPT.IPListRsp;
import OPT.JoinIPInfo;
import OPT.LoginRsp;
import OPT.UserInfo;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.qq.a.a.e;
import com.qq.taf.jce.JceStruct;
import com.tencent.remote.wup.callback.WupCallback;
import com.tencent.remote.wup.crypto.LogUtil;
import com.tencent.remote.wup.crypto.Log2;
import com.tencent.remote.wup.crypto.NetUtil;
import com.tencent.remote.wup.crypto.ProxyUtil;
import com.tencent.remote.wup.crypto.StorageUtil;
import com.tencent.remote.wup.crypto.StringUtil;
import com.tencent.remote.wup.crypto.WupConfig;
import com.tencent.remote.wup.task.WupRequest;
import com.tencent.remote.wup.task.WupRequestCallback;
import com.tencent.remote.wup.task.WupTask;
import com.tencent.remote.wup.task.WupTaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class QubeWupBaseManager
implements Handler.Callback, WupRequestCallback
{
  /**
   * When set, or when the helper's wupEnv is 1, every request goes to the test URL instead of the
   * cached proxy list.
   */
  private static boolean testMode;
  private static String testProxyUrl;
  private static WupHelper wupHelper;
  /**
   * Static, so ids are shared by all instances. Accepted submissions count up from 101, and
   * callers such as requestByType treat a positive id as "queued".
   */
  protected static int requestIdCounter;
  /**
   * Rejected submissions count down from -101, so their ids stay apart from the positive ids of
   * queued requests.
   */
  protected static int failedRequestIdCounter;
  private Handler timeoutHandler;
  protected WupTaskManager wupTaskManager;
  /**
   * Where getWupProxyAddress starts scanning the current APN's proxy list. countServiceError moves
   * it forward, and a network type change or a type 1 IP entry resets it to 0.
   */
  protected int proxyIndex;
  /**
   * Monitor for the async-request error counting in countServiceError and for setProxyIndex.
   */
  private final Integer proxyIndexLock;
  /**
   * Counts -3/-5 failures of async requests while a proxy is enabled. The third such failure
   * advances proxyIndex and resets this to 0.
   */
  private Integer serviceErrorCount;
  WupManagerApi managerApi;
  private QubeWupBaseManager$WupBroadcastReceiver netChangeReceiver;
  Context context;
  /**
   * The sync-request counterpart of proxyIndex, advanced by switchProxyOnError.
   */
  protected int wupProxyIndex;
  private int responseErrorCount;
  /**
   * Zero-length array used only as a monitor, here for the sync-request counters in
   * switchProxyOnError.
   */
  private byte[] guidLock;
  private static String defaultProxyAddress;
  private HandlerThread timeoutThread;
  private Handler callbackHandler;
  private HandlerThread callbackThread;
  /**
   * Holds the GUID, the per-APN proxy lists and the fail count, loaded from and saved to storage
   * through the context.
   */
  private WupInfoCache wupInfoCache;
  /**
   * Set while a GUID login (operType 1000) is in flight. Cleared by notifyRequestData or
   * notifyRequestError.
   */
  private boolean guidRequesting;
  private boolean ipListRequesting;
  /**
   * Cleared by stopWup, which stops requestGuidIfNeeded from sending logins. doLogin does not
   * check it.
   */
  private boolean manageGuid;
  /**
   * Limits how many extra delayed checks onDelayedGuidCheck schedules while storage stays unready.
   */
  private int sdRetryCount;
  boolean screenOn;
  /**
   * Starts at construction time, so isNetChangeOk refuses changes in the first 2 seconds after
   * construction.
   */
  private long lastNetChangeTime;
  
  static
  {
    QubeWupBaseManager.testMode = WupConfig.defaultTestMode;
    QubeWupBaseManager.wupHelper = null;
    QubeWupBaseManager.testProxyUrl = "http://203.0.113.10:55555";
    QubeWupBaseManager.defaultProxyAddress = "203.0.113.11:18002";
    QubeWupBaseManager.requestIdCounter = 100;
    QubeWupBaseManager.failedRequestIdCounter = -100;
  }
  
  /**
   * Only stores the API and sets defaults. context and timeoutHandler stay null until startup or
   * stopWup runs.
   */
  public QubeWupBaseManager(WupManagerApi managerApi)
  {
    this.wupTaskManager = null;
    this.proxyIndex = 0;
    this.proxyIndexLock = Integer.valueOf(0);
    this.serviceErrorCount = Integer.valueOf(0);
    this.wupProxyIndex = 0;
    this.responseErrorCount = 0;
    this.guidLock = new byte[0];
    this.timeoutThread = null;
    this.callbackHandler = null;
    this.callbackThread = null;
    this.wupInfoCache = new WupInfoCache();
    this.guidRequesting = false;
    this.ipListRequesting = false;
    this.manageGuid = true;
    this.sdRetryCount = 0;
    this.screenOn = true;
    this.lastNetChangeTime = System.currentTimeMillis();
    this.managerApi = managerApi;
  }
  
  public static void setDebugMode(boolean enable)
  {
    WupConfig.debugMode = enable;
  }
  
  public static void setTestMode(boolean test)
  {
    testMode = test;
  }
  
  /**
   * Order matters: startupBaseWup sets the context and timeoutHandler that syncWupInfo and
   * checkGuid (through scheduleDelayedGuidCheck) depend on.
   */
  public final synchronized void startup(Context context)
  {
    Log2.i("QubeWupBaseManager", "starup");
    this.manageGuid = true;
    startupBaseWup(context);
    syncWupInfo();
    checkGuid();
    Log2.i("QubeWupBaseManager", "starup-> end");
  }
  
  /**
   * Runs the same setup as startup but turns off GUID management and skips the sync and GUID
   * check, so only requests passed in by callers are sent.
   */
  public final synchronized void stopWup(Context context)
  {
    this.manageGuid = false;
    startupBaseWup(context);
  }
  
  /**
   * Loads the cache before the timeout handler is built, so the GUID read by later steps comes
   * from storage.
   */
  private void initWupBasicInfo(Context context)
  {
    this.context = context;
    Log2.init(context);
    
    this.wupInfoCache.load(this.context);
    Log2.d("QubeWupBaseManager", "initWupBasicInfo -> mQubeWupInfo load finish : guid " + StringUtil.toHexString(this.wupInfoCache.getGuidBytes()));
    
    initTimeoutHandler();
  }
  
  private void startupBaseWup(Context context)
  {
    initWupBasicInfo(context);
    Log2.d("QubeWupBaseManager", "startupBaseWup -> -----WUP preLoad------");
    // Keeps repeated startup or stopWup calls from registering a second receiver. The context is
    // still replaced on each call.
    if (this.netChangeReceiver == null)
    {
      this.netChangeReceiver = new QubeWupBaseManager$WupBroadcastReceiver(this);
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      intentFilter.addAction("android.intent.action.SCREEN_ON");
      intentFilter.addAction("android.intent.action.SCREEN_OFF");
      this.context.registerReceiver(this.netChangeReceiver, intentFilter);
    }
  }
  
  /**
   * Created on first use and shared by all instances through the static field.
   */
  private static WupHelper getWupHelper()
  {
    if (QubeWupBaseManager.wupHelper == null) {
      QubeWupBaseManager.wupHelper = new WupHelper();
    }
    return QubeWupBaseManager.wupHelper;
  }
  
  /**
   * Safe to call repeatedly: the thread starts once, and the handler is made only when getLooper
   * returns a looper. Passing this as the callback routes its messages to handleMessage on this
   * thread.
   */
  private synchronized void initTimeoutHandler()
  {
    if (this.timeoutThread == null)
    {
      this.timeoutThread = new HandlerThread("QubeWupBaseManager");
      this.timeoutThread.start();
    }
    if (this.timeoutHandler == null)
    {
      Looper looper = this.timeoutThread.getLooper();
      if (looper != null)
      {
        Log2.d("QubeWupBaseManager", "-----initTimeoutHandler------");
        this.timeoutHandler = new Handler(looper, this);
      }
    }
  }
  
  private void unregisterNetReceiver()
  {
    if (this.netChangeReceiver != null)
    {
      this.context.unregisterReceiver(this.netChangeReceiver);
      this.netChangeReceiver = null;
    }
  }
  
  /**
   * The receiver is unregistered while context is still set, and the info is synced before the
   * cache is cleared, so the current GUID is written out first. Afterwards context and both
   * handlers are null until startup or stopWup runs again.
   */
  public final synchronized void release()
  {
    LogUtil.log(100, "QubeWupBaseManager", " release () 释放资源");
    unregisterNetReceiver();
    syncWupInfo();
    this.wupInfoCache.clear();
    if (this.wupTaskManager != null)
    {
      this.wupTaskManager.cancelAll();
      this.wupTaskManager = null;
    }
    if (this.timeoutThread != null)
    {
      Looper looper = this.timeoutThread.getLooper();
      // quit discards any timeout or delayed-GUID messages still queued.
      if (looper != null) {
        looper.quit();
      }
      this.timeoutThread = null;
    }
    if (this.timeoutHandler != null) {
      this.timeoutHandler = null;
    }
    if (this.callbackThread != null)
    {
      this.callbackThread.quit();
      this.callbackThread = null;
    }
    this.callbackHandler = null;
    if (this.context != null) {
      this.context = null;
    }
  }
  
  private void setProxyIndex(int index)
  {
    synchronized (this.proxyIndexLock)
    {
      this.proxyIndex = index;
      return;
    }
  }
  
  /**
   * Sync-request version of countServiceError. With a proxy enabled, the third -3/-5 failure
   * advances wupProxyIndex and resets responseErrorCount. For example, counts go 0→1, 1→2, then 2
   * triggers the switch.
   */
  private void switchProxyOnError(int modelType, int operType)
  {
    LogUtil.log(100, "QubeWupBaseManager", " onWupServiceRspCodeErr -- " + modelType + " : " + operType);
    synchronized (this.guidLock)
    {
      if ((this.context != null) && (ProxyUtil.isProxyEnabled(this.context))) {
        if (this.responseErrorCount >= 2)
        {
          LogUtil.log("QubeWupBaseManager", "  onWupSocketServiceRspCodeErr -- 更换ip 计数清空");
          this.wupProxyIndex += 1;
          Log2.w("QubeWupBaseManager", "onWupSocketServiceRspCodeErr mProxyIndex = " + this.wupProxyIndex);
          this.responseErrorCount = 0;
        }
        else
        {
          LogUtil.log("QubeWupBaseManager", "  onWupSocketServiceRspCodeErr --错误次数+1");
          this.responseErrorCount += 1;
        }
      }
    }
  }
  
  /**
   * Picks the list for the APN index NetUtil reports now, so the same call can return different
   * lists after a network change.
   */
  private List getProxyList()
  {
    return this.wupInfoCache.getProxyList(NetUtil.getApnIndex());
  }
  
  private static boolean useTestProxy()
  {
    LogUtil.log(100, "QubeWupBaseManager", "====getWupProxyAddress -> current servant Testmode = " + testMode + "  mWupEnv = " + getWupHelper().wupEnv);
    
    return (testMode) || (getWupHelper().wupEnv == 1);
  }
  
  /**
   * Test mode always uses the test URL. Otherwise the list is scanned from proxyIndex for the
   * first entry that converts, and proxyIndex moves to it. The fixed address is used when nothing
   * converts. The setting qfilemanager.wup.url (a system property), when set, stands in for the
   * test URL and the fixed address.
   */
  private String getWupProxyAddress()
  {
    String address;
    if (useTestProxy())
    {
      address = System.getProperty("qfilemanager.wup.url", testProxyUrl);
    }
    else
    {
      List proxyList = getProxyList();
      // Scans only when proxyIndex is inside the list. For example, with 3 entries and proxyIndex
      // 1, entries 1 and 2 are tried; if entry 1 is null or fails conversion and entry 2 converts,
      // proxyIndex becomes 2.
      if ((proxyList != null) && (proxyList.size() != 0) && (this.proxyIndex < proxyList.size()))
      {
        LogUtil.log(100, "QubeWupBaseManager", "====getWupProxyAddress -> proxyList.size() " + proxyList.size());
        for (int index = this.proxyIndex; index < proxyList.size(); index++)
        {
          String proxy = (String)proxyList.get(index);
          if (proxy != null)
          {
            address = ProxyUtil.convertProxyUrl(proxy);
            if (address != null)
            {
              if (index != this.proxyIndex) {
                setProxyIndex(index);
              }
              return address;
            }
          }
        }
        // No entry from proxyIndex onward converted, so the fallback is used and proxyIndex stays
        // where it was.
        address = System.getProperty("qfilemanager.wup.url", "http://proxy.example:8080");
      }
      else
      {
        // Reached when proxyIndex has moved past the end of a non-empty list, for example after
        // repeated countServiceError advances. The list is emptied and saved, and
        // handleConnectivityChange treats an empty list as a reason to request a new one.
        if ((proxyList != null) && (!proxyList.isEmpty()))
        {
          proxyList.clear();
          this.wupInfoCache.saveIpCache(this.context);
        }
        address = System.getProperty("qfilemanager.wup.url", "http://proxy.example:8080");
      }
    }
    return address;
  }
  
  /**
   * A fail count of 10 or more makes buildRequestByType send requestAll as false in the IP-list
   * request.
   */
  private boolean isErrorLimitReached()
  {
    return this.wupInfoCache.getFailCount() > 9;
  }
  
  /**
   * Pre-increment: the first call returns 101.
   */
  private static int nextRequestId()
  {
    int requestId = requestIdCounter + 1;
    requestIdCounter = requestId;
    return requestId;
  }
  
  private static int rollbackRequestId()
  {
    int requestId = failedRequestIdCounter - 1;
    failedRequestIdCounter = requestId;
    return requestId;
  }
  
  private WupTask getTaskById(int requestId)
  {
    if (this.wupTaskManager != null) {
      return this.wupTaskManager.getTask(requestId);
    }
    return null;
  }
  
  /**
   * Throttle: returns true only when connected and more than 2 seconds have passed since the last
   * accepted change, and only then restarts the window. For example, with changes at 0 s, 1.5 s
   * and 2.5 s, the one at 1.5 s is refused and the one at 2.5 s accepted. A clock set back by more
   * than 2 seconds also passes.
   */
  private boolean isNetChangeOk()
  {
    boolean changeOk = false;
    if (!NetUtil.isConnected()) {
      return false;
    }
    long elapsed = System.currentTimeMillis() - this.lastNetChangeTime;
    if ((elapsed > 2000L) || ((elapsed < 0L) && (elapsed < -2000L))) {
      changeOk = true;
    }
    if (changeOk) {
      this.lastNetChangeTime = System.currentTimeMillis();
    }
    Log2.d("QubeWupBaseManager", "isNetStateChangeOk -> " + changeOk);
    return changeOk;
  }
  
  /**
   * Only network type 4 is compared. A missing saved BSSID counts as changed. The saved value is
   * written by processIpInfoList after a successful IP-list save.
   */
  private boolean isWifiBssidChanged()
  {
    if (NetUtil.getNetworkType() != 4)
    {
      Log2.w("QubeWupBaseManager", "isWifiBSSIDInfoChanged -> net is not wifi");
      LogUtil.log("QubeWupBaseManager", " isWifiBSSIDInfoChanged -> net is not wifi");
      return false;
    }
    String currentBssid = NetUtil.getWifiBssid(this.context);
    String lastBssid = WupIpStore.getLastBssid(this.context);
    Log2.d("QubeWupBaseManager", "isWifiBSSIDInfoChanged ->curBssid = " + currentBssid + "  last bssid = " + lastBssid);
    LogUtil.log("QubeWupBaseManager", "isWifiBSSIDInfoChanged ->curBssid = " + currentBssid + "  last bssid = " + lastBssid);
    return (StringUtil.isEmpty(lastBssid)) || (!lastBssid.equals(currentBssid));
  }
  
  /**
   * With the screen off nothing happens. A BSSID change bypasses the 2-second throttle, and
   * isNetChangeOk then isn't called, so its window isn't restarted. Synchronized on this, the same
   * monitor as request submission.
   */
  public final synchronized boolean onConnectivityChanged(int newNetType, int oldNetType)
  {
    if (!this.screenOn)
    {
      Log2.w("QubeWupBaseManager", "onConnectivityChanged: screen off ! cancel ");
    }
    else
    {
      boolean bssidChanged = isWifiBssidChanged();
      Log2.i("QubeWupBaseManager", "onConnectivityChanged: isWifiBSSIDInfoChanged = " + bssidChanged);
      if ((!bssidChanged) && (!isNetChangeOk()))
      {
        Log2.w("QubeWupBaseManager", "onConnectivityChanged: net change time is not ok");
      }
      else
      {
        Log2.w("QubeWupBaseManager", "onConnectivityChanged: net is connected");
        handleConnectivityChange(newNetType, oldNetType, bssidChanged);
      }
      if (newNetType != oldNetType) {
        getProxyList();
      }
    }
    return false;
  }
  
  private synchronized int submitRequest(WupRequest request)
  {
    return submitRequestInternal(false, request);
  }
  
  /**
   * The id is assigned before the WupTask is built so later callbacks and timeout messages can
   * find the task by it. The guid set here overrides any set by the builder, and the proxy address
   * is resolved once per request. Any exception here yields a negative id from rollbackRequestId.
   */
  private synchronized int submitRequestInternal(boolean sync, WupRequest request)
  {
    int requestId;
    try
    {
      if (request != null)
      {
        requestId = nextRequestId();
        request.requestId = requestId;
        request.guid = getGuidBytes();
        request.sending = true;
        
        WupTask task = new WupTask(this.context, request, this, getWupProxyAddress());
        // Created lazily; release cancels all tasks and drops it.
        if (this.wupTaskManager == null) {
          this.wupTaskManager = new WupTaskManager();
        }
        this.wupTaskManager.addTask(task);
      }
      else
      {
        requestId = rollbackRequestId();
      }
    }
    catch (Exception exception)
    {
      requestId = rollbackRequestId();
      exception.printStackTrace();
      LogUtil.log(100, "QubeWupBaseManager", "requestWup -> Exception：msg =  " + exception.getMessage());
    }
    return requestId;
  }
  
  /**
   * Internal requests (model type 1000) are not reported to the API. Only their in-flight flag is
   * cleared, so the same type can be requested again.
   */
  private void notifyRequestError(WupRequest request, int errorCode, String description)
  {
    if (request == null)
    {
      Log2.d("QubeWupBaseManager", "onReceivedError   -> res data is empty");
      LogUtil.log(100, "QubeWupBaseManager", "onReceivedError   -> res data is empty");
    }
    else
    {
      LogUtil.log(100, "QubeWupBaseManager", "onReceivedError reqID = " + request.requestId + "  modelType = " + request.modelType + " operType = " + request.operType + "   errorCode: " + errorCode + "  description: " + description + " mProxyIndex =" + this.proxyIndex);
      if (request.modelType == 1000)
      {
        setRequestState(request.operType, false);
      }
      else if (this.managerApi != null)
      {
        this.managerApi.onError(request.modelType, request.requestId, request.operType, request.getTag(), request.extraInfo, request.serviceName, errorCode, description);
      }
    }
  }
  
  private void notifyRequestData(WupRequest request, byte[] data)
  {
    if (request == null)
    {
      Log2.d("QubeWupBaseManager", "onReceivedAllData   -> res data is empty");
      LogUtil.log(100, "QubeWupBaseManager", "onReceivedAllData   -> res data is empty ");
    }
    else
    {
      LogUtil.log(100, "QubeWupBaseManager", "onReceivedAllData reqID = " + request.requestId + " modelType = " + request.modelType + " operType = " + request.operType);
      // operType 1000 is the login reply and 1001 the IP-list reply. The flag is cleared after
      // processing for any operType.
      if (request.modelType == 1000)
      {
        int operType = request.operType;
        if (operType == 1000) {
          processLoginRsp(request.requestId, data, request.callback);
        } else if (operType == 1001) {
          processIpListRsp(data);
        }
        setRequestState(request.operType, false);
      }
      else if (this.managerApi != null)
      {
        this.managerApi.onReceive(request.modelType, request.requestId, request.operType, request.getTag(), request.extraInfo, request.serviceName, data);
      }
    }
  }
  
  /**
   * A missing or empty vGUID leaves the stored GUID unchanged, so hasGuid stays false and the next
   * checkGuid sends another login. On success the GUID is saved, the cache is saved and the API
   * receives the new bytes.
   */
  private void processLoginRsp(int requestId, byte[] data, WupCallback callback)
  {
    LogUtil.log("QubeWupBaseManager", "  ====onProcessLoginRsp -- parase guid");
    JceStruct response = WupDataFactory.decodeResponse(data, "stLoginRsp");
    LoginRsp loginRsp = (LoginRsp)response;
    if (response != null) {
      if ((loginRsp != null) && (loginRsp.vGUID != null) && (loginRsp.vGUID.length != 0))
      {
        this.wupInfoCache.setGuid(loginRsp.vGUID, this.context);
        this.wupInfoCache.saveIpCache(this.context);
        if (this.managerApi != null) {
          this.managerApi.setGuid(this.wupInfoCache.getGuidBytes());
        }
        LogUtil.log(100, "QubeWupBaseManager", " ====onProcessLoginRsp  保存guid  " + StringUtil.toHexString(loginRsp.vGUID));
      }
      else
      {
        Log2.w("QubeWupBaseManager", "onWupResponseForNotiyCommand -> REMOTE_MODEL_TYPE_NOTIFY rsp : guid is empty... ");
        LogUtil.log("QubeWupBaseManager", "  onProcessLoginRsp  guid返回为空 ");
      }
    }
    Log2.d("QubeWupBaseManager", "onProcessLoginRsp -> login finish");
  }
  
  private void processIpListRsp(byte[] data)
  {
    LogUtil.log("QubeWupBaseManager", "  onProcessIpList  ");
    Log2.d("QubeWupBaseManager", "onProcessIpList ");
    JceStruct response = WupDataFactory.decodeResponse(data, "stIPListRsp");
    if (response == null)
    {
      LogUtil.log("QubeWupBaseManager", "  onProcessIpList 返回数据为空 ");
      Log2.d("QubeWupBaseManager", "WupBaseManager   :  onProcessIpList 返回数据为空");
    }
    else
    {
      ArrayList ipInfoList = ((IPListRsp)response).vJoinIPInfo;
      if ((ipInfoList != null) && (!ipInfoList.isEmpty()))
      {
        processIpInfoList(ipInfoList);
      }
      else
      {
        LogUtil.log("QubeWupBaseManager", "  onProcessIpList -》 ipInfoList为空");
        Log2.d("QubeWupBaseManager", "WupBaseManager   :  onProcessIpList -》 ipInfoList为空");
      }
    }
  }
  
  /**
   * Type 1 entries replace the APN's list and reset proxyIndex, type 7 entries append, and other
   * types are skipped. Entries apply in list order, so a type 7 before a type 1 for the same APN
   * is overwritten. The update time and BSSID are recorded only when the save succeeds.
   */
  private void processIpInfoList(ArrayList ipInfoList)
  {
    for (JoinIPInfo ipInfo : (ArrayList<JoinIPInfo>)ipInfoList)
    {
      if (ipInfo != null) {
        switch (ipInfo.eIPType)
        {
        case 1: 
          addIpInfo(ipInfo);
          break;
        case 7: 
          updateIpInfo(ipInfo);
          break;
        default: 
          break;
        }
      }
    }
    LogUtil.log("QubeWupBaseManager", "  onProcessIpList 保存ip信息 ");
    if (this.wupInfoCache.saveIpCache(this.context))
    {
      if (this.context != null)
      {
        WupIpStore.setLastUpdateTime(this.context, System.currentTimeMillis());
        // The stored BSSID is what isWifiBssidChanged compares against on later connectivity
        // changes.
        if (NetUtil.getNetworkType() == 4) {
          WupIpStore.setLastBssid(this.context, NetUtil.getWifiBssid(this.context));
        }
      }
      if (this.managerApi != null) {
        getProxyList();
      }
    }
  }
  
  private void addIpInfo(JoinIPInfo ipInfo)
  {
    // Maps the server's APN type to the cache's list index, the same index getProxyList reads
    // through NetUtil.getApnIndex.
    int apnType = WupDataFactory.fromNetworkType(ipInfo.eApnType);
    this.wupInfoCache.setIpList(apnType, ipInfo.vIPList);
    setProxyIndex(0);
  }
  
  private void updateIpInfo(JoinIPInfo ipInfo)
  {
    int apnType = WupDataFactory.fromNetworkType(ipInfo.eApnType);
    this.wupInfoCache.appendIpList(apnType, ipInfo.vIPList);
  }
  
  /**
   * Returns true only when an IP-list request got a positive id. Nothing further is done when the
   * APN index is negative.
   */
  private boolean handleConnectivityChange(int newNetType, int oldNetType, boolean bssidChanged)
  {
    boolean requested = false;
    LogUtil.log("QubeWupBaseManager", "  onConnectivityChanged ");
    if (newNetType != oldNetType) {
      setProxyIndex(0);
    }
    long now = System.currentTimeMillis();
    checkGuid();
    int apnIndex = NetUtil.getApnIndex();
    if (apnIndex < 0)
    {
      Log2.w("QubeWupBaseManager", "onConnectivityChanged: proxyIndex iserr or mIsProxyUpdating");
    }
    else
    {
      Log2.w("QubeWupBaseManager", "onConnectivityChanged: newApn = " + newNetType + "  apn proxy index = " + apnIndex);
      if (this.context != null) {
        WupIpStore.clear(this.context);
      }
      long elapsed = now - 0L;
      boolean isIpTimeOut;
      // A negative interval or one of 30 minutes (1,800,000 ms) or more counts as timed out.
      if (elapsed < 0L) {
        isIpTimeOut = true;
      } else if (elapsed >= 1800000L) {
        isIpTimeOut = true;
      } else {
        isIpTimeOut = false;
      }
      List proxyList = getProxyList();
      Log2.i("QubeWupBaseManager", "onConnectivityChanged -> isIpTimeOut = " + isIpTimeOut + "  apnType = " + newNetType);
      // The cached list is kept only when it is not timed out, not empty and the BSSID is
      // unchanged; any other case requests a new IP list.
      if ((!isIpTimeOut) && (proxyList != null) && (!proxyList.isEmpty()) && (!bssidChanged))
      {
        Log2.i("QubeWupBaseManager", "onConnectivityChanged -> proxylist is alread cache");
      }
      else
      {
        LogUtil.log("QubeWupBaseManager", "  onConnectivityChanged 数据为空，或超时 重新获取ip isIpTimeOut = " + isIpTimeOut);
        if (requestIpList() > 0) {
          requested = true;
        }
      }
    }
    return requested;
  }
  
  private int requestIpList()
  {
    return requestByType(1001, null, null);
  }
  
  /**
   * Returns -1 when a request of this type is in flight or nothing could be built, otherwise the
   * submit id. The flag is set only for a positive id and is cleared when the reply or error
   * arrives, including the -4 timeout path through handleMessage.
   */
  private int requestByType(int operType, UserInfo userInfo, WupCallback callback)
  {
    int requestId = -1;
    if (!isRequestAllowed(operType))
    {
      LogUtil.log(100, "QubeWupBaseManager", "requestWupInfoByType ->  该类型正在请求--取消 operType = " + operType);
    }
    else
    {
      WupRequest request = buildRequestByType(operType, userInfo);
      if (request == null)
      {
        LogUtil.log(100, "QubeWupBaseManager", "requestWupInfoByType -> 请求数据为空 operType =" + operType);
      }
      else
      {
        request.callback = callback;
        requestId = submitRequest(request);
        if (requestId > 0) {
          setRequestState(operType, true);
        }
      }
    }
    return requestId;
  }
  
  /**
   * For operType 1000, userInfo must be non-null, because its vGUID is overwritten with the
   * current GUID and the caller's object is changed. For 1001 it asks for IP types 1 and 7, the
   * two types processIpInfoList handles. Unknown types and failed or empty packet bytes yield
   * null.
   */
  private WupRequest buildRequestByType(int operType, UserInfo userInfo)
  {
    boolean requestAll = true;
    Log2.d("QubeWupBaseManager", "getRequestDataByWupInfoType -> operType = " + operType);
    e packet;
    switch (operType)
    {
    case 1000: 
      userInfo.vGUID = getGuidBytes();
      packet = WupDataFactory.buildLoginRequest(userInfo);
      break;
    case 1001: 
    {
      ArrayList<Integer> ipTypes = new ArrayList<Integer>();
      ipTypes.add(Integer.valueOf(1));
      ipTypes.add(Integer.valueOf(7));
      int apnIndex = NetUtil.getApnIndex();
      if (isErrorLimitReached()) {
        requestAll = false;
      }
      Log2.i("QubeWupBaseManager", " apnidex = " + apnIndex + "  wup anp type = " + WupDataFactory.toNetworkType(apnIndex) + " ball = " + requestAll);
      packet = WupDataFactory.buildIpListRequest(this.wupInfoCache.getGuidBytes(), ipTypes, WupDataFactory.toNetworkType(apnIndex), WupDataFactory.getNetworkName(apnIndex), requestAll);
      break;
    }
    default: 
      packet = null;
      break;
    }
    byte[] packetBytes;
    String serviceName;
    if (packet != null)
    {
      packetBytes = null;
      try
      {
        // The bytes from a() become packetBytes and a_4() gives the service name. If either
        // throws, both end up unusable and the request is dropped below.
        packetBytes = packet.a();
        serviceName = packet.a_4();
      }
      catch (Exception exception)
      {
        Log2.d("QubeWupBaseManager", "packet encode exception, operType = " + operType);
        Log2.d("QubeWupBaseManager", exception);
        exception.printStackTrace();
        serviceName = null;
      }
    }
    else
    {
      packetBytes = null;
      serviceName = null;
    }
    WupRequest request;
    if ((packetBytes != null) && (packetBytes.length != 0))
    {
      request = new WupRequest();
      // Model type 1000 marks the request as internal, so its reply is handled here and not sent
      // to the API.
      request.modelType = 1000;
      request.operType = operType;
      request.packetBytes = packetBytes;
      request.serviceName = serviceName;
      request.guid = this.wupInfoCache.getGuidBytes();
    }
    else
    {
      request = null;
    }
    return request;
  }
  
  /**
   * Async-request counterpart of switchProxyOnError. With a proxy enabled, the third -3/-5 failure
   * moves proxyIndex to the next list entry for later getWupProxyAddress calls.
   */
  private void countServiceError(int modelType, int operType)
  {
    LogUtil.log(100, "QubeWupBaseManager", " onWupServiceRspCodeErr -- " + modelType + " : " + operType);
    synchronized (this.proxyIndexLock)
    {
      if ((this.context != null) && (ProxyUtil.isProxyEnabled(this.context))) {
        if (this.serviceErrorCount.intValue() >= 2)
        {
          LogUtil.log("QubeWupBaseManager", "  onWupServiceRspCodeErr -- 更换ip 计数清空");
          this.proxyIndex += 1;
          Log2.w("QubeWupBaseManager", "onWupServiceRspCodeErr mProxyIndex = " + this.proxyIndex);
          this.serviceErrorCount = Integer.valueOf(0);
        }
        else
        {
          LogUtil.log("QubeWupBaseManager", "  onWupServiceRspCodeErr --错误次数+1");
          this.serviceErrorCount = Integer.valueOf(this.serviceErrorCount.intValue() + 1);
        }
      }
    }
  }
  
  /**
   * Runs on both the timeout thread and the callback thread, since both handlers use this as their
   * callback; message.what carries a request id, or -123 for the GUID check. Returning false lets
   * the plain Handler's own no-op handleMessage run as well.
   */
  @Override
  public final boolean handleMessage(Message message)
  {
    int requestId = message.what;
    Log2.d("QubeWupBaseManager", "====handleMessage   " + requestId);
    // arg1: 121 request timed out, 122 delayed timeout callback, 123 delayed GUID request
    switch (message.arg1)
    {
    case 121: 
      Log2.d("QubeWupBaseManager", "WupTimeoutThread -> timeout handleMessage -- cancel reqID =  " + requestId);
      // The 122 follow-up is queued only when forceCancel reports true, one second later on the
      // callback thread.
      if ((this.wupTaskManager != null) && (this.wupTaskManager.forceCancel(requestId)))
      {
        Log2.w("QubeWupBaseManager", "WupTimeoutThread -> timeout handleMessage -- foceCloseConnect reqID =  " + requestId);
        LogUtil.log(100, "QubeWupBaseManager", "WupTimeoutThread -> timeout handleMessage -- foceCloseConnect reqID =  " + requestId);
        initCallbackThread();
        onRequestTimeout(requestId);
      }
      break;
    case 122: 
    {
      WupTask task = getTaskById(requestId);
      LogUtil.log(100, "QubeWupBaseManager", "WupTimeoutThread -> timeout handleMessage -- 强制回调 timeout err reqID =  " + requestId + "   cancelTask = " + task);
      if (task != null) {
        // Forced, so the -4 error is reported even if the task is no longer pending.
        handleRequestFailure(task.isSync(), task.getRequest(), -4, "network is timeout", true);
      }
      break;
    }
    case 123: 
      onDelayedGuidCheck();
      break;
    default: 
      break;
    }
    return false;
  }
  
  /**
   * The request must be non-null. An error is reported when the task is still pending or the call
   * is forced. Codes -3 and -5 also count against the proxy: async requests through
   * countServiceError, sync ones through switchProxyOnError.
   */
  private void handleRequestFailure(boolean sync, WupRequest request, int errorCode, String description, boolean forceNotify)
  {
    if (((this.wupTaskManager != null) && (this.wupTaskManager.isPending(request.requestId))) || (forceNotify)) {
      notifyRequestError(request, errorCode, description);
    }
    if ((errorCode == -3) || (errorCode == -5))
    {
      if (!sync) {
        countServiceError(request.modelType, request.operType);
      } else {
        switchProxyOnError(request.modelType, request.operType);
      }
    }
  }
  
  /**
   * Sends with no callback and a timeout of 0, so the timeout message fires 2 seconds after
   * onAddTimeout.
   */
  public final int requestWup(int modelType, int operType, e packet)
  {
    return requestWupWithTimeout(modelType, operType, packet, 0L);
  }
  
  /**
   * Always submitted as async (sync false), so its -3/-5 failures move proxyIndex. Null bytes give
   * a negative id without touching the task manager.
   */
  private synchronized int sendRawRequest(int modelType, int operType, byte[] packetBytes, WupCallback callback, String serviceName, long timeout)
  {
    int requestId;
    if (packetBytes == null)
    {
      Log2.w("QubeWupBaseManager", "requestWupNoRetry -> reqPacketBytes is empty");
      requestId = rollbackRequestId();
    }
    else
    {
      WupRequest request = new WupRequest();
      request.modelType = modelType;
      request.operType = operType;
      request.packetBytes = packetBytes;
      request.timeout = timeout;
      request.serviceName = serviceName;
      request.callback = callback;
      requestId = submitRequestInternal(false, request);
    }
    return requestId;
  }
  
  private int requestWupWithTimeout(int modelType, int operType, e packet, long timeout)
  {
    return requestWupWithCallback(modelType, operType, packet, null, 0L);
  }
  
  /**
   * A null packet or an exception from a() gives a negative id. Synchronized on this, like
   * submitRequestInternal, so the id sequence and task list change under one monitor.
   */
  public final synchronized int requestWupWithCallback(int modelType, int operType, e packet, WupCallback callback, long timeout)
  {
    int requestId;
    if (packet == null)
    {
      Log2.w("QubeWupBaseManager", "requestWupNoRetry -> param is empty");
      requestId = rollbackRequestId();
    }
    else
    {
      byte[] packetBytes;
      try
      {
        packetBytes = packet.a();
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        return rollbackRequestId();
      }
      requestId = sendRawRequest(modelType, operType, packetBytes, callback, packet.a_4(), timeout);
    }
    return requestId;
  }
  
  /**
   * removeMessages by what drops this request's pending 121. The GUID check uses what -123, which
   * no submitted request id takes, so it survives.
   */
  private void removeTimeoutRequest(int requestId)
  {
    LogUtil.log(100, "QubeWupBaseManager", "removeWupTimeoutRequest reqId = " + requestId);
    if (this.timeoutHandler != null)
    {
      Message message = this.timeoutHandler.obtainMessage(requestId);
      message.arg1 = 121;
      this.timeoutHandler.removeMessages(requestId);
    }
  }
  
  /**
   * Schedules the 121 timeout for request.timeout + 2000 ms. For example, a 10,000 ms timeout
   * fires after 12,000 ms. initTimeoutHandler runs first in case release cleared the handler.
   */
  @Override
  public final void onAddTimeout(boolean sync, WupRequest request)
  {
    initTimeoutHandler();
    Message message = this.timeoutHandler.obtainMessage(request.requestId);
    message.arg1 = 121;
    Log2.i("QubeWupBaseManager", "add wup timeout reqId=" + request.requestId + "  mFromModelType = " + request.modelType + "  operType= " + request.operType + " mTimeout = " + request.timeout);
    this.timeoutHandler.sendMessageDelayed(message, request.timeout + 2000L);
  }
  
  /**
   * The pending 121 is removed first so a timeout can't also fire. Not forced, so only a
   * still-pending task is reported.
   */
  @Override
  public final void onRequestFailed(boolean sync, WupRequest request, int errorCode, String description)
  {
    removeTimeoutRequest(request.requestId);
    handleRequestFailure(sync, request, errorCode, description, false);
  }
  
  @Override
  public final void onRequestSucceeded(boolean sync, WupRequest request, byte[] data)
  {
    removeTimeoutRequest(request.requestId);
    // Only a still-pending task is reported. Null data becomes error -2.
    if ((this.wupTaskManager != null) ? this.wupTaskManager.isPending(request.requestId) : false)
    {
      if (data != null) {
        notifyRequestData(request, data);
      } else {
        notifyRequestError(request, -2, " data is empty");
      }
    }
  }
  
  /**
   * Created once; release quits it. Its handler also routes to handleMessage, where the 122
   * messages it receives are handled.
   */
  private void initCallbackThread()
  {
    if (this.callbackHandler == null)
    {
      Log2.i("QubeWupBaseManager", "initWupTimeoutCallBackThread");
      this.callbackThread = new HandlerThread("WupTimeoutCallback");
      this.callbackThread.start();
      this.callbackHandler = new Handler(this.callbackThread.getLooper(), this);
    }
  }
  
  /**
   * Does nothing if initCallbackThread hasn't run; handleMessage calls it just before.
   */
  private void onRequestTimeout(int requestId)
  {
    if (this.callbackHandler != null)
    {
      Log2.i("QubeWupBaseManager", "onWupRequestTimeout -> reqId = " + requestId);
      Message message = this.callbackHandler.obtainMessage(requestId);
      message.arg1 = 122;
      this.callbackHandler.sendMessageDelayed(message, 1000L);
    }
  }
  
  public final String getGuid()
  {
    return this.wupInfoCache.getGuidString();
  }
  
  public final byte[] getGuidBytes()
  {
    return this.wupInfoCache.getGuidBytes();
  }
  
  /**
   * Works only with a valid GUID. The IP cache is saved only when the user info file is non-null
   * and missing; a null file is treated like an existing one. The GUID itself is saved every time.
   */
  private void syncWupInfo()
  {
    if (WupInfoCache.isGuidValid(getGuid()))
    {
      File userInfoFile = StorageUtil.getUserInfoFile(this.context);
      if ((userInfoFile != null) && (!userInfoFile.exists()))
      {
        LogUtil.log("QubeWupBaseManager", "  syncWupInfo 将内存数据写入缓存");
        this.wupInfoCache.saveIpCache(this.context);
      }
      else
      {
        LogUtil.log("QubeWupBaseManager", "  syncWupInfo 用户信息文件存在，不重复保存");
      }
      this.wupInfoCache.saveGuid(this.wupInfoCache.getGuidBytes(), this.context);
    }
    else
    {
      LogUtil.log("QubeWupBaseManager", "  syncWupInfo guid不合法，不重复保存");
    }
  }
  
  /**
   * With no valid GUID a login is requested using the API's user info; with one, the in-memory
   * info is synced to storage.
   */
  private void checkGuid()
  {
    Log2.i("QubeWupBaseManager", "checkGuid");
    LogUtil.log("QubeWupBaseManager", "checkGuid  = 强制检查guid");
    if (!hasGuid())
    {
      LogUtil.log("QubeWupBaseManager", "  checkGuid  = 发送获取guid命令");
      if (this.managerApi != null) {
        requestGuid(this.managerApi.getUserInfo());
      }
    }
    else
    {
      LogUtil.log("QubeWupBaseManager", "checkGuid  = 强制检查guid  -> guid合法判断是否保存当前内存信息");
      syncWupInfo();
    }
  }
  
  public final int requestGuid(UserInfo userInfo)
  {
    return requestGuidIfNeeded(userInfo, true);
  }
  
  /**
   * Returns 0 when nothing is sent (GUID management off, GUID present, or storage not ready), -1
   * when requestByType refuses, otherwise the request id. Canceling before scheduling keeps
   * repeated calls from stacking delayed checks.
   */
  private int requestGuidIfNeeded(UserInfo userInfo, boolean checkStorage)
  {
    int requestId = 0;
    if ((this.manageGuid) && (!hasGuid()))
    {
      if ((checkStorage) && (!StorageUtil.isStorageReady()))
      {
        cancelDelayedGuidCheck();
        scheduleDelayedGuidCheck();
        Log2.i("QubeWupBaseManager", "====requestGuid -> sd卡未准备好，延时请求 ");
      }
      else
      {
        LogUtil.log(100, "QubeWupBaseManager", "requestGuid");
        requestId = requestByType(1000, userInfo, null);
      }
    }
    else
    {
      Log2.i("QubeWupBaseManager", "requestGuid -> no send wup : mIsManagerGuid = " + this.manageGuid);
    }
    return requestId;
  }
  
  /**
   * Needs timeoutHandler, so startup or stopWup must have run. The check fires 5 seconds later as
   * arg1 123.
   */
  private void scheduleDelayedGuidCheck()
  {
    Message message = this.timeoutHandler.obtainMessage(-123);
    message.arg1 = 123;
    this.timeoutHandler.sendMessageDelayed(message, 5000L);
  }
  
  private void cancelDelayedGuidCheck()
  {
    this.timeoutHandler.removeMessages(-123);
  }
  
  /**
   * The cache is reloaded from storage first, since a GUID may have been written there meanwhile.
   * While storage stays unready, up to two more checks are scheduled. requestGuidIfNeeded is still
   * called with checkStorage false, so each run sends a login unless one is in flight.
   */
  private void onDelayedGuidCheck()
  {
    Log2.i("QubeWupBaseManager", "====onRequestGuidForDelayCheckSD -> start");
    this.wupInfoCache.clear();
    this.wupInfoCache.load(this.context);
    if (hasGuid())
    {
      Log2.i("QubeWupBaseManager", "onRequestGuidForDelayCheckSD -> no send request guid wup");
      return;
    }
    if (this.managerApi != null)
    {
      Log2.i("QubeWupBaseManager", "onRequestGuidForDelayCheckSD -> requestGuid ");
      if ((this.sdRetryCount < 2) && (!StorageUtil.isStorageReady()))
      {
        cancelDelayedGuidCheck();
        scheduleDelayedGuidCheck();
        this.sdRetryCount += 1;
      }
      requestGuidIfNeeded(this.managerApi.getUserInfo(), false);
    }
  }
  
  /**
   * With no GUID and storage not ready, a check is scheduled without canceling an earlier one and
   * 0 is returned; the callback is not used. Otherwise a login is sent even when a GUID exists,
   * and manageGuid is not checked.
   */
  public final int doLogin(UserInfo userInfo, WupCallback callback)
  {
    int requestId;
    if ((!hasGuid()) && (!StorageUtil.isStorageReady()))
    {
      scheduleDelayedGuidCheck();
      Log2.i("QubeWupBaseManager", "doLogin -> sd卡未准备好，延时请求 ");
      requestId = 0;
    }
    else
    {
      requestId = requestByType(1000, userInfo, callback);
    }
    return requestId;
  }
  
  // a GUID or IP list request is not sent again while one of the same type is in flight
  private boolean isRequestAllowed(int operType)
  {
    if ((this.guidRequesting) && (operType == 1000)) {
      return false;
    }
    return (!this.ipListRequesting) || (operType != 1001);
  }
  
  /**
   * Only operTypes 1000 and 1001 have flags; other values are ignored.
   */
  private void setRequestState(int operType, boolean requesting)
  {
    Log2.w("QubeWupBaseManager", "setCmdTypeRequestState -> cmdType - state " + operType + " - " + requesting);
    switch (operType)
    {
    case 1000: 
      this.guidRequesting = requesting;
      break;
    case 1001: 
      this.ipListRequesting = requesting;
      break;
    default: 
      break;
    }
  }
  
  private boolean hasGuid()
  {
    return WupInfoCache.isGuidValid(getGuid());
  }
}
