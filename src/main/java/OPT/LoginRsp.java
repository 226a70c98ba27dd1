package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Wire struct with one optional field, the GUID the server gave, under tag 0.
 */
public final class LoginRsp extends JceStruct {

	static byte[] cache_vGUID;

	public byte[] vGUID = null;

	public LoginRsp() {
	}

	public LoginRsp(byte[] vGUID) {
		this.vGUID = vGUID;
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
		this.vGUID = (byte[]) _is.read(cache_vGUID, 0, false);
	}
}
