/*
 * Holds a version byte, a UserInfo and a list of QubeStatData records, and converts them to and
 * from the JCE tagged format through writeTo and readFrom. Both methods use the same tags: 0 for
 * the version, 1 for the user info and 2 for the list. The static cache fields are shared by every
 * instance; readFrom creates them on first use and passes them to the input stream as type
 * templates. Equality compares all three fields, while hashCode returns 0 for every instance.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class QubeStat extends JceStruct implements Cloneable
{
    /**
     * Template instance, created once by readFrom, that tells the stream which struct type to
     * decode at tag 1.
     */
    static UserInfo cacheStUserInfo;
    /**
     * One-element list holding an empty QubeStatData, so the stream knows the element type of the
     * tag 2 list.
     */
    static ArrayList cacheVQubeStatData;
    public byte cVersion = 0;
    public UserInfo stUserInfo = null;
    public ArrayList vQubeStatData = null;

    public QubeStat()
    {
        // Passes the field initialisers back through the setters, so a new instance keeps version
        // 0 and both references null.
        setCVersion(cVersion);
        setStUserInfo(stUserInfo);
        setVQubeStatData(vQubeStatData);
    }

    public QubeStat(byte version, UserInfo userInfo, ArrayList statDataList)
    {
        setCVersion(version);
        setStUserInfo(userInfo);
        setVQubeStatData(statDataList);
    }

    public final String className()
    {
        return "OPT.QubeStat";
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
        b1.display(cVersion, "cVersion");
        b1.display(stUserInfo, "stUserInfo");
        b1.display(vQubeStatData, "vQubeStatData");
    }

    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj instanceof QubeStat)
        {
            QubeStat other = (QubeStat)obj;
            if(JceUtil.equals(cVersion, other.cVersion) && JceUtil.equals(stUserInfo, other.stUserInfo) && JceUtil.equals(vQubeStatData, other.vQubeStatData))
                flag = true;
        }
        return flag;
    }

    public final String fullClassName()
    {
        return "OPT.QubeStat";
    }

    public final byte getCVersion()
    {
        return cVersion;
    }

    public final UserInfo getStUserInfo()
    {
        return stUserInfo;
    }

    public final ArrayList getVQubeStatData()
    {
        return vQubeStatData;
    }

    public final int hashCode()
    {
        try
        {
            // Throws and catches at once, so every call prints a stack trace and returns 0; equal
            // and unequal instances share one hash value.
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
        // The current version is handed over as the fallback, so an absent tag 0 leaves it
        // unchanged.
        cVersion = d1.read(cVersion, 0, false);
        if(cacheStUserInfo == null)
            cacheStUserInfo = new UserInfo();
        setStUserInfo((UserInfo)d1.read(cacheStUserInfo, 1, false));
        if(cacheVQubeStatData == null)
        {
            cacheVQubeStatData = new ArrayList();
            QubeStatData statData = new QubeStatData();
            cacheVQubeStatData.add(statData);
        }
        setVQubeStatData((ArrayList)d1.read(cacheVQubeStatData, 2, false));
    }

    public final void setCVersion(byte version)
    {
        cVersion = version;
    }

    public final void setStUserInfo(UserInfo userInfo)
    {
        stUserInfo = userInfo;
    }

    public final void setVQubeStatData(ArrayList list)
    {
        vQubeStatData = list;
    }

    public final void writeTo(JceOutputStream f1)
    {
        f1.write(cVersion, 0);
        // Null references are skipped, which is why readFrom reads tags 1 and 2 as optional; the
        // version is always written.
        if(stUserInfo != null)
            f1.write(stUserInfo, 1);
        if(vQubeStatData != null)
            f1.write(vQubeStatData, 2);
    }
}
