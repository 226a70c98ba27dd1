/*
 * Carries the list of UpdateRsp entries sent back for an upgrade list request and encodes it under
 * JCE tag 0. readFrom decodes that tag and stores the result through the setter. It uses a static
 * one-element list as the sample of the element type.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 升级列表返回
 */
public final class UpdateListRsp extends JceStruct implements Cloneable {

	static ArrayList<UpdateRsp> cache_vUpdateRsp;

	public ArrayList<UpdateRsp> vUpdateRsp = null;

	public String className() {
		return "OPT.UpdateListRsp";
	}

	public String fullClassName() {
		return "OPT.UpdateListRsp";
	}

	public UpdateListRsp() {
		setVUpdateRsp(this.vUpdateRsp);
	}

	public UpdateListRsp(ArrayList<UpdateRsp> vUpdateRsp) {
		setVUpdateRsp(vUpdateRsp);
	}

	public ArrayList<UpdateRsp> getVUpdateRsp() {
		return this.vUpdateRsp;
	}

	public void setVUpdateRsp(ArrayList<UpdateRsp> vUpdateRsp) {
		this.vUpdateRsp = vUpdateRsp;
	}

	public boolean equals(Object o) {
		if (!(o instanceof UpdateListRsp))
			return false;
		UpdateListRsp t = (UpdateListRsp) o;
		// Equal only when both lists match under JceUtil.equals; the false | prefix does not
		// change the result.
		return false | JceUtil.equals(this.vUpdateRsp, t.vUpdateRsp);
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
		// A null list is left out of the output entirely instead of being written as an empty
		// vector.
		if (this.vUpdateRsp != null)
			_os.write(this.vUpdateRsp, 0);
	}

	public void readFrom(JceInputStream _is) {
		// One default UpdateRsp in the shared sample tells the stream to decode each element as
		// that struct. The sample is built on first use and reused afterwards.
		if (cache_vUpdateRsp == null) {
			cache_vUpdateRsp = new ArrayList<UpdateRsp>();
			UpdateRsp updateRsp = new UpdateRsp();
			cache_vUpdateRsp.add(updateRsp);
		}
		setVUpdateRsp((ArrayList<UpdateRsp>) _is.read(
				cache_vUpdateRsp, 0, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vUpdateRsp, "vUpdateRsp");
	}
}
