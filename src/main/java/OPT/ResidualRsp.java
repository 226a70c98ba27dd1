/*
 * Holds the reply to a residual query and converts it to and from the JCE tagged binary format.
 * Callers fill iRet and the five collections through the constructors or setters. writeTo emits
 * them under tags 0 to 5, and readFrom reads the same tags back through the setters. readFrom
 * decodes against static sample collections that all instances share. display renders the same
 * fields as text, and equals compares all six.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 残留查询返回
 */
public final class ResidualRsp extends JceStruct implements Cloneable {

	// 仅作为 readFrom 读取时的类型样本，按需惰性创建
	static Map<String, Long> cache_mpPackageInfo;
	static Map<String, Long> cache_mpPrexPathInfo;
	static ArrayList<FolderResidual> cache_vtPrexPathIdFolders;
	static ArrayList<Long> cache_vtPathIdRecover;
	static Map<Long, QFMAppInfo> cache_mpAppInfo;

	/**
	 * Result code, written under tag 0 on every writeTo even when all collections are null.
	 */
	public int iRet = 0;

	/**
	 * Each collection starts null, and a null collection is left out of writeTo rather than sent
	 * empty.
	 */
	public Map<String, Long> mpPackageInfo = null;

	public Map<String, Long> mpPrexPathInfo = null;

	public ArrayList<FolderResidual> vtPrexPathIdFolders = null;

	public ArrayList<Long> vtPathIdRecover = null;

	public Map<Long, QFMAppInfo> mpAppInfo = null;

	public String className() {
		return "OPT.ResidualRsp";
	}

	public String fullClassName() {
		return "OPT.ResidualRsp";
	}

	/**
	 * Passes each field's own default back through its setter, so a new instance has iRet 0 and
	 * all five collections null.
	 */
	public ResidualRsp() {
		setIRet(this.iRet);
		setMpPackageInfo(this.mpPackageInfo);
		setMpPrexPathInfo(this.mpPrexPathInfo);
		setVtPrexPathIdFolders(this.vtPrexPathIdFolders);
		setVtPathIdRecover(this.vtPathIdRecover);
		setMpAppInfo(this.mpAppInfo);
	}

	/**
	 * The setters store the given references without copying or null checks, so later changes to
	 * the passed maps and lists show up in this object.
	 */
	public ResidualRsp(int iRet, Map<String, Long> mpPackageInfo,
			Map<String, Long> mpPrexPathInfo,
			ArrayList<FolderResidual> vtPrexPathIdFolders,
			ArrayList<Long> vtPathIdRecover, Map<Long, QFMAppInfo> mpAppInfo) {
		setIRet(iRet);
		setMpPackageInfo(mpPackageInfo);
		setMpPrexPathInfo(mpPrexPathInfo);
		setVtPrexPathIdFolders(vtPrexPathIdFolders);
		setVtPathIdRecover(vtPathIdRecover);
		setMpAppInfo(mpAppInfo);
	}

	public int getIRet() {
		return this.iRet;
	}

	public void setIRet(int iRet) {
		this.iRet = iRet;
	}

	public Map<String, Long> getMpPackageInfo() {
		return this.mpPackageInfo;
	}

	public void setMpPackageInfo(Map<String, Long> mpPackageInfo) {
		this.mpPackageInfo = mpPackageInfo;
	}

	public Map<String, Long> getMpPrexPathInfo() {
		return this.mpPrexPathInfo;
	}

	public void setMpPrexPathInfo(Map<String, Long> mpPrexPathInfo) {
		this.mpPrexPathInfo = mpPrexPathInfo;
	}

	public ArrayList<FolderResidual> getVtPrexPathIdFolders() {
		return this.vtPrexPathIdFolders;
	}

	public void setVtPrexPathIdFolders(
			ArrayList<FolderResidual> vtPrexPathIdFolders) {
		this.vtPrexPathIdFolders = vtPrexPathIdFolders;
	}

	public ArrayList<Long> getVtPathIdRecover() {
		return this.vtPathIdRecover;
	}

	public void setVtPathIdRecover(ArrayList<Long> vtPathIdRecover) {
		this.vtPathIdRecover = vtPathIdRecover;
	}

	public Map<Long, QFMAppInfo> getMpAppInfo() {
		return this.mpAppInfo;
	}

	public void setMpAppInfo(Map<Long, QFMAppInfo> mpAppInfo) {
		this.mpAppInfo = mpAppInfo;
	}

