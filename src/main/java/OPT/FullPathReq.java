/*
 * Sends a user and a list of full path strings over JCE, at tags 0 and 1. Both tags are optional:
 * writeTo skips a null field, and readFrom decodes each one against a static template. That
 * template is built on the first call and shared afterwards.
 */
package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceDisplayer;

import java.util.ArrayList;

public final class FullPathReq extends JceStruct implements Cloneable
{

	/**
	 * Both fields start null, so a request built with the default constructor writes nothing.
	 */
	public UserInfo stUserInfo = null;
	public ArrayList vtFullPath = null;

	public final String className()
	{
		return "OPT.FullPathReq";
	}

	public final String fullClassName()
	{
		return "OPT.FullPathReq";
	}

	public FullPathReq()
	{
		setStUserInfo(this.stUserInfo);
		setVtFullPath(this.vtFullPath);
	}

	public FullPathReq(UserInfo stUserInfo, ArrayList vtFullPath)
	{
		setStUserInfo(stUserInfo);
		setVtFullPath(vtFullPath);
	}

	public final UserInfo getStUserInfo()
	{
		return stUserInfo;
	}

	public final void setStUserInfo(UserInfo _stUserInfo)
	{
		this.stUserInfo = _stUserInfo;
	}

	public final ArrayList getVtFullPath()
	{
		return vtFullPath;
	}

	public final void setVtFullPath(ArrayList _vtFullPath)
	{
		this.vtFullPath = _vtFullPath;
	}

	@Override
	public final boolean equals(Object o)
	{
		boolean ret = false;
		FullPathReq lhs;

		if (!(o instanceof FullPathReq))
		{
			return ret;
		}

		lhs = (FullPathReq) o;

		// Two requests are equal when the user info and the path list both match under
		// JceUtil.equals.
		ret = (JceUtil.equals(stUserInfo, lhs.stUserInfo))
				&& (JceUtil.equals(vtFullPath, lhs.vtFullPath));

		return ret;
	}

	@Override
	public final int hashCode()
	{
		int ret = 0;
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	@Override
	public final Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}

	@Override
	public final void writeTo(JceOutputStream _os)
	{
		// Skipping null fields keeps the output in line with readFrom, which marks both tags
		// optional.
		if (stUserInfo != null)
		{
			_os.write(stUserInfo, 0);
		}
		if (vtFullPath != null)
		{
			_os.write(vtFullPath, 1);
		}
	}

	static UserInfo cache_stUserInfo;
	static ArrayList cache_vtFullPath;

	@Override
	public final void readFrom(JceInputStream _is)
	{
		// The empty UserInfo only supplies the struct type used to decode tag 0.
		if (cache_stUserInfo == null)
		{
			cache_stUserInfo = new UserInfo();
		}
		setStUserInfo((UserInfo) _is.read(cache_stUserInfo, 0, false));
		if (cache_vtFullPath == null)
		{
			// A list with one empty string tells the reader that tag 1 holds a list of strings.
			cache_vtFullPath = new ArrayList();
			String _tmp_cache_vtFullPath = "";
			cache_vtFullPath.add(_tmp_cache_vtFullPath);

		}
		setVtFullPath((ArrayList) _is.read(cache_vtFullPath, 1, false));
	}

	@Override
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(stUserInfo, "stUserInfo");
		_ds.display(vtFullPath, "vtFullPath");
	}

}
