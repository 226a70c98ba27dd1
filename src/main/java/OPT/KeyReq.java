/*
 * Holds a key request made of a user-info struct and a byte array of key types, and converts it to
 * and from the JCE tagged binary format. writeTo emits each non-null field under tag 0 or 1, and
 * readFrom decodes those same tags. Both methods, and whatever peer decodes the data, must
 * therefore keep identical tag numbers. Static decode templates are built on the first read and
 * then shared by all instances.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class KeyReq extends JceStruct implements Cloneable {

	/**
	 * Decode templates shared by every KeyReq. They are created lazily in readFrom, never changed
	 * afterwards, and only passed to the stream to describe the expected field types.
	 */
	static UserInfo cache_stUserInfo;
	static byte[] cache_vKeyType;

	public final String className() {
		return "OPT.KeyReq";
	}

	public final String fullClassName() {
		return "com.qq.OPT.KeyReq";
	}

	public UserInfo stUserInfo = null;
	public byte[] vKeyType = null;

	public KeyReq() {
		setStUserInfo(stUserInfo);
		setVKeyType(vKeyType);
	}

	public KeyReq(UserInfo stUserInfo, byte[] vKeyType) {
		setStUserInfo(stUserInfo);
		setVKeyType(vKeyType);
	}

	public final UserInfo getStUserInfo() {
		return stUserInfo;
	}

	public final void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	public final byte[] getVKeyType() {
		return vKeyType;
	}

	public final void setVKeyType(byte[] vKeyType) {
		this.vKeyType = vKeyType;
	}

	public final boolean equals(Object o) {
		if ( !(o instanceof KeyReq) ) {
			return false;
		}

		KeyReq t = (KeyReq) o;
		return (
		JceUtil.equals(stUserInfo, t.stUserInfo) && JceUtil.equals(vKeyType, t.vKeyType)

		);
	}

	/**
	 * Returns 0 for every instance after printing a stack trace, so all KeyReq objects share one
	 * hash value.
	 */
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
		if ( null != vKeyType ) {
			_os.write(vKeyType, 1);
		}
	}

	public final void readFrom(JceInputStream _is) {
		if ( cache_stUserInfo == null ) {
			cache_stUserInfo = new UserInfo();
		}
		this.setStUserInfo((UserInfo) _is.read(cache_stUserInfo, 0, false));
		if ( cache_vKeyType == null ) {
			cache_vKeyType = new byte[1];
			cache_vKeyType[0] = (byte) 0;
		}
		this.setVKeyType((byte[]) _is.read(cache_vKeyType, 1, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(stUserInfo, "stUserInfo");
		_ds.display(vKeyType, "vKeyType");
	}
}
