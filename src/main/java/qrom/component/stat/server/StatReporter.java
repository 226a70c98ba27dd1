/*
 * Collects stat counters and stored entries into one upload request, doing its work on a dedicated
 * worker thread. The constructor starts that thread, reads category definitions from the XML
 * resource named in StatRecorder's config into statTypes, and builds one StatTypeCache per numeric
 * type in typeMap. addCount bumps fixed-width counters held in per-day byte buffers and writes the
 * previous day's buffer to a file named by buildKey when the date changes. sendStat reads those
 * files back as eFunc 0 records, appends database entries as eFunc 1 text records, and wraps both
 * in a request built by WupDataFactory. onResponse clears stored data only after a response
 * decodes.
 */
package qrom.component.stat.server;

import OPT.QubeStat;
import OPT.QubeStatData;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;
import org.xmlpull.v1.XmlPullParser;

import com.tencent.remote.wup.WupDataFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

import qrom.component.log.LogUtils;
import qrom.component.stat.core.StatFileUtils;
import qrom.component.stat.core.StatRecorder;
import qrom.component.stat.db.StatDBUtils;
import qrom.component.stat.model.StatField;
import qrom.component.stat.model.StatType;
import qrom.component.stat.util.StatDataUtil;

/**
 * flushAll, flushType, recordStat, sendReport, onResponse and clearType post tasks to the worker
 * thread. addCount is synchronized on this instance.
 */
public final class StatReporter extends ServerBase {
    /**
     * Maps each numeric stat type to its StatTypeCache and is built once in initStatTypes.
     * Categories sharing a type number share one cache, and setLength is called for each of them.
     */
    SparseArray typeMap;
    /**
     * Holds the configured categories keyed by buildKeyName, for example "3_2". A category whose
     * key name is null is never put here.
     */
    Map statTypes;

