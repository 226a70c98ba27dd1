/*
 * Carries a key response as a single map field, serialized in JCE form under tag 0 and skipped
 * entirely when null. readFrom needs a map template whose one placeholder entry, an Integer key
 * mapped to an empty KeyData, gives the stream the key and value types to decode.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class KeyRsp extends JceStruct implements Cloneable {

	static Map cache_mKeyData;

	public final String className() {
		return "OPT.KeyRsp";
	}

	public final String fullClassName() {
		return "com.qq.OPT.KeyRsp";
	}

	public Map mKeyData = null;

	public KeyRsp() {
		setMKeyData(mKeyData);
	}

	public KeyRsp(Map mKeyData) {
		setMKeyData(mKeyData);
	}

	public final Map getMKeyData() {
		return mKeyData;
	}

	public final void setMKeyData(Map mKeyData) {
		this.mKeyData = mKeyData;
	}

	public final boolean equals(Object o) {
		if ( !(o instanceof KeyRsp) ) {
			return false;
		}

		KeyRsp t = (KeyRsp) o;
		return (JceUtil.equals(mKeyData, t.mKeyData)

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
	 * Object.clone copies only the field reference, so a clone and its original share the same
	 * mKeyData map, and changes made through either are visible in both.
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
		if ( null != mKeyData ) {
			_os.write(mKeyData, 0);
		}
	}

	public final void readFrom(JceInputStream _is) {
		if ( cache_mKeyData == null ) {
			cache_mKeyData = new HashMap();
			Integer _k0 = 0;
			KeyData _v0 = new KeyData();

			cache_mKeyData.put(_k0, _v0);
		}
		this.setMKeyData((Map) _is.read(cache_mKeyData, 0, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(mKeyData, "mKeyData");
	}
}
