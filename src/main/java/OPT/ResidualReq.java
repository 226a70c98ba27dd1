/*
 * Carries a UserInfo and five lists (vtPackageName, vtPackageId, vtPrexPath, vtPrexPathId,
 * vtResiPathId) and encodes them at JCE tags 0 to 5 in that order. Every field is a reference, so
 * writeTo emits only the non-null ones and readFrom treats all six tags as optional. Six static
 * caches, built lazily on the first readFrom and shared across instances, act as type templates:
 * the string lists are seeded with an empty string and the id lists with a Long zero. Nothing here
 * checks that related lists have matching lengths.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 *残留请求对象
 */
public final class ResidualReq extends JceStruct implements Cloneable
{
    /**
     * Template for tag 0; only its type guides decoding, and its contents are never read here.
     */
    static UserInfo cacheStUserInfo;
    /**
     * Seeded with a Long 0 so the stream decodes tag 2 as a list of Long values.
     */
    static ArrayList cacheVtPackageId;
    static ArrayList cacheVtPackageName;
    static ArrayList cacheVtPrexPath;
    static ArrayList cacheVtPrexPathId;
    static ArrayList cacheVtResiPathId;
    public ArrayList vtPackageId;
    public ArrayList vtPackageName;
    public ArrayList vtPrexPath;
    public ArrayList vtPrexPathId;
    public ArrayList vtResiPathId;
    public UserInfo stUserInfo;

    public final String className()
    {
        return "OPT.ResidualReq";
    }

    public final String fullClassName()
    {
        return "OPT.ResidualReq";
    }

    public ResidualReq()
    {
        // Fields are nulled and then passed back through the setters, so a default request encodes
        // to nothing.
        stUserInfo = null;
        vtPackageName = null;
        vtPackageId = null;
        vtPrexPath = null;
        vtPrexPathId = null;
        vtResiPathId = null;
        setStUserInfo(stUserInfo);
        setVtPackageName(vtPackageName);
        setVtPackageId(vtPackageId);
        setVtPrexPath(vtPrexPath);
        setVtPrexPathId(vtPrexPathId);
        setVtResiPathId(vtResiPathId);
    }

    public ResidualReq(UserInfo userInfo, ArrayList packageNames, ArrayList packageIds, ArrayList prefixPaths, ArrayList prefixPathIds, ArrayList residualPathIds)
    {
        // The arguments are stored as given, so the request shares the caller's lists, and later
        // changes to those lists show up in what writeTo encodes.
        stUserInfo = null;
        vtPackageName = null;
        vtPackageId = null;
        vtPrexPath = null;
        vtPrexPathId = null;
        vtResiPathId = null;
        setStUserInfo(userInfo);
        setVtPackageName(packageNames);
        setVtPackageId(packageIds);
        setVtPrexPath(prefixPaths);
        setVtPrexPathId(prefixPathIds);
        setVtResiPathId(residualPathIds);
    }

    public final UserInfo getStUserInfo()
    {
        return stUserInfo;
    }

    public final void setStUserInfo(UserInfo userInfo)
    {
        stUserInfo = userInfo;
    }

    public final ArrayList getVtPackageName()
    {
        return vtPackageName;
    }

    public final void setVtPackageName(ArrayList list)
    {
        vtPackageName = list;
    }

    public final ArrayList getVtPackageId()
    {
        return vtPackageId;
    }

    public final void setVtPackageId(ArrayList list)
    {
        vtPackageId = list;
    }

    public final ArrayList getVtPrexPath()
    {
        return vtPrexPath;
    }

    public final void setVtPrexPath(ArrayList list)
    {
        vtPrexPath = list;
    }

    public final ArrayList getVtPrexPathId()
    {
        return vtPrexPathId;
    }

    public final void setVtPrexPathId(ArrayList list)
    {
        vtPrexPathId = list;
    }

    public final ArrayList getVtResiPathId()
    {
        return vtResiPathId;
    }

