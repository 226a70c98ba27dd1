/*
 * Builds a request for path annotations. It carries user info, the time of the last fetch, a list
 * of path prefix strings and a list of long ids, serialized in JCE tags 0 to 3. writeTo always
 * emits the int time at tag 1 but skips null object fields. readFrom reads the same four tags in
 * ascending order, treating each one as optional.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PathAnnoReq extends JceStruct implements Cloneable {

	/**
	 * Static decode templates shared across instances and filled in lazily by readFrom.
	 */
	static UserInfo cache_stUserInfo;
	static ArrayList cache_vtPrexPath;
	static ArrayList cache_vtPrexPathId;

	public final String className() {
		return "OPT.PathAnnoReq";
	}

	public final String fullClassName() {
		return "OPT.PathAnnoReq";
	}

	public UserInfo stUserInfo = null;
	/**
	 * A plain int has no null state, so this field is always written at tag 1 and defaults to 0.
	 */
	public int iLastestGetTime = 0;
	public ArrayList vtPrexPath = null;
	public ArrayList vtPrexPathId = null;

	public PathAnnoReq() {
		setStUserInfo(stUserInfo);
		setILastestGetTime(iLastestGetTime);
		setVtPrexPath(vtPrexPath);
		setVtPrexPathId(vtPrexPathId);
	}

	public PathAnnoReq(UserInfo stUserInfo, int iLastestGetTime,
			ArrayList vtPrexPath, ArrayList vtPrexPathId) {
		setStUserInfo(stUserInfo);
		setILastestGetTime(iLastestGetTime);
		setVtPrexPath(vtPrexPath);
		setVtPrexPathId(vtPrexPathId);
	}

	public final UserInfo getStUserInfo() {
		return stUserInfo;
	}

	public final void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	public final int getILastestGetTime() {
		return iLastestGetTime;
	}

	public final void setILastestGetTime(int iLastestGetTime) {
		this.iLastestGetTime = iLastestGetTime;
	}

	public final ArrayList getVtPrexPath() {
		return vtPrexPath;
	}

	public final void setVtPrexPath(ArrayList vtPrexPath) {
		this.vtPrexPath = vtPrexPath;
	}

	public final ArrayList getVtPrexPathId() {
		return vtPrexPathId;
	}

	public final void setVtPrexPathId(ArrayList vtPrexPathId) {
		this.vtPrexPathId = vtPrexPathId;
	}

	public final boolean equals(Object o) {
		if ( !(o instanceof PathAnnoReq) ) {
			return false;
		}

		PathAnnoReq t = (PathAnnoReq) o;
		return (JceUtil.equals(stUserInfo, t.stUserInfo)
				&& JceUtil.equals(iLastestGetTime, t.iLastestGetTime)
				&& JceUtil.equals(vtPrexPath, t.vtPrexPath)
				&& JceUtil.equals(vtPrexPathId, t.vtPrexPathId)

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
		if ( null != stUserInfo ) {
			_os.write(stUserInfo, 0);
		}
		// Written unconditionally, unlike the object fields, because a primitive int cannot be
		// null.
		_os.write(iLastestGetTime, 1);
		if ( null != vtPrexPath ) {
			_os.write(vtPrexPath, 2);
		}
		if ( null != vtPrexPathId ) {
			_os.write(vtPrexPathId, 3);
		}
	}

	public final void readFrom(JceInputStream _is) {
		if ( cache_stUserInfo == null ) {
			cache_stUserInfo = new UserInfo();
		}
		this.setStUserInfo((UserInfo) _is.read(cache_stUserInfo, 0, false));
		// The current field value is handed to the stream as the fallback, so if tag 1 is absent
		// the field keeps what it held before the read, which is 0 on a new instance.
		this.setILastestGetTime(_is.read(iLastestGetTime, 1, false));
		// The empty-string element is a type sample only; it tells the stream that the tag 2 list
		// holds strings.
		if ( cache_vtPrexPath == null ) {
			cache_vtPrexPath = new ArrayList();
			String _e0 = "";
			cache_vtPrexPath.add(_e0);
		}
		this.setVtPrexPath((ArrayList) _is.read(cache_vtPrexPath, 2, false));
		// Same pattern for the id list: the 0 is autoboxed to a Long, so list items at tag 3 are
		// decoded as longs.
		if ( cache_vtPrexPathId == null ) {
			cache_vtPrexPathId = new ArrayList();
			long _e0 = 0;
			cache_vtPrexPathId.add(_e0);
		}
		this.setVtPrexPathId((ArrayList) _is.read(cache_vtPrexPathId, 3, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(stUserInfo, "stUserInfo");
		_ds.display(iLastestGetTime, "iLastestGetTime");
		_ds.display(vtPrexPath, "vtPrexPath");
		_ds.display(vtPrexPathId, "vtPrexPathId");
	}
}