	/**
	 * Returns false for any object that is not a ResidualRsp; otherwise all six fields must match
	 * by JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof ResidualRsp))
			return false;
		ResidualRsp t = (ResidualRsp) o;
		return (JceUtil.equals(this.iRet, t.iRet))
				&& (JceUtil.equals(this.mpPackageInfo, t.mpPackageInfo))
				&& (JceUtil.equals(this.mpPrexPathInfo, t.mpPrexPathInfo))
				&& (JceUtil.equals(this.vtPrexPathIdFolders, t.vtPrexPathIdFolders))
				&& (JceUtil.equals(this.vtPathIdRecover, t.vtPathIdRecover))
				&& (JceUtil.equals(this.mpAppInfo, t.mpAppInfo));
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
	 * Tags must stay in step with readFrom: iRet goes under 0 and the collections under 1 to 5 in
	 * ascending order.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.iRet, 0);
		if (this.mpPackageInfo != null)
			_os.write(this.mpPackageInfo, 1);
		if (this.mpPrexPathInfo != null)
			_os.write(this.mpPrexPathInfo, 2);
		if (this.vtPrexPathIdFolders != null)
			_os.write(this.vtPrexPathIdFolders, 3);
		if (this.vtPathIdRecover != null)
			_os.write(this.vtPathIdRecover, 4);
		if (this.mpAppInfo != null)
			_os.write(this.mpAppInfo, 5);
	}

	public void readFrom(JceInputStream _is) {
		// The current iRet is the fallback value and false marks the tag optional, so a reply
		// without tag 0 keeps what the field already holds.
		this.iRet = _is.read(this.iRet, 0, false);
		// Each sample holds one entry only so the stream has key and value types to decode into;
		// once built it is reused by every later read.
		if (cache_mpPackageInfo == null) {
			cache_mpPackageInfo = new HashMap<String, Long>();
			Long zero = Long.valueOf(0L);
			cache_mpPackageInfo.put("", zero);
		}
		setMpPackageInfo((Map<String, Long>) _is.read(
				cache_mpPackageInfo, 1, false));
		if (cache_mpPrexPathInfo == null) {
			cache_mpPrexPathInfo = new HashMap<String, Long>();
			Long zero = Long.valueOf(0L);
			cache_mpPrexPathInfo.put("", zero);
		}
		setMpPrexPathInfo((Map<String, Long>) _is.read(
				cache_mpPrexPathInfo, 2, false));
		// A single default FolderResidual tells the stream to decode each list element as that
		// struct.
		if (cache_vtPrexPathIdFolders == null) {
			cache_vtPrexPathIdFolders = new ArrayList<FolderResidual>();
			FolderResidual folderResidual = new FolderResidual();
			cache_vtPrexPathIdFolders.add(folderResidual);
		}
		setVtPrexPathIdFolders((ArrayList<FolderResidual>) _is.read(
				cache_vtPrexPathIdFolders, 3, false));
		if (cache_vtPathIdRecover == null) {
			cache_vtPathIdRecover = new ArrayList<Long>();
			Long zero = Long.valueOf(0L);
			cache_vtPathIdRecover.add(zero);
		}
		setVtPathIdRecover((ArrayList<Long>) _is.read(
				cache_vtPathIdRecover, 4, false));
		// The Long key paired with an empty QFMAppInfo makes map values decode as QFMAppInfo
		// structs.
		if (cache_mpAppInfo == null) {
			cache_mpAppInfo = new HashMap<Long, QFMAppInfo>();
			Long zero = Long.valueOf(0L);
			QFMAppInfo appInfo = new QFMAppInfo();
			cache_mpAppInfo.put(zero, appInfo);
		}
		setMpAppInfo((Map<Long, QFMAppInfo>) _is.read(
				cache_mpAppInfo, 5, false));
	}

	/**
	 * Writes each field with its name into the builder at the given indent level, in wire tag
	 * order.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iRet, "iRet");
		_ds.display(this.mpPackageInfo, "mpPackageInfo");
		_ds.display(this.mpPrexPathInfo, "mpPrexPathInfo");
		_ds.display(this.vtPrexPathIdFolders, "vtPrexPathIdFolders");
		_ds.display(this.vtPathIdRecover, "vtPathIdRecover");
		_ds.display(this.mpAppInfo, "mpAppInfo");
	}
}
