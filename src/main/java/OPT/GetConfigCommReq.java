/*
 * Wraps one map of config commands, with integer keys and byte-array values, as tag 0 of a JCE
 * struct. writeTo omits the map when it is null, and readFrom reads it as optional. Decoding uses
 * a static template map built on the first call.
 */
package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceDisplayer;

import java.util.HashMap;
import java.util.Map;

public final class GetConfigCommReq extends JceStruct implements Cloneable
{

	/**
	 * Raw map; after readFrom it holds Integer keys and byte[] values.
	 */
	public Map mpConfigCmd = null;

	public final String className()
	{
		return "OPT.GetConfigCommReq";
	}

	public final String fullClassName()
	{
		return "OPT.GetConfigCommReq";
	}

	public GetConfigCommReq()
	{
		setMpConfigCmd(this.mpConfigCmd);
	}

	public GetConfigCommReq(Map mpConfigCmd)
	{
		setMpConfigCmd(mpConfigCmd);
	}

	public final Map getMpConfigCmd()
	{
		return mpConfigCmd;
	}

	public final void setMpConfigCmd(Map _mpConfigCmd)
	{
		this.mpConfigCmd = _mpConfigCmd;
	}

	@Override
	public final boolean equals(Object o)
	{
		boolean ret = false;
		GetConfigCommReq lhs;

		if (!(o instanceof GetConfigCommReq))
		{
			return ret;
		}

		lhs = (GetConfigCommReq) o;

		// Equality depends only on the map, compared through JceUtil.equals.
		ret = (JceUtil.equals(mpConfigCmd, lhs.mpConfigCmd));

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
		if (mpConfigCmd != null)
		{
			_os.write(mpConfigCmd, 0);
		}
	}

	static Map cache_mpConfigCmd;

	@Override
	public final void readFrom(JceInputStream _is)
	{
		if (cache_mpConfigCmd == null)
		{
			// A single sample entry, key 0 mapped to a one-byte array, tells the reader the key
			// and value types; the entry serves only as a type template.
			cache_mpConfigCmd = new HashMap();
			int _key_mpConfigCmd = 0;

			byte _value_mpConfigCmd[];
			_value_mpConfigCmd = new byte[1];

			_value_mpConfigCmd[0] = 0;
			cache_mpConfigCmd.put(_key_mpConfigCmd, _value_mpConfigCmd);
		}
		setMpConfigCmd((Map) _is.read(cache_mpConfigCmd, 0, false));
	}

	@Override
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(mpConfigCmd, "mpConfigCmd");
	}

}
