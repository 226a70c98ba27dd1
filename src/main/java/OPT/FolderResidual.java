/*
 * Describes a residual folder entry for JCE: full path, path id, annotation name, package id and a
 * residual path id. writeTo and readFrom use tags 0, 1, 3, 4 and 5. No field here uses tag 2, so
 * the writer and reader must keep this numbering in step. All tags are read as optional, and null
 * strings are left out on write.
 */
package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceDisplayer;

public final class FolderResidual extends JceStruct implements Cloneable
{

	public String sFullPath = "";
	public long iPathId = 0;
	public String sAnnoName = "";
	public long uPacakgeId = 0;
	public long iResiPathId = 0;

	public final String className()
	{
		return "OPT.FolderResidual";
	}

	public final String fullClassName()
	{
		return "OPT.FolderResidual";
	}

	/**
	 * The setters are given the initializers, so a new object has empty strings and zero ids.
	 */
	public FolderResidual()
	{
		setSFullPath(this.sFullPath);
		setIPathId(this.iPathId);
		setSAnnoName(this.sAnnoName);
		setUPacakgeId(this.uPacakgeId);
		setIResiPathId(this.iResiPathId);
	}

	public FolderResidual(String sFullPath, long iPathId, String sAnnoName,
			long uPacakgeId, long iResiPathId)
	{
		setSFullPath(sFullPath);
		setIPathId(iPathId);
		setSAnnoName(sAnnoName);
		setUPacakgeId(uPacakgeId);
		setIResiPathId(iResiPathId);
	}

	public final String getSFullPath()
	{
		return sFullPath;
	}

	public final void setSFullPath(String _sFullPath)
	{
		this.sFullPath = _sFullPath;
	}

	public final long getIPathId()
	{
		return iPathId;
	}

	public final void setIPathId(long _iPathId)
	{
		this.iPathId = _iPathId;
	}

	public final String getSAnnoName()
	{
		return sAnnoName;
	}

	public final void setSAnnoName(String _sAnnoName)
	{
		this.sAnnoName = _sAnnoName;
	}

	public final long getUPacakgeId()
	{
		return uPacakgeId;
	}

	public final void setUPacakgeId(long _uPacakgeId)
	{
		this.uPacakgeId = _uPacakgeId;
	}

	public final long getIResiPathId()
	{
		return iResiPathId;
	}

	public final void setIResiPathId(long _iResiPathId)
	{
		this.iResiPathId = _iResiPathId;
	}

	@Override
	public final boolean equals(Object o)
	{
		boolean ret = false;
		FolderResidual lhs;

		if (!(o instanceof FolderResidual))
		{
			return ret;
		}

		lhs = (FolderResidual) o;

		// Equality needs all five fields to match; an argument of another type, or null, gives
		// false.
		ret = (JceUtil.equals(sFullPath, lhs.sFullPath))
				&& (JceUtil.equals(iPathId, lhs.iPathId))
				&& (JceUtil.equals(sAnnoName, lhs.sAnnoName))
				&& (JceUtil.equals(uPacakgeId, lhs.uPacakgeId))
				&& (JceUtil.equals(iResiPathId, lhs.iResiPathId));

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
		// Shallow copy through Object.clone; the class implements Cloneable, so the catch block is
		// not expected to run.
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
		if (sFullPath != null)
		{
			_os.write(sFullPath, 0);
		}
		_os.write(iPathId, 1);
		if (sAnnoName != null)
		{
			// sAnnoName goes under tag 3, not 2, to match the readString(3, ...) call in readFrom.
			_os.write(sAnnoName, 3);
		}
		_os.write(uPacakgeId, 4);
		_os.write(iResiPathId, 5);
	}

	@Override
	public final void readFrom(JceInputStream _is)
	{
		setSFullPath(_is.readString(0, false));
		// Each long read passes the field's current value as the default to use when the tag is
		// absent.
		setIPathId(_is.read(iPathId, 1, false));
		setSAnnoName(_is.readString(3, false));
		setUPacakgeId(_is.read(uPacakgeId, 4, false));
		setIResiPathId(_is.read(iResiPathId, 5, false));
	}

	@Override
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sFullPath, "sFullPath");
		_ds.display(iPathId, "iPathId");
		_ds.display(sAnnoName, "sAnnoName");
		_ds.display(uPacakgeId, "uPacakgeId");
		_ds.display(iResiPathId, "iResiPathId");
	}

}
