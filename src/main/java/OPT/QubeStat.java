package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Message holding a version byte, user info and a list of stat records, carried under tags 0, 1
 * and 2 by writeTo and readFrom.
 */
public final class QubeStat extends g implements Cloneable
{
    static UserInfo cacheStUserInfo;
    static ArrayList cacheVQubeStatData;
    public byte cVersion = 0;
    public UserInfo stUserInfo = null;
    public ArrayList vQubeStatData = null;

    /**
     * Leaves cVersion at 0 and both references null, so writeTo emits only tag 0 until the setters
     * are called.
     */
    public QubeStat()
    {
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
        b1.a(cVersion, "cVersion");
        b1.a(stUserInfo, "stUserInfo");
        b1.a(vQubeStatData, "vQubeStatData");
    }

    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj != null)
        {
            QubeStat other = (QubeStat)obj;
            if(h.a(cVersion, other.cVersion) && h.a(stUserInfo, other.stUserInfo) && h.a(vQubeStatData, other.vQubeStatData))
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
        cVersion = d1.a(cVersion, 0, false);
        // The cache objects are static and built only on the first readFrom of any instance. Every
        // later call reuses the same objects.
        if(cacheStUserInfo == null)
            cacheStUserInfo = new UserInfo();
        setStUserInfo((UserInfo)d1.a(cacheStUserInfo, 1, false));
        if(cacheVQubeStatData == null)
        {
            // The shared sample list holds a single QubeStatData.
            cacheVQubeStatData = new ArrayList();
            QubeStatData statData = new QubeStatData();
            cacheVQubeStatData.add(statData);
        }
        setVQubeStatData((ArrayList)d1.a_5(cacheVQubeStatData, 2, false));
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

    /**
     * Tag 0 is always written. Null references are skipped, so their tags are absent from the
     * output.
     */
    public final void writeTo(f f1)
    {
        f1.a(cVersion, 0);
        if(stUserInfo != null)
            f1.a(stUserInfo, 1);
        if(vQubeStatData != null)
            f1.a(vQubeStatData, 2);
    }
}
