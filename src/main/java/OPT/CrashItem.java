/*
 * Holds one crash record for JCE serialization: an exception type and detail, a count, process
 * info, a usage status and an extra string. writeTo and readFrom pair each field with a fixed tag
 * from 0 to 5, so the two methods must keep the same tag for each field. Exception type and detail
 * are read as required tags, and the other four are read as optional. When an optional int is
 * absent, it keeps its current value. display prints the fields by name, equals compares all six,
 * and clone returns a shallow copy.
 */
package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceDisplayer;

public final class CrashItem extends JceStruct implements Cloneable
{

	static int cache_eUseStatus;
	public String exType = "";
	public String exDetail = "";
	public int iTimes = 0;
	public String sPidInfo = "";
	/**
	 * Starts from the value of the USE_DEFAULT constant in UseType, and is sent as tag 4.
	 */
	public int eUseStatus = UseType.USE_DEFAULT.getValue();
	public String sExtra = "";

	public CrashItem()
	{
		// Passing each field's initial value back through its setter leaves the defaults
		// unchanged.
		setExType(this.exType);
		setExDetail(this.exDetail);
		setITimes(this.iTimes);
		setSPidInfo(this.sPidInfo);
		setEUseStatus(this.eUseStatus);
		setSExtra(this.sExtra);
	}

	public CrashItem(String exType, String exDetail, int iTimes,
			String sPidInfo, int eUseStatus, String sExtra)
	{
		setExType(exType);
		setExDetail(exDetail);
		setITimes(iTimes);
		setSPidInfo(sPidInfo);
		setEUseStatus(eUseStatus);
		setSExtra(sExtra);
	}

	public final String className()
	{
		return "OPT.CrashItem";
	}

	@Override
	public final Object clone()
	{
		Object o = null;
		try
		{
			// Object.clone gives a shallow copy; the catch is not expected to run, since the class
			// implements Cloneable.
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
		_ds.display(this.exType, "exType");
		_ds.display(this.exDetail, "exDetail");
		_ds.display(this.iTimes, "iTimes");
		_ds.display(this.sPidInfo, "sPidInfo");
		_ds.display(this.eUseStatus, "eUseStatus");
		_ds.display(this.sExtra, "sExtra");
	}

	@Override
	public final boolean equals(Object o)
	{
		boolean ret = false;
		if (!(o instanceof CrashItem))
		{
			return ret;
		}

		CrashItem rhs;

		rhs = (CrashItem) o;

		ret = (JceUtil.equals(this.exType, rhs.exType))
				&& (JceUtil.equals(this.exDetail, rhs.exDetail))
				&& (JceUtil.equals(this.iTimes, rhs.iTimes))
				&& (JceUtil.equals(this.sPidInfo, rhs.sPidInfo))
				&& (JceUtil.equals(this.eUseStatus, rhs.eUseStatus))
				&& (JceUtil.equals(this.sExtra, rhs.sExtra));

		return ret;
	}

	public final String fullClassName()
	{
		return "OPT.CrashItem";
	}

	public final int getEUseStatus()
	{
		return this.eUseStatus;
	}

	public final String getExDetail()
	{
		return this.exDetail;
	}

	public final String getExType()
	{
		return this.exType;
	}

	public final int getITimes()
	{
		return this.iTimes;
	}

	public final String getSExtra()
	{
		return this.sExtra;
	}

	public final String getSPidInfo()
	{
		return this.sPidInfo;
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
	public final void readFrom(JceInputStream _is)
	{
		this.exType = _is.readString(0, true);
		this.exDetail = _is.readString(1, true);
		// The current value is passed as the default, so a missing tag 2 leaves iTimes as it was,
		// which is 0 on a freshly built object.
		this.iTimes = (_is.read(this.iTimes, 2, false));
		this.sPidInfo = _is.readString(3, false);
		this.eUseStatus = (_is.read(this.eUseStatus, 4, false));
		this.sExtra = _is.readString(5, false);
	}

	public final void setEUseStatus(int eUseStatus)
	{
		this.eUseStatus = eUseStatus;
	}

	public final void setExDetail(String exDetail)
	{
		this.exDetail = exDetail;
	}

	public final void setExType(String exType)
	{
		this.exType = exType;
	}

	public final void setITimes(int iTimes)
	{
		this.iTimes = iTimes;
	}

	public final void setSExtra(String sExtra)
	{
		this.sExtra = sExtra;
	}

	public final void setSPidInfo(String sPidInfo)
	{
		this.sPidInfo = sPidInfo;
	}

	@Override
	public final void writeTo(JceOutputStream _os)
	{
		_os.write(this.exType, 0);
		_os.write(this.exDetail, 1);
		_os.write(this.iTimes, 2);
		// A null sPidInfo is left out of the stream rather than written; readFrom treats tag 3 as
		// optional, so the two methods stay consistent.
		if (this.sPidInfo != null)
		{
			_os.write(this.sPidInfo, 3);
		}
		_os.write(this.eUseStatus, 4);
		if (this.sExtra != null)
		{
			_os.write(this.sExtra, 5);
		}
	}
}
