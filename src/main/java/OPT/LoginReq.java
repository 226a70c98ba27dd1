/*
 * Wraps a single user-info struct for a login request and encodes or decodes it as JCE tag 0.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class LoginReq extends JceStruct implements Cloneable {

	/**
	 * Shared decode template, built on the first readFrom call and reused afterwards by every
	 * instance.
	 */
	static UserInfo cache_stUserInfo;

	public final String className() {
		return "OPT.LoginReq";
	}

	public final String fullClassName() {
		return "OPT.LoginReq";
	}

	public UserInfo stUserInfo = null;

	/**
	 * Passes the null field default back through the setter, so a new instance starts with no user
	 * info and writeTo emits nothing until one is set.
	 */
	public LoginReq() {
		setStUserInfo(stUserInfo);
	}

	public LoginReq(UserInfo stUserInfo) {
		setStUserInfo(stUserInfo);
	}

	public final UserInfo getStUserInfo() {
		return stUserInfo;
	}

	public final void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	public final boolean equals(Object o) {
		if ( !(o instanceof LoginReq) ) {
			return false;
		}

		LoginReq t = (LoginReq) o;
		return (JceUtil.equals(stUserInfo, t.stUserInfo)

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
	}

	public final void readFrom(JceInputStream _is) {
		if ( cache_stUserInfo == null ) {
			cache_stUserInfo = new UserInfo();
		}
		// Because the required flag is false, a stream that lacks tag 0 does not abort the read.
		this.setStUserInfo((UserInfo) _is.read(cache_stUserInfo, 0, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(stUserInfo, "stUserInfo");
	}
}
