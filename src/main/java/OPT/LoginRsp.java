package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Wire struct with one optional field, the GUID the server gave, under tag 0.
 */
public final class LoginRsp extends JceStruct implements Cloneable {

	static byte[] cache_vGUID;

	public final String className() {
		return "OPT.LoginRsp";
	}

	public final String fullClassName() {
		return "OPT.LoginRsp";
	}

	public byte[] vGUID = null;

	public LoginRsp() {
		setVGUID(vGUID);
	}

	public LoginRsp(byte[] vGUID) {
		setVGUID(vGUID);
	}

	public final byte[] getVGUID() {
		return vGUID;
	}

	public final void setVGUID(byte[] vGUID) {
		this.vGUID = vGUID;
	}

	public final boolean equals(Object o) {
		if ( o == null ) {
			return false;
		}

		LoginRsp t = (LoginRsp) o;
		return (JceUtil.equals(vGUID, t.vGUID)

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

	/**
	 * Tag 0 is written only when vGUID is non-null. readFrom reads the same tag.
	 */
	public final void writeTo(JceOutputStream _os) {
		if ( null != vGUID ) {
			_os.write(vGUID, 0);
		}
	}

	public final void readFrom(JceInputStream _is) {
		if ( cache_vGUID == null ) {
			cache_vGUID = new byte[1];
			cache_vGUID[0] = (byte) 0;
		}
		this.setVGUID((byte[]) _is.read(cache_vGUID, 0, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vGUID, "vGUID");
	}
}
