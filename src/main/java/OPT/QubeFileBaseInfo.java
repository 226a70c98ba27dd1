/*
 * Describes a file by name, path and an attribute map with Integer keys and String values, and
 * converts it to and from JCE tags 0, 1 and 2. The two strings default to empty and are read with
 * readString. The map is decoded through a static template that is created on the first readFrom
 * and shared by all instances.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class QubeFileBaseInfo extends JceStruct implements Cloneable {

	static Map cache_mFileAttrInfo;

	public final String className() {
		return "OPT.QubeFileBaseInfo";
	}

	public final String fullClassName() {
		return "com.qq.OPT.QubeFileBaseInfo";
	}

	public String sFileName = "";
	public String sFilePath = "";
	/**
	 * Null by default, so writeTo omits tag 2 until a map is assigned.
	 */
	public Map mFileAttrInfo = null;

	public QubeFileBaseInfo() {
		setSFileName(sFileName);
		setSFilePath(sFilePath);
		setMFileAttrInfo(mFileAttrInfo);
	}

	public QubeFileBaseInfo(String sFileName, String sFilePath, Map mFileAttrInfo) {
		setSFileName(sFileName);
		setSFilePath(sFilePath);
		setMFileAttrInfo(mFileAttrInfo);
	}

	public final String getSFileName() {
		return sFileName;
	}

	public final void setSFileName(String sFileName) {
		this.sFileName = sFileName;
	}

	public final String getSFilePath() {
		return sFilePath;
	}

	public final void setSFilePath(String sFilePath) {
		this.sFilePath = sFilePath;
	}

	public final Map getMFileAttrInfo() {
		return mFileAttrInfo;
	}

	public final void setMFileAttrInfo(Map mFileAttrInfo) {
		this.mFileAttrInfo = mFileAttrInfo;
	}

	public final boolean equals(Object o) {
		if ( !(o instanceof QubeFileBaseInfo) ) {
			return false;
		}

		QubeFileBaseInfo t = (QubeFileBaseInfo) o;
		return (JceUtil.equals(sFileName, t.sFileName)
				&& JceUtil.equals(sFilePath, t.sFilePath) && JceUtil.equals(mFileAttrInfo,
				t.mFileAttrInfo)

		);
	}

	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * super.clone copies references, so the clone shares its attribute map with the original; the
	 * two strings are shared too but cannot be changed in place.
	 */
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; //impossible
		}
		return o;
	}

	public final void writeTo(JceOutputStream _os) {
		if ( null != sFileName ) {
			_os.write(sFileName, 0);
		}
		if ( null != sFilePath ) {
			_os.write(sFilePath, 1);
		}
		if ( null != mFileAttrInfo ) {
			_os.write(mFileAttrInfo, 2);
		}
	}

	public final void readFrom(JceInputStream _is) {
		// Tags are read in the same ascending order writeTo uses: name at 0, path at 1, then the
		// map at 2.
		this.setSFileName(_is.readString(0, false));
		this.setSFilePath(_is.readString(1, false));
		// The placeholder entry, Integer 0 mapped to an empty string, fixes the key and value
		// types the stream decodes for tag 2.
		if ( cache_mFileAttrInfo == null ) {
			cache_mFileAttrInfo = new HashMap();
			Integer _k0 = 0;
			String _v0 = "";

			cache_mFileAttrInfo.put(_k0, _v0);
		}
		this.setMFileAttrInfo((Map) _is.read(cache_mFileAttrInfo, 2, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sFileName, "sFileName");
		_ds.display(sFilePath, "sFilePath");
		_ds.display(mFileAttrInfo, "mFileAttrInfo");
	}
}
