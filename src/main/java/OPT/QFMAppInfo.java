/*
 * Holds one application name string and serializes it as JCE tag 0.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QFMAppInfo extends JceStruct implements Cloneable {

	public final String className() {
		return "OPT.QFMAppInfo";
	}

	public final String fullClassName() {
		return "OPT.QFMAppInfo";
	}

	/**
	 * Starts as the empty string rather than null, so a fresh instance writes tag 0 with an empty
	 * value. Only an explicitly set null makes writeTo skip it.
	 */
	public String sAppName = "";

	public QFMAppInfo() {
		setSAppName(sAppName);
	}

	public QFMAppInfo(String sAppName) {
		setSAppName(sAppName);
	}

	public final String getSAppName() {
		return sAppName;
	}

	public final void setSAppName(String sAppName) {
		this.sAppName = sAppName;
	}

	public final boolean equals(Object o) {
		if ( !(o instanceof QFMAppInfo) ) {
			return false;
		}

		QFMAppInfo t = (QFMAppInfo) o;
		return (JceUtil.equals(sAppName, t.sAppName)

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
		if ( null != sAppName ) {
			_os.write(sAppName, 0);
		}
	}

	public final void readFrom(JceInputStream _is) {
		// readString takes no default value, so unlike the int fields in the other structs, this
		// replaces sAppName with whatever the stream returns for tag 0.
		this.setSAppName(_is.readString(0, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sAppName, "sAppName");
	}
}
