package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Seventeen fields go through writeTo and readFrom under numeric tags 0 to 17. Tag 8 is not used.
 */
public final class UpdateRsp extends g implements Cloneable {

    public int iDataType = 0;

    public int iStatus = 0;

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
     * Each setter gets the field's own initializer, so a fresh instance keeps those defaults: 0
     * for ints and empty strings for text.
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
     * Both names must equal the package and class name, so renaming the class means updating these
     * literals.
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
     * True only when all seventeen fields match under h.a, and false for null. A field added to
     * the class must be added here too.
     */
    public final boolean equals(Object o) {
        UpdateRsp updateRsp;
        boolean ret = false;
        if (null == o) {
            return false;
        }
        updateRsp = (UpdateRsp) o;
        if (h.a(this.iDataType, updateRsp.iDataType) && h.a(
                this.iStatus, updateRsp.iStatus) &&
                h.a(this.sURL, updateRsp.sURL) &&
                h.a(this.sText, updateRsp.sText) && h.a(
                this.sMark, updateRsp.sMark) &&
                h.a(this.sFileSize, updateRsp.sFileSize) &&
                h.a(this.sReleaseTime, updateRsp.sReleaseTime) && h.a(
                this.sTitle, updateRsp.sTitle) &&
                h.a(this.iMaxRomVersion, updateRsp.iMaxRomVersion) && h.a(
                this.iMinRomVersion, updateRsp.iMinRomVersion) &&
                h.a(this.iCoreVersion, updateRsp.iCoreVersion) && h.a(
                this.sMd5, updateRsp.sMd5) &&
                h.a(this.ePackageType, updateRsp.ePackageType) && h.a(
                this.iVersion, updateRsp.iVersion) && h.a(
                this.sPatchURL, updateRsp.sPatchURL) && h.a(
                this.sPatchFileSize, updateRsp.sPatchFileSize) && h.a(
                this.sPatchMd5, updateRsp.sPatchMd5)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Always returns 0 and prints a stack trace on every call, so all instances share one hash
     * value. Equal objects therefore always get equal hashes.
     */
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
     * If super.clone throws, the assert fires only when assertions are enabled. Otherwise null is
     * returned.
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

    /**
     * The tag numbers here are the contract with readFrom and must match it exactly. Int fields
     * are always written. A string field set to null is left out of the stream.
     */
    public final void writeTo(f _os) {
        _os.a(this.iDataType, 0);
        _os.a(this.iStatus, 1);
        if (this.sURL != null) {
            _os.a(this.sURL, 2);
        }
        if (this.sText != null) {
            _os.a(this.sText, 3);
        }
        if (this.sMark != null) {
            _os.a(this.sMark, 4);
        }
        if (this.sFileSize != null) {
            _os.a(this.sFileSize, 5);
        }
        if (this.sReleaseTime != null) {
            _os.a(this.sReleaseTime, 6);
        }
        if (this.sTitle != null) {
            _os.a(this.sTitle, 7);
        }
        // Tag 8 is skipped here, and readFrom skips it as well.
        _os.a(this.iMaxRomVersion, 9);
        _os.a(this.iMinRomVersion, 10);
        _os.a(this.iCoreVersion, 11);
        if (this.sMd5 != null) {
            _os.a(this.sMd5, 12);
        }
        _os.a(this.ePackageType, 13);
        _os.a(this.iVersion, 14);
        if (this.sPatchURL != null) {
            _os.a(this.sPatchURL, 15);
        }
        if (this.sPatchFileSize != null) {
            _os.a(this.sPatchFileSize, 16);
        }
        if (this.sPatchMd5 != null) {
            _os.a(this.sPatchMd5, 17);
        }
    }

    static int cache_ePackageType;
    static int cache_iDataType;

    /**
     * Reads the same tags that writeTo emits, with false as the last argument for every one. Each
     * int read passes the current field value first, so reading into a fresh instance hands over
     * the construction defaults.
     */
    public final void readFrom(d _is) {
        setIDataType(_is.a(this.iDataType, 0, false));
        setIStatus(_is.a(this.iStatus, 1, false));
        setSURL(_is.a(2, false));
        setSText(_is.a(3, false));
        setSMark(_is.a(4, false));
        setSFileSize(_is.a(5, false));
        setSReleaseTime(_is.a(6, false));
        setSTitle(_is.a(7, false));
        setIMaxRomVersion(_is.a(this.iMaxRomVersion, 9, false));
        setIMinRomVersion(_is.a(this.iMinRomVersion, 10, false));
        setICoreVersion(_is.a(this.iCoreVersion, 11, false));
        setSMd5(_is.a(12, false));
        setEPackageType(_is.a(this.ePackageType, 13, false));
        setIVersion(_is.a(this.iVersion, 14, false));
        setSPatchURL(_is.a(15, false));
        setSPatchFileSize(_is.a(16, false));
        setSPatchMd5(_is.a(17, false));

    }

    /**
     * Appends every field under its own name, in declaration order, through b at the given level.
     */
    public final void display(StringBuilder sb, int level) {
        b _ds = new b(sb, level);
        _ds.a(this.iDataType, "iDataType");
        _ds.a(this.iStatus, "iStatus");
        _ds.a(this.sURL, "sURL");
        _ds.a(this.sText, "sText");
        _ds.a(this.sMark, "sMark");
        _ds.a(this.sFileSize, "sFileSize");
        _ds.a(this.sReleaseTime, "sReleaseTime");
        _ds.a(this.sTitle, "sTitle");
        _ds.a(this.iMaxRomVersion, "iMaxRomVersion");
        _ds.a(this.iMinRomVersion, "iMinRomVersion");
        _ds.a(this.iCoreVersion, "iCoreVersion");
        _ds.a(this.sMd5, "sMd5");
        _ds.a(this.ePackageType, "ePackageType");
        _ds.a(this.iVersion, "iVersion");
        _ds.a(this.sPatchURL, "sPatchURL");
        _ds.a(this.sPatchFileSize, "sPatchFileSize");
        _ds.a(this.sPatchMd5, "sPatchMd5");
    }
}
