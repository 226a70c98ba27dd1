/*
 * Describes one update request and converts it to and from the JCE tagged format. It carries user
 * info, a data type, flags for push, simple info and patch mode, and the client's current md5.
 * writeTo and readFrom use the same tags, 0 through 5 in field order. readFrom builds a shared
 * static UserInfo sample on first use to decode tag 0.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateReq extends JceStruct implements Cloneable {

	static UserInfo cache_stUserInfo;
	static int cache_iDataType;

	public UserInfo stUserInfo = null;
	public int iDataType = 0;
	// 是否为推送请求
	public boolean isPushReq = true;
	public boolean bSimpleInfo = false;
	// 向服务端请求差分包的标记
	public boolean bPatch = false;
	// 客户端当前的md5
	public String sClientMd5 = "";

	public String className() {
		return "OPT.UpdateReq";
	}

	public String fullClassName() {
		return "OPT.UpdateReq";
	}

	/**
	 * Reapplies the field defaults through the setters. A bare instance therefore has null user
	 * info, data type 0, isPushReq true, bSimpleInfo and bPatch false, and an empty sClientMd5.
	 */
	public UpdateReq() {
		setStUserInfo(this.stUserInfo);
		setIDataType(this.iDataType);
		setIsPushReq(this.isPushReq);
		setBSimpleInfo(this.bSimpleInfo);
		setBPatch(this.bPatch);
		setSClientMd5(this.sClientMd5);
	}

	/**
	 * Stores each argument as given; a null sClientMd5 is accepted and only causes tag 5 to be
	 * skipped in writeTo.
	 */
	public UpdateReq(UserInfo stUserInfo, int iDataType, boolean isPushReq,
			boolean bSimpleInfo, boolean bPatch, String sClientMd5) {
		setStUserInfo(stUserInfo);
		setIDataType(iDataType);
		setIsPushReq(isPushReq);
		setBSimpleInfo(bSimpleInfo);
		setBPatch(bPatch);
		setSClientMd5(sClientMd5);
	}

	public UserInfo getStUserInfo() {
		return this.stUserInfo;
	}

	public void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	public int getIDataType() {
		return this.iDataType;
	}

	public void setIDataType(int iDataType) {
		this.iDataType = iDataType;
	}

	public boolean getIsPushReq() {
		return this.isPushReq;
	}

	public void setIsPushReq(boolean isPushReq) {
		this.isPushReq = isPushReq;
	}

	public boolean getBSimpleInfo() {
		return this.bSimpleInfo;
	}

	public void setBSimpleInfo(boolean bSimpleInfo) {
		this.bSimpleInfo = bSimpleInfo;
	}

	public boolean getBPatch() {
		return this.bPatch;
	}

	public void setBPatch(boolean bPatch) {
		this.bPatch = bPatch;
	}

	public String getSClientMd5() {
		return this.sClientMd5;
	}

	public void setSClientMd5(String sClientMd5) {
		this.sClientMd5 = sClientMd5;
	}

	public boolean equals(Object o) {
		if (!(o instanceof UpdateReq))
			return false;
		UpdateReq t = (UpdateReq) o;
		return (JceUtil.equals(this.stUserInfo, t.stUserInfo))
				&& (JceUtil.equals(this.iDataType, t.iDataType))
				&& (JceUtil.equals(this.isPushReq, t.isPushReq))
				&& (JceUtil.equals(this.bSimpleInfo, t.bSimpleInfo))
				&& (JceUtil.equals(this.bPatch, t.bPatch))
				&& (JceUtil.equals(this.sClientMd5, t.sClientMd5));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	/**
	 * The int and the three flags are always written. User info and md5 are written only when
	 * non-null, so a receiver may find tags 0 and 5 missing.
	 */
	public void writeTo(JceOutputStream _os) {
		if (this.stUserInfo != null)
			_os.write(this.stUserInfo, 0);
		_os.write(this.iDataType, 1);
		_os.write(this.isPushReq, 2);
		_os.write(this.bSimpleInfo, 3);
		_os.write(this.bPatch, 4);
		if (this.sClientMd5 != null)
			_os.write(this.sClientMd5, 5);
	}

	/**
	 * Each primitive read passes the field's current value as the fallback for an absent optional
	 * tag. For example, a message without tag 2 leaves isPushReq true on a fresh instance. The
	 * read value is assigned to the field and then set again through the setter.
	 */
	public void readFrom(JceInputStream _is) {
		if (cache_stUserInfo == null) {
			cache_stUserInfo = new UserInfo();
		}
		setStUserInfo((UserInfo) _is.read(cache_stUserInfo, 0, false));
		setIDataType(this.iDataType = _is.read(this.iDataType, 1, false));
		setIsPushReq(this.isPushReq = _is.read(this.isPushReq, 2, false));
		setBSimpleInfo(this.bSimpleInfo = _is.read(this.bSimpleInfo, 3, false));
		setBPatch(this.bPatch = _is.read(this.bPatch, 4, false));
		setSClientMd5(this.sClientMd5 = _is.readString(5, false));
	}

	/**
	 * Prints the six fields by name at the given indent level, in the same order as their tags.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.stUserInfo, "stUserInfo");
		_ds.display(this.iDataType, "iDataType");
		_ds.display(this.isPushReq, "isPushReq");
		_ds.display(this.bSimpleInfo, "bSimpleInfo");
		_ds.display(this.bPatch, "bPatch");
		_ds.display(this.sClientMd5, "sClientMd5");
	}
}
