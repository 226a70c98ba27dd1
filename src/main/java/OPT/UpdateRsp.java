/*
 * Holds seventeen public fields, ints and strings, as one JceStruct record and moves them to and
 * from a Jce tagged stream. writeTo puts each field under a fixed tag number, and readFrom takes
 * them back under the same numbers, so the two methods must be changed together; neither of them
 * uses tag 8. Ints are always written, while each string is written only when it is non-null.
 * equals compares every field and display prints every field by name. The getters and setters only
 * read or assign the public fields, which other code can also reach directly.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateRsp extends JceStruct implements Cloneable {

    public int iDataType = 0;

    public int iStatus = 0;

    /**
     * Strings start empty rather than null, so every string tag is written when writeTo runs on a
     * fresh instance.
     */
    public String sURL = "";

    public String sText = "";

    public String sMark = "";

    public String sFileSize = "";

    public String sReleaseTime = "";

    public String sTitle = "";

    public int iMaxRomVersion = 0;

    public int iMinRomVersion = 0;

    public int iCoreVersion = 0;

    public String sMd5 = "";

    public int ePackageType = 0;

    public int iVersion = 0;

    public String sPatchURL = "";

    public String sPatchFileSize = "";

    public String sPatchMd5 = "";

    /**
     * Each setter receives the value its field already holds from its initializer, so the calls
     * leave the initial state as it was: every int 0 and every string empty.
     */
    public UpdateRsp() {
        setIDataType(this.iDataType);
        setIStatus(this.iStatus);
        setSURL(this.sURL);
        setSText(this.sText);
        setSMark(this.sMark);
        setSFileSize(this.sFileSize);
        setSReleaseTime(this.sReleaseTime);
        setSTitle(this.sTitle);
        setIMaxRomVersion(this.iMaxRomVersion);
        setIMinRomVersion(this.iMinRomVersion);
        setICoreVersion(this.iCoreVersion);
        setSMd5(this.sMd5);
        setEPackageType(this.ePackageType);
        setIVersion(this.iVersion);
        setSPatchURL(this.sPatchURL);
        setSPatchFileSize(this.sPatchFileSize);
        setSPatchMd5(this.sPatchMd5);
    }

    /**
     * Stores each argument through its setter with no checks. A null string is kept as null, and
     * writeTo then leaves its tag out. The parameters follow field order, which is also tag order
     * except that the numbers skip 8.
     */
    public UpdateRsp(int iDataType, int iStatus, String sURL,
                     String sText, String sMark, String sFileSize,
                     String sReleaseTime, String sTitle, int iMaxRomVersion,
                     int iMinRomVersion, int iCoreVersion, String sMd5, int ePackageType,
                     int iVersion, String sPatchURL, String sPatchFileSize, String sPatchMd5) {
        setIDataType(iDataType);
        setIStatus(iStatus);
        setSURL(sURL);
        setSText(sText);
        setSMark(sMark);
        setSFileSize(sFileSize);
        setSReleaseTime(sReleaseTime);
        setSTitle(sTitle);
        setIMaxRomVersion(iMaxRomVersion);
        setIMinRomVersion(iMinRomVersion);
        setICoreVersion(iCoreVersion);
        setSMd5(sMd5);
        setEPackageType(ePackageType);
        setIVersion(iVersion);
        setSPatchURL(sPatchURL);
        setSPatchFileSize(sPatchFileSize);
        setSPatchMd5(sPatchMd5);
    }

    /**
     * Both name methods return the same package-qualified name.
     */
    public final String className() {
        return "OPT.UpdateRsp";
    }

    public final String fullClassName() {
        return "OPT.UpdateRsp";
    }

    public final int getIDataType() {
        return this.iDataType;
    }

    public final void setIDataType(int id) {
        this.iDataType = id;
    }

    public final int getIStatus() {
        return this.iStatus;
    }

    public final void setIStatus(int is) {
        this.iStatus = is;
    }

    public final String getSURL() {
        return this.sURL;
    }

    public final void setSURL(String sr) {
        this.sURL = sr;
    }

    public final String getSText() {
        return this.sText;
    }

    public final void setSText(String st) {
        this.sText = st;
    }

    public final String getSMark() {
        return this.sMark;
    }

    public final void setSMark(String sm) {
        this.sMark = sm;
    }

    public final String getSFileSize() {
        return this.sFileSize;
    }

    public final void setSFileSize(String sr) {
        this.sFileSize = sr;
    }

    public final String getSReleaseTime() {
        return this.sReleaseTime;
    }

    public final void setSReleaseTime(String sr) {
        this.sReleaseTime = sr;
    }

    public final String getSTitle() {
        return this.sTitle;
    }

    public final void setSTitle(String st) {
        this.sTitle = st;
    }

    public final int getIMaxRomVersion() {
        return this.iMaxRomVersion;
    }

    public final void setIMaxRomVersion(int ir) {
        this.iMaxRomVersion = ir;
    }

    public final int getIMinRomVersion() {
        return this.iMinRomVersion;
    }

    public final void setIMinRomVersion(int ir) {
        this.iMinRomVersion = ir;
    }

    public final int getICoreVersion() {
        return this.iCoreVersion;
    }

    public final void setICoreVersion(int ic) {
        this.iCoreVersion = ic;
    }

    public final String getSMd5() {
        return this.sMd5;
    }

    public final void setSMd5(String sv) {
        this.sMd5 = sv;
    }

    public final int getEPackageType() {
        return this.ePackageType;
    }

    public final void setEPackageType(int ev) {
        this.ePackageType = ev;
    }

    public final int getIVersion() {
        return this.iVersion;
    }

    public final void setIVersion(int iv) {
        this.iVersion = iv;
    }

    public final String getSPatchURL() {
        return this.sPatchURL;
    }

    public final void setSPatchURL(String sv) {
        this.sPatchURL = sv;
    }

    public final String getSPatchFileSize() {
        return this.sPatchFileSize;
    }

    public final void setSPatchFileSize(String sv) {
        this.sPatchFileSize = sv;
    }

    public final String getSPatchMd5() {
        return this.sPatchMd5;
    }

    public final void setSPatchMd5(String sv) {
        this.sPatchMd5 = sv;
    }

    /**
     * True only when all seventeen fields match under JceUtil.equals, and false for null. A field added to
     * the class must be added here too.
     */
    public final boolean equals(Object o) {
        UpdateRsp updateRsp;
        boolean ret = false;
        if (!(o instanceof UpdateRsp)) {
            return false;
        }
        updateRsp = (UpdateRsp) o;
        // Fields are compared in declaration order, and the chain stops at the first one that
        // differs, which leaves ret false.
        if (JceUtil.equals(this.iDataType, updateRsp.iDataType) && JceUtil.equals(
                this.iStatus, updateRsp.iStatus) &&
                JceUtil.equals(this.sURL, updateRsp.sURL) &&
                JceUtil.equals(this.sText, updateRsp.sText) && JceUtil.equals(
                this.sMark, updateRsp.sMark) &&
                JceUtil.equals(this.sFileSize, updateRsp.sFileSize) &&
                JceUtil.equals(this.sReleaseTime, updateRsp.sReleaseTime) && JceUtil.equals(
                this.sTitle, updateRsp.sTitle) &&
                JceUtil.equals(this.iMaxRomVersion, updateRsp.iMaxRomVersion) && JceUtil.equals(
                this.iMinRomVersion, updateRsp.iMinRomVersion) &&
                JceUtil.equals(this.iCoreVersion, updateRsp.iCoreVersion) && JceUtil.equals(
                this.sMd5, updateRsp.sMd5) &&
                JceUtil.equals(this.ePackageType, updateRsp.ePackageType) && JceUtil.equals(
                this.iVersion, updateRsp.iVersion) && JceUtil.equals(
                this.sPatchURL, updateRsp.sPatchURL) && JceUtil.equals(
                this.sPatchFileSize, updateRsp.sPatchFileSize) && JceUtil.equals(
                this.sPatchMd5, updateRsp.sPatchMd5)) {
            ret = true;
        }
        return ret;
    }

    public final int hashCode() {
        int result;
        Exception e;
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e3) {
            result = 0;
            e = e3;
        }
        e.printStackTrace();
        return result;
    }

    /**
     * The class implements Cloneable, so super.clone is not expected to throw here; if it did, o
     * would stay null and null would be returned.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public final void writeTo(JceOutputStream _os) {
        // The ints are written with no null check, so a value of 0 still goes out under its tag.
        _os.write(this.iDataType, 0);
        _os.write(this.iStatus, 1);
        // A null string is skipped, so its tag is absent from the stream rather than written
        // empty. For example, with sURL null the output goes from tag 1 straight to tag 3.
        if (this.sURL != null) {
            _os.write(this.sURL, 2);
        }
        if (this.sText != null) {
            _os.write(this.sText, 3);
        }
        if (this.sMark != null) {
            _os.write(this.sMark, 4);
        }
        if (this.sFileSize != null) {
            _os.write(this.sFileSize, 5);
        }
        if (this.sReleaseTime != null) {
            _os.write(this.sReleaseTime, 6);
        }
        if (this.sTitle != null) {
            _os.write(this.sTitle, 7);
        }
        // Numbering jumps from sTitle's tag 7 to tag 9, so tag 8 is never written, and readFrom
        // skips 8 as well.
        _os.write(this.iMaxRomVersion, 9);
        _os.write(this.iMinRomVersion, 10);
        _os.write(this.iCoreVersion, 11);
        if (this.sMd5 != null) {
            _os.write(this.sMd5, 12);
        }
        _os.write(this.ePackageType, 13);
        _os.write(this.iVersion, 14);
        if (this.sPatchURL != null) {
            _os.write(this.sPatchURL, 15);
        }
        if (this.sPatchFileSize != null) {
            _os.write(this.sPatchFileSize, 16);
        }
        if (this.sPatchMd5 != null) {
            _os.write(this.sPatchMd5, 17);
        }
    }

    static int cache_ePackageType;
    static int cache_iDataType;

    /**
     * Reads the tags in the order writeTo writes them. Every read passes false, so none of the
     * tags is required.
     */
    public final void readFrom(JceInputStream _is) {
        // Each int read passes the current field value as the default, so when a tag is absent the
        // field keeps what it held before; on a fresh instance that is 0.
        setIDataType(_is.read(this.iDataType, 0, false));
        setIStatus(_is.read(this.iStatus, 1, false));
        // readString takes no default, so unlike the int reads the current string is not passed
        // in, and the field becomes whatever readString returns for tag 2.
        setSURL(_is.readString(2, false));
        setSText(_is.readString(3, false));
        setSMark(_is.readString(4, false));
        setSFileSize(_is.readString(5, false));
        setSReleaseTime(_is.readString(6, false));
        setSTitle(_is.readString(7, false));
        // Reading resumes at tag 9 after tag 7, matching the gap in writeTo.
        setIMaxRomVersion(_is.read(this.iMaxRomVersion, 9, false));
        setIMinRomVersion(_is.read(this.iMinRomVersion, 10, false));
        setICoreVersion(_is.read(this.iCoreVersion, 11, false));
        setSMd5(_is.readString(12, false));
        setEPackageType(_is.read(this.ePackageType, 13, false));
        setIVersion(_is.read(this.iVersion, 14, false));
        setSPatchURL(_is.readString(15, false));
        setSPatchFileSize(_is.readString(16, false));
        setSPatchMd5(_is.readString(17, false));

    }

    /**
     * Appends every field under its own name, in declaration order, through JceDisplayer at the given level.
     */
    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.iDataType, "iDataType");
        _ds.display(this.iStatus, "iStatus");
        _ds.display(this.sURL, "sURL");
        _ds.display(this.sText, "sText");
        _ds.display(this.sMark, "sMark");
        _ds.display(this.sFileSize, "sFileSize");
        _ds.display(this.sReleaseTime, "sReleaseTime");
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.iMaxRomVersion, "iMaxRomVersion");
        _ds.display(this.iMinRomVersion, "iMinRomVersion");
        _ds.display(this.iCoreVersion, "iCoreVersion");
        _ds.display(this.sMd5, "sMd5");
        _ds.display(this.ePackageType, "ePackageType");
        _ds.display(this.iVersion, "iVersion");
        _ds.display(this.sPatchURL, "sPatchURL");
        _ds.display(this.sPatchFileSize, "sPatchFileSize");
        _ds.display(this.sPatchMd5, "sPatchMd5");
    }
}