    public StatReporter(Context paramContext) {
        super(paramContext);
        // The thread and handler must exist before any task is posted. initStatTypes then parses
        // the XML synchronously on the caller's thread.
        handlerThread = new HandlerThread("StatWorkerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        initStatTypes();
    }

    // 统计文件名：1_日期_单位字节数_类型名
    static String buildKey(String paramString1, String paramString2, int paramInt) {
        // The result is null unless name and date are non-empty and the unit is positive. For
        // example, buildKey("click", "D", 2) gives "1_D_2_click". The leading 1 is the only
        // version loadStatFiles accepts, and a type name containing "_" would split into more than
        // four parts, so that file would not be read back.
        return (!TextUtils.isEmpty(paramString1)) && (!TextUtils.isEmpty(paramString2)) && (paramInt > 0) ? new StringBuffer().append("1_").append(paramString2).append("_").append(paramInt).append("_").append(paramString1).toString() : null;
    }

    /**
     * Reads the buffer as consecutive 2-byte shorts, slot i at bytes 2i and 2i+1, whatever the
     * category's field length, and prints only positive values.
     */
    private static String dumpBuffer(byte[] paramArrayOfByte) {
        StringBuffer localStringBuffer = new StringBuffer(" buffer:");
        if (paramArrayOfByte != null) {
            // The test 2i+1 < length keeps both bytes in range. With 5 bytes, i runs over 0 and 1
            // and the last byte is skipped.
            for (int i = 0; (i << 1) + 1 < paramArrayOfByte.length; i++) {
                byte[] arrayOfByte = new byte[2];
                System.arraycopy(paramArrayOfByte, i << 1, arrayOfByte, 0, 2);
                short j = StatDataUtil.bytesToShort(arrayOfByte);
                if (j > 0) {
                    localStringBuffer.append("key=").append(i).append(",value=").append(j).append("; ");
                }
            }
        }
        return localStringBuffer.toString();
    }

    /**
     * Scans the stat directory and turns each well-formed counter file into a QubeStatData. The
     * result is an empty list, never null, when the directory is unset, missing or unreadable.
     */
    private ArrayList loadStatFiles(StatFileHelper paramStatFileHelper) {
        ArrayList localArrayList = new ArrayList();

        String str1 = paramStatFileHelper.getStatDir();
        if (!TextUtils.isEmpty(str1)) {
            File localFile1 = new File(str1);
            if (localFile1.exists()) {
                File[] arrayOfFile = localFile1.listFiles();
                if (arrayOfFile != null) {
                    StatType localStatType;
                    for (File localFile2 : arrayOfFile) {
                        String str2 = "fileName = " + localFile2.getName() + ", isFile() = " + localFile2.isFile();

                        LogUtils.log(-4, "ActionStatServer", str2);
                        LogUtils.debug("ActionStatServer", str2);

                        if (localFile2.isFile()) {
                            // Any name containing ".lck" is passed over before parsing.
                            if (localFile2.getName().contains(".lck")) {
                                continue;
                            }

                            // Exactly four parts are required; "1_D_2_click" splits into [1, D, 2,
                            // click].
                            String[] arrayOfString = localFile2.getName().split("_");
                            if (arrayOfString.length == 4) {
                                Integer localInteger = Integer.valueOf(-1);
                                // A non-numeric version maps to -1, so the file is skipped.
                                try {
                                    localInteger = Integer.valueOf(arrayOfString[0]);
                                } catch (Exception localException) {
                                    localInteger = Integer.valueOf(-1);
                                }
                                // The > 0 test is implied by the == 1 test; only version 1 names
                                // are read.
                                if ((localInteger.intValue() > 0) && (1 == localInteger.intValue())) {
                                    String str3 = arrayOfString[1];
                                    int i = Integer.valueOf(-1).intValue();
                                    try {
                                        // A non-numeric unit becomes -1, which findStatType
                                        // rejects because it returns null for units of 0 or less.
                                        i = Integer.valueOf(arrayOfString[2]).intValue();
                                    } catch (Exception localException1) {
                                        i = Integer.valueOf(-1).intValue();
                                    }
                                    String str4 = arrayOfString[3];

                                    LogUtils.info("ActionStatServer", "version = " + localInteger + ", date = " + str3 + ", type = " + str4 + ", unitType = " + i);

                                    QubeStatData localQubeStatData = new QubeStatData();
                                    // A parsed date of 0 or less causes the record to be rejected
                                    // in the check below.
                                    localQubeStatData.iDate = StatDataUtil.parseDate(str3);
                                    // eFunc 0 marks fixed-width counter data, as opposed to the
                                    // eFunc 1 text records built in collectStoredData.
                                    localQubeStatData.eFunc = 0;

                                    // The category is matched by name and field width, not by the
                                    // numeric type in the name; with no match the file is skipped.
                                    localStatType = findStatType(str4, i);
                                    if (localStatType != null) {
                                        localQubeStatData.eStatType = localStatType.getStatType();
                                        localQubeStatData.iTotalFields = localStatType.getFieldCount();
                                        localQubeStatData.iFieldByteNum = localStatType.getFieldLength();

                                        int j = localQubeStatData.eStatType;
                                        // The expected size is the key count times the width, for
                                        // example 10 bytes for 5 two-byte keys.
                                        localQubeStatData.vData = paramStatFileHelper.loadFileBytes(localFile2, localStatType.getByteLength());

                                        int k = 1;
                                        // A record is kept only with a positive date, a
                                        // non-negative type, non-empty data, and positive field
                                        // count and width.
                                        if ((localQubeStatData.iDate <= 0L) || (localQubeStatData.eStatType < 0) || (localQubeStatData.vData == null) || (localQubeStatData.vData.length <= 0) || (localQubeStatData.iTotalFields <= 0) || (localQubeStatData.iFieldByteNum <= 0))
                                            k = 0;
                                        if (k != 0) {
                                            localArrayList.add(localQubeStatData);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return localArrayList;
    }

    @SuppressWarnings("unchecked")
    private static Map loadStatTypes(Context paramContext) {
        HashMap localHashMap = new HashMap();
        int i = StatRecorder.getConfig().XML;
        StatType localStatType = null;
        // With no resource configured (an id of 0 or less) the result is an empty map.
        if (i > 0) {
            XmlResourceParser localXmlResourceParser = paramContext.getResources().getXml(i);
            if (localXmlResourceParser == null) {
                // A null parser yields null rather than an empty map.
                return null;
            }

            AttributeSet localAttributeSet = Xml.asAttributeSet(localXmlResourceParser);
            // The start depth bounds the walk, so the loop ends at the END_TAG that closes the
            // starting element.
            int j = localXmlResourceParser.getDepth();
            try {
                while (true) {
                    int k = localXmlResourceParser.next();
                    // The loop goes on until an end tag at or above the start depth, or the end of
                    // the document; any other event type besides START_TAG is skipped.
                    if (((k != XmlPullParser.END_TAG) || (localXmlResourceParser.getDepth() > j)) && (k != XmlPullParser.END_DOCUMENT)) {
                        if (k != XmlPullParser.START_TAG)
                            continue;
                        if ("keys".equals(localXmlResourceParser.getName())) {
                            // Resetting here means <key> elements after an invalid <keys> element
                            // are dropped instead of attaching to the previous category.
                            localStatType = null;
                            String str1 = null;
                            int m = localAttributeSet.getAttributeCount();
                            int n = -1;
                            int i1 = -1;
                            for (int i2 = 0; i2 < m; i2++) {
                                String str2 = localAttributeSet.getAttributeName(i2);
                                String str3 = localAttributeSet.getAttributeValue(i2);
                                if ("typeName".equals(str2)) {
                                    str1 = str3;
                                } else if ("type".equals(str2)) {
                                    // The type and length attributes are parsed as decimal
                                    // integers.
                                    i1 = Integer.valueOf(str3).intValue();
                                } else if ("length".equals(str2)) {
                                    n = Integer.valueOf(str3).intValue();
                                }
                            }

                            if ((!TextUtils.isEmpty(str1)) && (i1 >= 0)) {
                                // An absent or negative length falls back to 2 bytes. An explicit
                                // length of 0 gives a null key name, so that category is not
                                // stored but still collects the <key> elements that follow.
                                if (n < 0) {
                                    localStatType = new StatType(str1, i1);
                                } else {
                                    localStatType = new StatType(str1, i1, n);
                                }
                                String str4 = localStatType.buildKeyName();
                                if (str4 != null) {
                                    // A later <keys> element with the same type and length
                                    // replaces this entry.
                                    localHashMap.put(str4, localStatType);
                                }

                                LogUtils.debug("ActionStatServer", "typeName = " + localStatType.getTypeName() + ", statType = " + localStatType.getStatType() + ", length = " + localStatType.getFieldLength() + ", count = " + localAttributeSet.getAttributeCount());
                            }
                        } else {
                            if (!"key".equals(localXmlResourceParser.getName()))
                                continue;
                            String str1 = null;
                            int m = localAttributeSet.getAttributeCount();
                            String str5 = null;
                            for (int n = 0; n < m; n++) {
                                String str6 = localAttributeSet.getAttributeName(n);
                                String str7 = localAttributeSet.getAttributeValue(n);
                                if ("name".equals(str6)) {
                                    str1 = str7;
                                } else if ("info".equals(str6)) {
                                    str5 = str7;
                                }
                            }

                            // <key> elements that come before any valid <keys> element are
                            // ignored.
                            if ((!TextUtils.isEmpty(str1)) && (localStatType != null)) {
                                // Slot names are prefixed with the type name: typeName "click" and
                                // name "open" give "click_open", so lookups must use that prefixed
                                // form.
                                localStatType.addKey(localStatType.getTypeName() + "_" + str1, str5);

                                LogUtils.info("ActionStatServer", "name = " + str1 + ", info = " + str5 + ", count = " + localAttributeSet.getAttributeCount());
                            }
                        }
                    } else {
                        break;
                    }
                }
            } catch (XmlPullParserException | IOException localXmlPullParserException) {
                // 解析出错时返回已解析的部分
            }
        }
        return localHashMap;
    }

    /**
     * A linear search over statTypes returns the first category, in HashMap iteration order, whose
     * name and field width both match. It returns null for an empty name, a unit of 0 or less, or
     * no match.
     */
    private StatType findStatType(String paramString, int paramInt) {
        StatType localStatType = null;
        if ((TextUtils.isEmpty(paramString)) || (paramInt <= 0))
            return null;

        Iterator localIterator = statTypes.values().iterator();
        do {
            if (!localIterator.hasNext())
                return null;

            localStatType = (StatType) localIterator.next();
        }
        while ((!paramString.equals(localStatType.getTypeName())) || (paramInt != localStatType.getFieldLength()));

        return localStatType;
    }

    @SuppressWarnings("unchecked")
    private static void collectStoredData(Context paramContext, ArrayList paramArrayList) {
        ArrayList localArrayList = StatDBUtils.getLogStatDates(paramContext);
        if ((localArrayList == null) || (localArrayList.isEmpty()))
            return;
        Iterator localIterator1 = localArrayList.iterator();
        while (localIterator1.hasNext()) {
            String str = (String) localIterator1.next();
            ArrayList localArrayList1 = StatDBUtils.getLogStatsByDate(paramContext, str);
            if (localArrayList1 != null) {
                SparseArray localSparseArray = new SparseArray();
                Iterator localIterator2 = localArrayList1.iterator();
                while (localIterator2.hasNext()) {
                    StatField localStatField = (StatField) localIterator2.next();
                    // The SparseArray collects one text buffer per stat type within the current
                    // date.
                    StringBuffer localStringBuffer = (StringBuffer) localSparseArray.get(localStatField.statType);
                    if (localStringBuffer == null) {
                        localStringBuffer = new StringBuffer();
                        localSparseArray.put(localStatField.statType, localStringBuffer);
                    }
                    localStringBuffer.append(localStatField.value).append("|");
                    // Each entry becomes "value|time|info" followed by a backslash. Two type-7
                    // entries with values 3 and 1 give "3|T1|a\1|T2|b\". A time of 0 or less is
                    // replaced by the current time, and a null info is appended as the text
                    // "null".
                    localStringBuffer.append(localStatField.timeMillis > 0L ? localStatField.timeMillis : System.currentTimeMillis()).append("|").append(localStatField.info).append("\\");
                }

                int i = localSparseArray.size();
                for (int j = 0; j < i; j++) {
                    QubeStatData localQubeStatData = new QubeStatData();
                    localQubeStatData.iDate = StatDataUtil.parseDate(str);
                    // String.getBytes() encodes with the platform default charset.
                    localQubeStatData.vData = ((StringBuffer) localSparseArray.valueAt(j)).toString().getBytes();
                    // An iTotalFields of -1 together with eFunc 1 marks free-form text, unlike the
                    // fixed-width file records.
                    localQubeStatData.iTotalFields = -1;
                    localQubeStatData.eFunc = 1;
                    localQubeStatData.eStatType = localSparseArray.keyAt(j);
                    paramArrayList.add(localQubeStatData);
                    LogUtils.debug("ActionStatServer", "date = " + str + ", eFunc = " + localQubeStatData.eFunc + ", , type = " + localQubeStatData.eStatType + ", data = " + localSparseArray.valueAt(j).toString());
                }
                localSparseArray.clear();
            }
        }
    }

    /**
     * Logs one line per record. Only eFunc 0 records get a type name and a slot dump, taken from
     * the first category with the same numeric type.
     */
    private void logStatData(ArrayList paramArrayList) {
        if (paramArrayList == null) {
            LogUtils.log(-4, "ActionStatServer", "statDatas = null");
            LogUtils.debug("ActionStatServer", "statDatas = null");
            return;
        }
        Iterator localIterator1 = paramArrayList.iterator();
        while (localIterator1.hasNext()) {
            QubeStatData localQubeStatData = (QubeStatData) localIterator1.next();
            StatType localStatType = null;
            StringBuffer localStringBuffer = new StringBuffer("上报数据 ：");
            if (localQubeStatData.eFunc == 0) {
                Iterator localIterator2 = statTypes.entrySet().iterator();
                while (localIterator2.hasNext()) {
                    Map.Entry localEntry = (Map.Entry) localIterator2.next();
                    localStatType = (StatType) localEntry.getValue();
                    if (localQubeStatData.eStatType == localStatType.getStatType()) {
                        localStringBuffer.append("type = ").append(new StringBuilder().append(localStatType.getTypeName()).append(":").toString()).append(dumpBuffer(localQubeStatData.vData));
                        break;
                    }
                }
            }

            // The buffer starts with a prefix, so every record gets a line. eFunc 1 records and
            // unmatched types log only the prefix.
            if (localStringBuffer.length() != 0) {
                String str = localStringBuffer.toString();
                LogUtils.log(-4, "ActionStatServer", str);
                LogUtils.debug("ActionStatServer", str);
            }
        }
    }

    /**
     * Adds 1 to slot paramInt1 of the buffer for width paramInt3 and returns true only if a new
     * value was written.
     */
    final synchronized boolean addCount(int paramInt1, int paramInt2, StatTypeCache paramStatTypeCache, int paramInt3) {
        boolean bool = false;

        String str1 = StatDataUtil.formatDate(System.currentTimeMillis());
        // The chunk is looked up by unit width. A null chunk leaves arrayOfByte1 null, so the
        // method returns false.
        StatChunk localStatChunk = paramStatTypeCache.getEntry(paramInt3);
        byte[] arrayOfByte1 = null;
        if (localStatChunk != null) {
            // On a day change the old day's buffer is saved under its own file name, and today's
            // file is loaded into the cache. Within addCount this is the only point where the
            // buffer is written out.
            if (!str1.equals(paramStatTypeCache.date)) {
                // When the cache has no date yet, nothing is saved.
                if (!TextUtils.isEmpty(paramStatTypeCache.date)) {
                    StatFileUtils.saveStatFile(context, buildKey(paramStatTypeCache.typeName, paramStatTypeCache.date, paramInt3), localStatChunk.data);
                }

                paramStatTypeCache.setData(paramInt3, StatFileUtils.readStatFile(context, buildKey(paramStatTypeCache.typeName, str1, paramInt3), localStatChunk.length));

                paramStatTypeCache.date = str1;
            }
            if (localStatChunk.data == null) {
                // A fresh zeroed buffer is created when none was loaded, so every counter starts
                // at 0.
                localStatChunk.data = new byte[localStatChunk.length];
            }
            arrayOfByte1 = localStatChunk.data;
        }

        LogUtils.debug("ActionStatServer", "index = " + paramInt1 + ", count = 1, unit=" + paramInt3);
        // The slot must fit in the buffer. With unit 2 and index 4, bytes 8 and 9 are needed, so
        // the length must be at least 10.
        if ((paramInt1 >= 0) && (arrayOfByte1 != null) && (arrayOfByte1.length > paramInt1 * paramInt3 + paramInt3 - 1)) {
            byte[] arrayOfByte2 = new byte[paramInt3];
            System.arraycopy(arrayOfByte1, paramInt1 * paramInt3, arrayOfByte2, 0, paramInt3);

            byte[] arrayOfByte3 = null;
            // Widths other than 2, 4 and 8 leave arrayOfByte3 null, so nothing is written and
            // false is returned.
            switch (paramInt3) {
                case 2:
                    short s = StatDataUtil.bytesToShort(arrayOfByte2);
                    // A negative stored value is left as it is. At 32767 the short cast wraps to
                    // -32768, which is stored, and from then on this test fails and the slot no
                    // longer changes.
                    if (s >= 0) {
                        int i = (short) (s + 1);
                        LogUtils.debug("ActionStatServer", "count=1, total times=" + i);
                        arrayOfByte3 = StatDataUtil.shortToBytes((short) i);
                    }

                    break;
                case 4:
                    int j = StatDataUtil.bytesToInt(arrayOfByte2);
                    if (j >= 0) {
                        int i = j + 1;
                        LogUtils.debug("ActionStatServer", "count=1, total times=" + i);
                        arrayOfByte3 = StatDataUtil.intToBytes(i);
                    }

                    break;
                case 8:
                    long l1 = StatDataUtil.bytesToLong(arrayOfByte2);
                    if (l1 >= 0L) {
                        long l2 = l1 + 1L;
                        LogUtils.debug("ActionStatServer", "count=1, total times=" + l2);
                        arrayOfByte3 = StatDataUtil.longToBytes(l2);
                    }

                    break;
            }

            if (arrayOfByte3 != null) {
                // The new value is written in place into the cached buffer.
                System.arraycopy(arrayOfByte3, 0, arrayOfByte1, paramInt1 * paramInt3, paramInt3);

                bool = true;
            }
        }

        return bool;
    }

    // 只统计配置里有的类型
    final boolean isTypeEnabled(StatTypeCache paramStatTypeCache) {
        return paramStatTypeCache != null;
    }

    @SuppressWarnings("unchecked")
    private void initStatTypes() {
        statTypes = loadStatTypes(context);

        typeMap = new SparseArray();

        Iterator localIterator = statTypes.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry) localIterator.next();
            StatType localStatType = (StatType) localEntry.getValue();
            // Categories with the same numeric type but different lengths reuse one cache.
            StatTypeCache localStatTypeCache = (StatTypeCache) typeMap.get(localStatType.getStatType());
            if (localStatTypeCache == null) {
                localStatTypeCache = new StatTypeCache(this, localStatType.getStatType(), localStatType.getTypeName());
                typeMap.put(localStatType.getStatType(), localStatTypeCache);
            }
            localStatTypeCache.setLength(localStatType.getFieldLength(), localStatType.getByteLength());
        }
    }

    @Override
    protected final com.qq.a.a.e sendStat() {
        LogUtils.log(-4, "ActionStatServer", "getStatPacket() 开始");
        LogUtils.debug("ActionStatServer", "getStatPacket() 开始");

        com.qq.a.a.e localWupPacket = null;
        if (userInfo != null) {
            QubeStat stat = new QubeStat();
            StatFileHelper localStatFileHelper = new StatFileHelper(this, (byte) 0);

            stat.vQubeStatData = loadStatFiles(localStatFileHelper);
            stat.stUserInfo = userInfo;
            stat.cVersion = 1;

            String str = "stat.stUserInfo  = " + stat.stUserInfo;
            LogUtils.log(-4, "ActionStatServer", str);
            LogUtils.debug("ActionStatServer", str);

            // Database records are appended after the file records in the same list.
            collectStoredData(context, stat.vQubeStatData);

            logStatData(stat.vQubeStatData);

            // When there is nothing to report, the result is null, the same as when user info is
            // missing.
            if ((stat.vQubeStatData == null) || (stat.vQubeStatData.isEmpty())) {
                LogUtils.log(-4, "ActionStatServer", "stat.vQubeStatData 为空");
                LogUtils.debug("ActionStatServer", "stat.vQubeStatData 为空");
            } else {
                localWupPacket = WupDataFactory.buildRequest("qcubestat", "reportPointStatWithRsp", "q", stat);

                if (localWupPacket == null) {
                    LogUtils.log(-4, "ActionStatServer", "packet == null");
                    LogUtils.debug("ActionStatServer", "packet == null");
                }
                LogUtils.log(-4, "ActionStatServer", "getStatPacket() 结束");
                LogUtils.debug("ActionStatServer", "getStatPacket() 结束");
                return localWupPacket;
            }
        } else {
            LogUtils.log(-4, "ActionStatServer", "mUserInfo 为空");
            LogUtils.debug("ActionStatServer", "mUserInfo 为空");
        }

        LogUtils.log(-4, "ActionStatServer", "getStatPacket() 结束");
        LogUtils.debug("ActionStatServer", "getStatPacket() 结束");

        return null;
    }

    /**
     * Posts a SendAllTask to the worker thread and returns without waiting.
     */
    public final void flushAll() {
        runOnWorker(new SendAllTask(this));
    }

    public final void flushType(int paramInt) {
        runOnWorker(new SendTypeTask(this, paramInt));
    }

    /**
     * The type, name and count are handed to ActionReportTask in the same order and run on the
     * worker thread.
     */
    public final void recordStat(int paramInt1, String paramString, int paramInt2) {
        runOnWorker(new ActionReportTask(this, paramInt1, paramString, paramInt2));
    }

    @Override
    public final void onResponse(byte[] paramArrayOfByte) {
        LogUtils.debug("ActionStatServer", "...processResponse");
        if ((paramArrayOfByte != null) && (paramArrayOfByte.length != 0) && (WupDataFactory.decodeResponse(paramArrayOfByte, "r") != null)) {
            runOnWorker(new ClearTask(this, -1));
            // The database rows are deleted right away on the calling thread, while the ClearTask
            // with -1 is only queued.
            StatDBUtils.deleteAllLogStats(context);
        }
    }

    @Override
    public final void sendReport() {
        // The SendAllTask is queued before the base sendReport runs.
        runOnWorker(new SendAllTask(this));
        super.sendReport();
    }

    /**
     * Posts a ClearTask for this type to the worker thread.
     */
    public final void clearType(int paramInt) {
        runOnWorker(new ClearTask(this, paramInt));
    }
}
