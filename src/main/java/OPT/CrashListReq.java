/*
 * Carries a crash-list request over JCE: user info at tag 0, a list of CrashItem records at tag 1
 * and a push flag at tag 2. readFrom reads the first two as required tags and the flag as
 * optional, falling back to its current value when absent. The decode templates are static, built
 * on the first readFrom call and shared by all instances after that.
 */
package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceDisplayer;

import java.util.ArrayList;

public final class CrashListReq extends JceStruct implements Cloneable
{

	public UserInfo stUserInfo = null;
	/**
	 * Raw list; readFrom fills it with CrashItem elements.
	 */
	public ArrayList lists = null;
	public boolean isPushReq = false;

	/**
	 * Re-applying the initial values through the setters leaves stUserInfo and lists null and
	 * isPushReq false.
	 */
	public CrashListReq()
	{
		setStUserInfo(this.stUserInfo);
		setLists(this.lists);
		setIsPushReq(this.isPushReq);
	}

	public CrashListReq(UserInfo stUserInfo, ArrayList lists, boolean isPushReq)
	{
		setStUserInfo(stUserInfo);
		setLists(lists);
		setIsPushReq(isPushReq);
	}

	public final String className()
	{
		return "OPT.CrashListReq";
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
	public final void display(StringBuilder sb, int l)
	{
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.stUserInfo, "stUserInfo");
		_ds.display(this.lists, "lists");
		_ds.display(this.isPushReq, "isPushReq");
	}

	@Override
	public final boolean equals(Object o)
	{
		boolean ret = false;
		if (!(o instanceof CrashListReq))
		{
			return ret;
		}

		CrashListReq rhs;

		rhs = (CrashListReq) o;

		ret = (JceUtil.equals(this.stUserInfo, rhs.stUserInfo))
				&& (JceUtil.equals(this.lists, rhs.lists))
				&& (JceUtil.equals(this.isPushReq, rhs.isPushReq));

		return ret;
	}

	public final String fullClassName()
	{
		return "OPT.CrashListReq";
	}

	public final boolean getIsPushReq()
	{
		return this.isPushReq;
	}

	public final ArrayList getLists()
	{
		return this.lists;
	}

	public final UserInfo getStUserInfo()
	{
		return this.stUserInfo;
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

	static UserInfo cache_stUserInfo;
	static ArrayList cache_lists;

	@Override
	public final void readFrom(JceInputStream _is)
	{
		// The empty UserInfo serves only as a template that tells the reader which struct type to
		// decode at tag 0.
		if (cache_stUserInfo == null)
		{
			cache_stUserInfo = new UserInfo();
		}
		setStUserInfo((UserInfo) _is.read(cache_stUserInfo, 0, true));
		if (cache_lists == null)
		{
			// A list holding one sample CrashItem tells the reader the element type of the list at
			// tag 1.
			cache_lists = new ArrayList();

			CrashItem _tmp_cache_lists = new CrashItem();
			cache_lists.add(_tmp_cache_lists);
		}
		setLists((ArrayList) _is.read(cache_lists, 1, true));
		setIsPushReq(_is.read(this.isPushReq, 2, false));
	}

	public final void setIsPushReq(boolean isPushReq)
	{
		this.isPushReq = isPushReq;
	}

	public final void setLists(ArrayList lists)
	{
		this.lists = lists;
	}

	public final void setStUserInfo(UserInfo stUserInfo)
	{
		this.stUserInfo = stUserInfo;
	}

	@Override
	public final void writeTo(JceOutputStream _os)
	{
		// Each field is written under the same tag that readFrom expects for it.
		_os.write(this.stUserInfo, 0);
		_os.write(this.lists, 1);
		_os.write(this.isPushReq, 2);
	}
}
