/*
 * Pairs an integer eType with an sMd5 string and moves them through JCE tags 0 and 1; display,
 * equals, writeTo and readFrom use the same order. Both constructors start from eType 0 and an
 * empty string before applying the setters, and hashCode returns 0 after printing a stack trace.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QubeStatRspInfo extends JceStruct implements Cloneable
{
    static int cacheEType;
    public int eType;
    public String sMd5;

    public QubeStatRspInfo()
    {
        eType = 0;
        sMd5 = "";
        setEType(eType);
        setSMd5(sMd5);
    }

    public QubeStatRspInfo(int i, String s)
    {
        // The defaults are overwritten straight away by the arguments; passing a null string
        // leaves sMd5 null.
        eType = 0;
        sMd5 = "";
        setEType(i);
        setSMd5(s);
    }

    public final String className()
    {
        return "OPT.QubeStatRspInfo";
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
        b1.display(eType, "eType");
        b1.display(sMd5, "sMd5");
    }

    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj instanceof QubeStatRspInfo)
        {
            QubeStatRspInfo other = (QubeStatRspInfo)obj;
            if(JceUtil.equals(eType, other.eType) && JceUtil.equals(sMd5, other.sMd5))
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

    public final void readFrom(JceInputStream d1)
    {
        // eType falls back to its current value when tag 0 is absent, so a fresh instance keeps 0.
        eType = d1.read(eType, 0, false);
        sMd5 = d1.readString(1, false);
    }

    public final void setEType(int i)
    {
        eType = i;
    }

    public final void setSMd5(String s)
    {
        sMd5 = s;
    }

    public final void writeTo(JceOutputStream f1)
    {
        f1.write(eType, 0);
        // A null sMd5 is left out, while eType is always written, even when it is 0.
        if(sMd5 != null)
            f1.write(sMd5, 1);
    }
}
