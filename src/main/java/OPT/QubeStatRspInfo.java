package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * One response entry, with eType under tag 0 and sMd5 under tag 1.
 */
public final class QubeStatRspInfo extends g implements Cloneable
{
    static int cacheEType;
    public int eType;
    public String sMd5;

    /**
     * Defaults are eType 0 and an empty sMd5, so a default instance writes both tags.
     */
    public QubeStatRspInfo()
    {
        eType = 0;
        sMd5 = "";
        setEType(eType);
        setSMd5(sMd5);
    }

    /**
     * A null string argument leaves sMd5 null, and writeTo then omits tag 1.
     */
    public QubeStatRspInfo(int i, String s)
    {
        eType = 0;
        sMd5 = "";
        setEType(i);
        setSMd5(s);
    }

    public final String className()
    {
        return "OPT.QubeStatRspInfo";
    }

    /**
     * Returns null if super.clone throws and assertions are disabled.
     */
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
        b1.a(eType, "eType");
        b1.a(sMd5, "sMd5");
    }

    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj != null)
        {
            QubeStatRspInfo other = (QubeStatRspInfo)obj;
            if(h.a(eType, other.eType) && h.a(sMd5, other.sMd5))
                flag = true;
        }
        return flag;
    }

    public final String fullClassName()
    {
        return "OPT.QubeStatRspInfo";
    }

    public final int getEType()
    {
        return eType;
    }

    public final String getSMd5()
    {
        return sMd5;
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
        eType = d1.a(eType, 0, false);
        // sMd5 is read without passing its current value, unlike eType.
        sMd5 = d1.a(1, false);
    }

    public final void setEType(int i)
    {
        eType = i;
    }

    public final void setSMd5(String s)
    {
        sMd5 = s;
    }

    public final void writeTo(f f1)
    {
        f1.a(eType, 0);
        if(sMd5 != null)
            f1.a(sMd5, 1);
    }
}
