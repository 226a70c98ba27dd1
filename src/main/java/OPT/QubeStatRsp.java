/*
 * Wraps a single list of QubeStatRspInfo entries stored at JCE tag 0. readFrom creates a static
 * one-element template list on first use to tell the stream the element type. Equality depends
 * only on that list, and hashCode returns 0 for every instance.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class QubeStatRsp extends JceStruct implements Cloneable
{
    static ArrayList cacheVInfo;
    public ArrayList vInfo;

    public QubeStatRsp()
    {
        // Null is the starting value, and the setter call keeps it, so a default response carries
        // no list.
        vInfo = null;
        setVInfo(vInfo);
    }

    public QubeStatRsp(ArrayList list)
    {
        vInfo = null;
        setVInfo(list);
    }

    public final String className()
    {
        return "OPT.QubeStatRsp";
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
        (new JceDisplayer(builder, i)).display(vInfo, "vInfo");
    }

    public final boolean equals(Object obj)
    {
        boolean flag;
        if(!(obj instanceof QubeStatRsp))
        {
            flag = false;
        } else
        {
            QubeStatRsp other = (QubeStatRsp)obj;
            flag = JceUtil.equals(vInfo, other.vInfo);
        }
        return flag;
    }

    public final String fullClassName()
    {
        return "OPT.QubeStatRsp";
    }

    public final ArrayList getVInfo()
    {
        return vInfo;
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
        if(cacheVInfo == null)
        {
            cacheVInfo = new ArrayList();
            QubeStatRspInfo rspInfo = new QubeStatRspInfo();
            cacheVInfo.add(rspInfo);
        }
        // The decoded list replaces vInfo as a whole rather than being merged into the existing
        // one.
        setVInfo((ArrayList)d1.read(cacheVInfo, 0, false));
    }

    public final void setVInfo(ArrayList list)
    {
        vInfo = list;
    }

    public final void writeTo(JceOutputStream f1)
    {
        // A null list writes nothing at all, giving an empty encoding that readFrom still accepts
        // because tag 0 is read as optional.
        if(vInfo != null)
            f1.write(vInfo, 0);
    }
}
