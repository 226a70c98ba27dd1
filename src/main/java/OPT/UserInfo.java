/*
 * Holds thirteen public fields (two byte arrays, ints and strings) as one JceStruct record and
 * moves them to and from a Jce tagged stream under tags 0 to 12. writeTo always emits tags 0 and 1
 * and every int. It emits the remaining strings and vOtherGUID only when they are non-null.
 * readFrom marks tags 0 and 1 as required and all other tags as optional, in step with what
 * writeTo always sends. equals compares all fields, display prints them by name, and the getters
 * and setters only read or assign the public fields.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserInfo extends JceStruct implements Cloneable {

    /**
     * Both byte arrays start null, while the strings start empty.
     */
    public byte[] vGUID = null;

    public String sQUA = "";

    public String sIMEI = "";

    public String sLC = "";

    public int iRomVersion = 0;

    public String sUA = "";

    public int iCoreVersion = 0;

    public int iScreenWidth = 0;

    public int iScreenHeight = 0;

    public String sQIMEI = "";

    public String sPackageName = "";

    public byte[] vOtherGUID = null;

    /**
     * The default is taken from QubeLang.DEFAULT at construction and stored as its int value, not
     * as the QubeLang object.
     */
    public int eQubeLang = QubeLang.DEFAULT.getValue();

    /**
     * Passes each field its own initial value, so a fresh instance keeps null arrays, empty
     * strings, 0 ints and the QubeLang.DEFAULT value.
     */
    public UserInfo() {
        setVGUID(this.vGUID);
        setSQUA(this.sQUA);
        setSIMEI(this.sIMEI);
        setSLC(this.sLC);
        setIRomVersion(this.iRomVersion);
        setSUA(this.sUA);
        setICoreVersion(this.iCoreVersion);
        setIScreenWidth(this.iScreenWidth);
        setIScreenHeight(this.iScreenHeight);
        setSQIMEI(this.sQIMEI);
        setSPackageName(this.sPackageName);
        setVOtherGUID(this.vOtherGUID);
        setEQubeLang(this.eQubeLang);
    }

    /**
     * Stores each argument unchecked. The array setters keep the given reference, so a byte array
     * passed in is the same object the instance then holds.
     */
    public UserInfo(byte[] vGUID, String sQUA, String sIMEI,
                    String sLC, int iRomVersion, String sUA, int iCoreVersion,
                    int iScreenWidth, int iScreenHeight, String sQIMEI, String sPackageName,
                    byte[] vOtherGUID, int eQubeLang) {
        setVGUID(vGUID);
        setSQUA(sQUA);
        setSIMEI(sIMEI);
        setSLC(sLC);
        setIRomVersion(iRomVersion);
        setSUA(sUA);
        setICoreVersion(iCoreVersion);
        setIScreenWidth(iScreenWidth);
        setIScreenHeight(iScreenHeight);
        setSQIMEI(sQIMEI);
        setSPackageName(sPackageName);
        setVOtherGUID(vOtherGUID);
        setEQubeLang(eQubeLang);
    }

    public final String className() {
        return "OPT.UserInfo";
    }

    public final String fullClassName() {
        return "OPT.UserInfo";
    }

    /**
     * Returns the stored array itself, so changing its bytes changes this record.
     */
    public final byte[] getVGUID() {
        return this.vGUID;
    }

    public final void setVGUID(byte[] v) {
        this.vGUID = v;
    }

    public final String getSQUA() {
        return this.sQUA;
    }

    public final void setSQUA(String sn) {
        this.sQUA = sn;
    }

    public final String getSIMEI() {
        return this.sIMEI;
    }

    public final void setSIMEI(String sn) {
        this.sIMEI = sn;
    }

    public final String getSLC() {
        return this.sLC;
    }

    public final void setSLC(String sl) {
        this.sLC = sl;
    }

    public final int getIRomVersion() {
        return this.iRomVersion;
    }

    public final void setIRomVersion(int ir) {
        this.iRomVersion = ir;
    }

    public final String getSUA() {
        return this.sUA;
    }

    public final void setSUA(String sn) {
        this.sUA = sn;
    }

    public final int getICoreVersion() {
        return this.iCoreVersion;
    }

    public final void setICoreVersion(int ic) {
        this.iCoreVersion = ic;
    }

    public final int getIScreenWidth() {
        return this.iScreenWidth;
    }

    public final void setIScreenWidth(int is) {
        this.iScreenWidth = is;
    }

    public final int getIScreenHeight() {
        return this.iScreenHeight;
    }

    public final void setIScreenHeight(int is) {
        this.iScreenHeight = is;
    }

    public final String getSQIMEI() {
        return this.sQIMEI;
    }

    public final void setSQIMEI(String sq) {
        this.sQIMEI = sq;
    }

    public final String getSPackageName() {
        return this.sPackageName;
    }

    public final void setSPackageName(String sp) {
        this.sPackageName = sp;
    }

    public final byte[] getVOtherGUID() {
        return this.vOtherGUID;
    }

    public final void setVOtherGUID(byte[] vo) {
        this.vOtherGUID = vo;
    }

    public final int getEQubeLang() {
        return this.eQubeLang;
    }

    public final void setEQubeLang(int ee) {
        this.eQubeLang = ee;
    }

    /**
     * Equal only when all thirteen fields, both byte arrays included, match under JceUtil.equals. Null or
     * another type gives false.
     */
    public final boolean equals(Object o) {
        UserInfo userInfo;
        boolean ret = false;
        if (!(o instanceof UserInfo)) {
            return false;
        }
        userInfo = (UserInfo) o;
        // Fields are compared in declaration order, and the chain stops at the first mismatch.
        if (JceUtil.equals(this.vGUID, userInfo.vGUID) && JceUtil.equals(
                this.sQUA, userInfo.sQUA) &&
                JceUtil.equals(this.sIMEI, userInfo.sIMEI) &&
                JceUtil.equals(this.sLC, userInfo.sLC) && JceUtil.equals(
                this.iRomVersion, userInfo.iRomVersion) &&
                JceUtil.equals(this.sUA, userInfo.sUA) && JceUtil.equals(
                this.iCoreVersion, userInfo.iCoreVersion) &&
                JceUtil.equals(this.iScreenWidth, userInfo.iScreenWidth) && JceUtil.equals(
                this.iScreenHeight, userInfo.iScreenHeight) &&
                JceUtil.equals(this.sQIMEI, userInfo.sQIMEI) && JceUtil.equals(
                this.sPackageName, userInfo.sPackageName) &&
                JceUtil.equals(this.vOtherGUID, userInfo.vOtherGUID) && JceUtil.equals(
                this.eQubeLang, userInfo.eQubeLang)) {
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
     * Tags 0 and 1 are written with no null check, which matches readFrom treating them as
     * required. The later strings and vOtherGUID are left out when null.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.vGUID, 0);
        _os.write(this.sQUA, 1);
        if (this.sIMEI != null) {
            _os.write(this.sIMEI, 2);
        }
        if (this.sLC != null) {
            _os.write(this.sLC, 3);
        }
        // Ints are written unconditionally, so a 0 still appears under its tag.
        _os.write(this.iRomVersion, 4);
        if (this.sUA != null) {
            _os.write(this.sUA, 5);
        }
        _os.write(this.iCoreVersion, 6);
        _os.write(this.iScreenWidth, 7);
        _os.write(this.iScreenHeight, 8);
        if (this.sQIMEI != null) {
            _os.write(this.sQIMEI, 9);
        }
        if (this.sPackageName != null) {
            _os.write(this.sPackageName, 10);
        }
        // vOtherGUID starts null, so on a default instance tag 11 is absent from the output.
        if (this.vOtherGUID != null) {
            _os.write(this.vOtherGUID, 11);
        }
        _os.write(this.eQubeLang, 12);
    }

    static int cache_eQubeLang;
    static byte[] cache_vGUID;
    static byte[] cache_vOtherGUID;

    public final void readFrom(JceInputStream _is) {
        // The one-byte array holding 0 is built on the first read. Because the field is static,
        // every later read of any instance reuses it. It is only passed to _is.read, and the returned
        // array is what gets stored.
        if (cache_vGUID == null) {
            cache_vGUID = new byte[1];
            cache_vGUID[0] = (byte) 0;
        }
        setVGUID((byte[]) _is.read(cache_vGUID, 0, true));
        // sQUA is the only required string; the other string reads pass false.
        setSQUA(_is.readString(1, true));
        setSIMEI(_is.readString(2, false));
        setSLC(_is.readString(3, false));
        // The current field value is the default, so a missing optional tag leaves the field
        // unchanged. For example, eQubeLang would keep the QubeLang.DEFAULT value if tag 12 were
        // absent.
        setIRomVersion(_is.read(this.iRomVersion, 4, false));
        setSUA(_is.readString(5, false));
        setICoreVersion(_is.read(this.iCoreVersion, 6, false));
        setIScreenWidth(_is.read(this.iScreenWidth, 7, false));
        setIScreenHeight(_is.read(this.iScreenHeight, 8, false));
        setSQIMEI(_is.readString(9, false));
        setSPackageName(_is.readString(10, false));
        // Tag 11 gets its own shared template, built the same way as the one for tag 0, but this
        // read is optional.
        if (cache_vOtherGUID == null) {
            cache_vOtherGUID = new byte[1];
            cache_vOtherGUID[0] = (byte) 0;
        }
        setVOtherGUID((byte[]) _is.read(cache_vOtherGUID, 11, false));
        setEQubeLang(_is.read(this.eQubeLang, 12, false));
    }

    /**
     * Prints the fields in declaration order, which here is also tag order from 0 to 12.
     */
    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.vGUID, "vGUID");
        _ds.display(this.sQUA, "sQUA");
        _ds.display(this.sIMEI, "sIMEI");
        _ds.display(this.sLC, "sLC");
        _ds.display(this.iRomVersion, "iRomVersion");
        _ds.display(this.sUA, "sUA");
        _ds.display(this.iCoreVersion, "iCoreVersion");
        _ds.display(this.iScreenWidth, "iScreenWidth");
        _ds.display(this.iScreenHeight, "iScreenHeight");
        _ds.display(this.sQIMEI, "sQIMEI");
        _ds.display(this.sPackageName, "sPackageName");
        _ds.display(this.vOtherGUID, "vOtherGUID");
        _ds.display(this.eQubeLang, "eQubeLang");
    }
}
