package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * One stat record with seven fields under tags 0 to 6. writeTo and readFrom must keep the same tag
 * for each field.
 */
public final class QubeStatData extends g implements Cloneable
{
    static int cacheEFunc;
    static int cacheEStatType;
    static byte cacheVData[];
    public int eFunc;
    public int eStatType;
    public long iDate;
    public int iFieldByteNum;
    public int iTotalFields;
    public String sMd5;
    public byte vData[];

    /**
     * Defaults are eStatType 0, vData null, iDate 0, eFunc 0, an empty sMd5, iTotalFields -1 and
     * iFieldByteNum 2. The setter calls store the same values again.
     */
    public QubeStatData()
    {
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
        // The defaults are assigned first and then replaced by the arguments, so a null data or
        // md5 argument leaves that field null.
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
        b b1 = new b(builder, i);
        b1.a(eStatType, "eStatType");
        b1.a(vData, "vData");
        b1.a(iDate, "iDate");
        b1.a(eFunc, "eFunc");
        b1.a(sMd5, "sMd5");
        b1.a(iTotalFields, "iTotalFields");
        b1.a(iFieldByteNum, "iFieldByteNum");
    }

    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj != null)
        {
            QubeStatData other = (QubeStatData)obj;
            if(h.a(eStatType, other.eStatType) && h.a(vData, other.vData) && h.a(iDate, other.iDate) && h.a(eFunc, other.eFunc) && h.a(sMd5, other.sMd5) && h.a(iTotalFields, other.iTotalFields) && h.a(iFieldByteNum, other.iFieldByteNum))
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
            throw new Exception("Need define key first!");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public final void readFrom(d d1)
    {
        eStatType = d1.a(eStatType, 0, false);
        // Built once, on the first readFrom of any instance, and shared by all later calls. It is
        // a one-byte array.
        if(cacheVData == null)
        {
            cacheVData = (new byte[] {
                0
            });
            cacheVData[0] = 0;
        }
        vData = (byte[])d1.a(cacheVData, 1, false);
        iDate = d1.a(iDate, 2, false);
        eFunc = d1.a(eFunc, 3, false);
        // Unlike the other fields, sMd5's current value is not passed in, so its earlier content
        // plays no part here.
        sMd5 = d1.a(4, false);
        iTotalFields = d1.a(iTotalFields, 5, false);
        iFieldByteNum = d1.a(iFieldByteNum, 6, false);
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

    /**
     * Only vData and sMd5 are skipped when null. The other five tags are always written, including
     * the -1 default of iTotalFields.
     */
    public final void writeTo(f f1)
    {
        f1.a(eStatType, 0);
        if(vData != null)
            f1.a(vData, 1);
        f1.a(iDate, 2);
        f1.a(eFunc, 3);
        if(sMd5 != null)
            f1.a(sMd5, 4);
        f1.a(iTotalFields, 5);
        f1.a(iFieldByteNum, 6);
    }
}