    public final void setVtResiPathId(ArrayList list)
    {
        vtResiPathId = list;
    }

    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if(obj instanceof ResidualReq)
        {
            ResidualReq other = (ResidualReq)obj;
            // Two requests are equal only when all six fields match under JceUtil.equals; any
            // mismatch leaves the flag false.
            if(JceUtil.equals(stUserInfo, other.stUserInfo) && JceUtil.equals(vtPackageName, other.vtPackageName) && JceUtil.equals(vtPackageId, other.vtPackageId) && JceUtil.equals(vtPrexPath, other.vtPrexPath) && JceUtil.equals(vtPrexPathId, other.vtPrexPathId) && JceUtil.equals(vtResiPathId, other.vtResiPathId))
                flag = true;
        }
        return flag;
    }

    public final int hashCode()
    {
        try
        {
            // Every call prints a stack trace and yields 0, so requests used as hash keys all
            // collide.
            throw new Exception("Need define key first!");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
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

    public final void writeTo(JceOutputStream f1)
    {
        // Tags are emitted in ascending order from 0 to 5, the same order readFrom asks for them;
        // any null field is simply omitted.
        if(stUserInfo != null)
            f1.write(stUserInfo, 0);
        if(vtPackageName != null)
            f1.write(vtPackageName, 1);
        if(vtPackageId != null)
            f1.write(vtPackageId, 2);
        if(vtPrexPath != null)
            f1.write(vtPrexPath, 3);
        if(vtPrexPathId != null)
            f1.write(vtPrexPathId, 4);
        if(vtResiPathId != null)
            f1.write(vtResiPathId, 5);
    }

    public final void readFrom(JceInputStream d1)
    {
        // Each cache is built only while still null, so after the first call every later readFrom
        // reuses the same template objects.
        if(cacheStUserInfo == null)
            cacheStUserInfo = new UserInfo();
        setStUserInfo((UserInfo)d1.read(cacheStUserInfo, 0, false));
        if(cacheVtPackageName == null)
        {
            cacheVtPackageName = new ArrayList();
            // The empty string only marks the element type of tag 1 as String.
            cacheVtPackageName.add("");
        }
        setVtPackageName((ArrayList)d1.read(cacheVtPackageName, 1, false));
        if(cacheVtPackageId == null)
        {
            cacheVtPackageId = new ArrayList();
            // A boxed zero marks tag 2 as a list of Long values; the templates for tags 4 and 5
            // below are built the same way.
            Long packageId = Long.valueOf(0L);
            cacheVtPackageId.add(packageId);
        }
        setVtPackageId((ArrayList)d1.read(cacheVtPackageId, 2, false));
        if(cacheVtPrexPath == null)
        {
            cacheVtPrexPath = new ArrayList();
            cacheVtPrexPath.add("");
        }
        setVtPrexPath((ArrayList)d1.read(cacheVtPrexPath, 3, false));
        if(cacheVtPrexPathId == null)
        {
            cacheVtPrexPathId = new ArrayList();
            Long prefixPathId = Long.valueOf(0L);
            cacheVtPrexPathId.add(prefixPathId);
        }
        setVtPrexPathId((ArrayList)d1.read(cacheVtPrexPathId, 4, false));
        if(cacheVtResiPathId == null)
        {
            cacheVtResiPathId = new ArrayList();
            Long residualPathId = Long.valueOf(0L);
            cacheVtResiPathId.add(residualPathId);
        }
        setVtResiPathId((ArrayList)d1.read(cacheVtResiPathId, 5, false));
    }

    public final void display(StringBuilder builder, int i)
    {
        // Prints the six fields in tag order, each labelled with its field name.
        JceDisplayer b1 = new JceDisplayer(builder, i);
        b1.display(stUserInfo, "stUserInfo");
        b1.display(vtPackageName, "vtPackageName");
        b1.display(vtPackageId, "vtPackageId");
        b1.display(vtPrexPath, "vtPrexPath");
        b1.display(vtPrexPathId, "vtPrexPathId");
        b1.display(vtResiPathId, "vtResiPathId");
    }
}
