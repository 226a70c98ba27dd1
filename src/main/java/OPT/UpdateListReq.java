/*
 * Wraps one UpdateReq as an upgrade list request and moves it to and from the JCE tagged format
 * under tag 0. readFrom decodes into a static UpdateReq sample that all instances share.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 升级列表请求
 */
public final class UpdateListReq extends JceStruct implements Cloneable {

	static UpdateReq cache_stUpdateReq;

	public UpdateReq stUpdateReq = null;

	public String className() {
		return "OPT.UpdateListReq";
	}

	public String fullClassName() {
		return "OPT.UpdateListReq";
	}

	public UpdateListReq() {
		setStUpdateReq(this.stUpdateReq);
	}

	public UpdateListReq(UpdateReq stUpdateReq) {
		setStUpdateReq(stUpdateReq);
	}

	public UpdateReq getStUpdateReq() {
		return this.stUpdateReq;
	}

	public void setStUpdateReq(UpdateReq stUpdateReq) {
		this.stUpdateReq = stUpdateReq;
	}

	public boolean equals(Object o) {
		if (!(o instanceof UpdateListReq))
			return false;
		UpdateListReq t = (UpdateListReq) o;
		// The leading false | does not change the outcome; the result is just whether the two
		// wrapped requests match under JceUtil.equals.
		return false | JceUtil.equals(this.stUpdateReq, t.stUpdateReq);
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

	public void writeTo(JceOutputStream _os) {
		// With a null request nothing is written, so the encoded struct is empty.
		if (this.stUpdateReq != null)
			_os.write(this.stUpdateReq, 0);
	}

	public void readFrom(JceInputStream _is) {
		// Created on the first read and reused afterwards; it serves only as the type template
		// passed to read.
		if (cache_stUpdateReq == null) {
			cache_stUpdateReq = new UpdateReq();
		}
		setStUpdateReq((UpdateReq) _is.read(cache_stUpdateReq, 0, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.stUpdateReq, "stUpdateReq");
	}
}
