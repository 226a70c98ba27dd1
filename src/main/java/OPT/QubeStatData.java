/*
 * Describes one statistics record of seven fields and serialises them to JCE tags 0 through 6 in
 * declaration order of the constructor: eStatType, the raw vData bytes, iDate, eFunc, sMd5,
 * iTotalFields and iFieldByteNum. The constructors, display, equals, writeTo and readFrom all walk
 * the fields in this same sequence. readFrom decodes each tag as optional and relies on a shared
 * one-byte static array as the type template for the payload. QubeStat uses an empty instance as
 * the element template for its tag 2 list.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QubeStatData extends JceStruct implements Cloneable
{
    static int cacheEFunc;
    static int cacheEStatType;
    /**
     * Shared one-byte array created on the first readFrom; only its type matters, telling the
     * stream that tag 1 is a byte array.
     */
    static byte cacheVData[];
    public int eFunc;
    public int eStatType;
    public long iDate;
    public int iFieldByteNum;
    public int iTotalFields;
    public String sMd5;
    public byte vData[];

    public QubeStatData()
    {
        // Defaults are assigned first and then routed through the setters; the net result is type
        // 0, no payload, iDate 0, eFunc 0, an empty sMd5, iTotalFields -1 and iFieldByteNum 2.
        eStatType = 0;
        vData = null;
        iDate = 0L;
        eFunc = 0;
        sMd5 = "";
        iTotalFields = -1;
        iFieldByteNum = 2;
        setEStatType(eStatType);
        setVData(vData);
        setIDate(iDate);
        setEFunc(eFunc);
        setSMd5(sMd5);
        setITotalFields(iTotalFields);
        setIFieldByteNum(iFieldByteNum);
    }

    public QubeStatData(int statType, byte data[], long date, int func, String md5, int totalFields, int fieldByteNum)
    {
        // Same defaults as the no-argument constructor, each immediately replaced by the matching
        // argument, so a null md5 or data argument leaves that field null and writeTo will then
        // omit its tag.
        eStatType = 0;
        vData = null;
        iDate = 0L;
        eFunc = 0;
        sMd5 = "";
        iTotalFields = -1;
        iFieldByteNum = 2;
        setEStatType(statType);
        setVData(data);
        setIDate(date);
        setEFunc(func);
        setSMd5(md5);
        setITotalFields(totalFields);
        setIFieldByteNum(fieldByteNum);
    }

    public final String className()
    {
        return "OPT.QubeStatData";
    }

    public final Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return obj;
    }

    public final void display(StringBuilder builder, int i)
    {
        JceDisplayer b1 = new JceDisplayer(builder, i);
        b1.display(eStatType, "eStatType");
        b1.display(vData, "vData");
        b1.display(iDate, "iDate");
        b1.display(eFunc, "eFunc");
        b1.display(sMd5, "sMd5");
        b1.display(iTotalFields, "iTotalFields");
        b1.display(iFieldByteNum, "iFieldByteNum");
    }

    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj instanceof QubeStatData)
        {
            QubeStatData other = (QubeStatData)obj;
            // Compares all seven fields pairwise through JceUtil; the first mismatch
            // short-circuits the chain and the result stays false.
            if(JceUtil.equals(eStatType, other.eStatType) && JceUtil.equals(vData, other.vData) && JceUtil.equals(iDate, other.iDate) && JceUtil.equals(eFunc, other.eFunc) && JceUtil.equals(sMd5, other.sMd5) && JceUtil.equals(iTotalFields, other.iTotalFields) && JceUtil.equals(iFieldByteNum, other.iFieldByteNum))
                flag = true;
        }
        return flag;
    }

    public final String fullClassName()
    {
        return "OPT.QubeStatData";
    }

    public final int getEFunc()
    {
        return eFunc;
    }

    public final int getEStatType()
    {
        return eStatType;
    }

    public final long getIDate()
    {
        return iDate;
    }

    public final int getIFieldByteNum()
    {
        return iFieldByteNum;
    }

    public final int getITotalFields()
    {
        return iTotalFields;
    }

    public final String getSMd5()
    {
        return sMd5;
    }

    public final byte[] getVData()
    {
        return vData;
    }

    public final int hashCode()
    {
        try
        {
            // Always returns 0 after printing a stack trace, so hash-based collections put every
            // instance under the same hash.
            throw new Exception("Need define key first!");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public final void readFrom(JceInputStream d1)
    {
        // Each numeric read passes the field's current value as the fallback; for a fresh instance
        // a missing tag 5 leaves iTotalFields at -1 and a missing tag 6 leaves iFieldByteNum at 2.
        eStatType = d1.read(eStatType, 0, false);
        if(cacheVData == null)
        {
            cacheVData = (new byte[] {
                0
            });
            cacheVData[0] = 0;
        }
        vData = (byte[])d1.read(cacheVData, 1, false);
        iDate = d1.read(iDate, 2, false);
        eFunc = d1.read(eFunc, 3, false);
        // Unlike the other fields, the string read is given no fallback value, so the result comes
        // from the stream alone.
        sMd5 = d1.readString(4, false);
        iTotalFields = d1.read(iTotalFields, 5, false);
        iFieldByteNum = d1.read(iFieldByteNum, 6, false);
    }

    public final void setEFunc(int i)
    {
        eFunc = i;
    }

    public final void setEStatType(int i)
    {
        eStatType = i;
    }

    public final void setIDate(long l)
    {
        iDate = l;
    }

    public final void setIFieldByteNum(int i)
    {
        iFieldByteNum = i;
    }

    public final void setITotalFields(int i)
    {
        iTotalFields = i;
    }

    public final void setSMd5(String s)
    {
        sMd5 = s;
    }

    public final void setVData(byte data[])
    {
        vData = data;
    }

    public final void writeTo(JceOutputStream f1)
    {
        f1.write(eStatType, 0);
        // Only the two reference fields can be skipped. Example: a default instance writes 0 at
        // tag 0, skips tag 1 because vData is null, then writes 0L at tag 2, 0 at tag 3, the empty
        // string at tag 4, -1 at tag 5 and 2 at tag 6.
        if(vData != null)
            f1.write(vData, 1);
        f1.write(iDate, 2);
        f1.write(eFunc, 3);
        if(sMd5 != null)
            f1.write(sMd5, 4);
        f1.write(iTotalFields, 5);
        f1.write(iFieldByteNum, 6);
    }
}
