/*
 * Holds the response to a path annotation fetch: a result code, a fetch time, three maps and a
 * next-fetch interval, encoded in JCE tags 0 through 5. The three int fields are written
 * unconditionally, while each map is skipped when null. readFrom mirrors writeTo tag by tag. Map
 * decoding depends on static templates built on the first read. The third template nests a list of
 * FolderAnno inside each value, so it has to reproduce that nesting.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PathAnnoRsp extends JceStruct implements Cloneable {

	static Map cache_mpPackageInfo;
	static Map cache_mpPrexPathInfo;
	static Map cache_mpPrexPathIdFolders;

	public final String className() {
		return "OPT.PathAnnoRsp";
	}

	public final String fullClassName() {
		return "OPT.PathAnnoRsp";
	}

	/**
	 * Result code carried at tag 0; nothing in this class interprets particular values.
	 */
	public int iRet = 0;
	public int iLastestGetTime = 0;
	public Map mpPackageInfo = null;
	public Map mpPrexPathInfo = null;
	public Map mpPrexPathIdFolders = null;
	/**
	 * Encoded last, at tag 5. A reader that lacks this tag keeps the default 0, because readFrom
	 * passes the current value as the fallback.
	 */
	public int iNextGetInterval = 0;

	public PathAnnoRsp() {
		setIRet(iRet);
		setILastestGetTime(iLastestGetTime);
		setMpPackageInfo(mpPackageInfo);
		setMpPrexPathInfo(mpPrexPathInfo);
		setMpPrexPathIdFolders(mpPrexPathIdFolders);
		setINextGetInterval(iNextGetInterval);
	}

	public PathAnnoRsp(int iRet, int iLastestGetTime, Map mpPackageInfo,
			Map mpPrexPathInfo, Map mpPrexPathIdFolders, int iNextGetInterval) {
		setIRet(iRet);
		setILastestGetTime(iLastestGetTime);
		setMpPackageInfo(mpPackageInfo);
		setMpPrexPathInfo(mpPrexPathInfo);
		setMpPrexPathIdFolders(mpPrexPathIdFolders);
		setINextGetInterval(iNextGetInterval);
	}

	public final int getIRet() {
		return iRet;
	}

	public final void setIRet(int iRet) {
		this.iRet = iRet;
	}

	public final int getILastestGetTime() {
		return iLastestGetTime;
	}

	public final void setILastestGetTime(int iLastestGetTime) {
		this.iLastestGetTime = iLastestGetTime;
	}

	public final Map getMpPackageInfo() {
		return mpPackageInfo;
	}

	public final void setMpPackageInfo(Map mpPackageInfo) {
		this.mpPackageInfo = mpPackageInfo;
	}

	public final Map getMpPrexPathInfo() {
		return mpPrexPathInfo;
	}

	public final void setMpPrexPathInfo(Map mpPrexPathInfo) {
		this.mpPrexPathInfo = mpPrexPathInfo;
	}

	public final Map getMpPrexPathIdFolders() {
		return mpPrexPathIdFolders;
	}

	public final void setMpPrexPathIdFolders(Map mpPrexPathIdFolders) {
		this.mpPrexPathIdFolders = mpPrexPathIdFolders;
	}

	public final int getINextGetInterval() {
		return iNextGetInterval;
	}

	public final void setINextGetInterval(int iNextGetInterval) {
		this.iNextGetInterval = iNextGetInterval;
	}

	public final boolean equals(Object o) {
		if ( !(o instanceof PathAnnoRsp) ) {
			return false;
		}

		// Compares all six fields, so two responses that differ only in iNextGetInterval are
		// unequal.
		PathAnnoRsp t = (PathAnnoRsp) o;
		return (JceUtil.equals(iRet, t.iRet)
				&& JceUtil.equals(iLastestGetTime, t.iLastestGetTime)
				&& JceUtil.equals(mpPackageInfo, t.mpPackageInfo)
				&& JceUtil.equals(mpPrexPathInfo, t.mpPrexPathInfo)
				&& JceUtil.equals(mpPrexPathIdFolders, t.mpPrexPathIdFolders) && JceUtil
				.equals(iNextGetInterval, t.iNextGetInterval)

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
	 * Shallow copy: the three maps are shared between the clone and the original, while the int
	 * fields are copied by value.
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
		_os.write(iRet, 0);
		_os.write(iLastestGetTime, 1);
		if ( null != mpPackageInfo ) {
			_os.write(mpPackageInfo, 2);
		}
		if ( null != mpPrexPathInfo ) {
			_os.write(mpPrexPathInfo, 3);
		}
		if ( null != mpPrexPathIdFolders ) {
			_os.write(mpPrexPathIdFolders, 4);
		}
		_os.write(iNextGetInterval, 5);
	}

	public final void readFrom(JceInputStream _is) {
		this.setIRet(_is.read(iRet, 0, false));
		this.setILastestGetTime(_is.read(iLastestGetTime, 1, false));
		// The key and value samples here are an empty String and a long 0, which give the stream a
		// String-to-long map shape. The tag 3 template below uses the same shape.
		if ( cache_mpPackageInfo == null ) {
			cache_mpPackageInfo = new HashMap();
			String _k0 = "";
			long _v0 = 0;

			cache_mpPackageInfo.put(_k0, _v0);
		}
		this.setMpPackageInfo((Map) _is.read(cache_mpPackageInfo, 2, false));
		if ( cache_mpPrexPathInfo == null ) {
			cache_mpPrexPathInfo = new HashMap();
			String _k0 = "";
			long _v0 = 0;

			cache_mpPrexPathInfo.put(_k0, _v0);
		}
		this.setMpPrexPathInfo((Map) _is.read(cache_mpPrexPathInfo, 3, false));
		// The tag 4 template is a long key mapped to a list holding one empty FolderAnno, so each
		// value decodes as a list of FolderAnno structs.
		if ( cache_mpPrexPathIdFolders == null ) {
			cache_mpPrexPathIdFolders = new HashMap();
			long _k0 = 0;
			ArrayList _v0 = new ArrayList();
			FolderAnno _e0 = new FolderAnno();
			_v0.add(_e0);

			cache_mpPrexPathIdFolders.put(_k0, _v0);
		}
		this
				.setMpPrexPathIdFolders((Map) _is.read(
						cache_mpPrexPathIdFolders, 4, false));
		// Reads proceed in ascending tag order, matching the order in which writeTo emits them.
		this.setINextGetInterval(_is.read(iNextGetInterval, 5, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iRet, "iRet");
		_ds.display(iLastestGetTime, "iLastestGetTime");
		_ds.display(mpPackageInfo, "mpPackageInfo");
		_ds.display(mpPrexPathInfo, "mpPrexPathInfo");
		_ds.display(mpPrexPathIdFolders, "mpPrexPathIdFolders");
		_ds.display(iNextGetInterval, "iNextGetInterval");
	}
}
