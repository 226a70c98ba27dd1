/*
 * Describes an annotated folder for JCE: its full path and path id, annotation and folder type bit
 * fields, an annotation name, a package id and an app name. writeTo emits the seven fields under
 * tags 0 to 6 in declaration order, and readFrom reads the same tags back through the setters.
 * Every tag is read as optional. Null strings are skipped on write, and numeric fields keep their
 * current value as the default when a tag is missing. equals requires all seven fields to match,
 * display prints each one with its name, and clone makes a shallow copy.
 */
package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceDisplayer;

public final class FolderAnno extends JceStruct implements Cloneable
{

	public String sFullPath = "";
	public long iPathId = 0;
	/**
	 * Declared as a short, so it travels as tag 2 through the short overloads of write and read.
	 */
	public short iAnnoTypeBit = 0;
	public long iFolderTypeBit = 0;
	public String sAnnoName = "";
	public long uPacakgeId = 0;
	public String sAppName = "";

	/**
	 * className and fullClassName both return the same package-qualified name.
	 */
	public final String className()
	{
		return "OPT.FolderAnno";
	}

	public final String fullClassName()
	{
		return "OPT.FolderAnno";
	}

	/**
	 * Feeding the initializers back through the setters keeps the defaults: empty strings and zero
	 * numbers.
	 */
	public FolderAnno()
	{
		setSFullPath(this.sFullPath);
		setIPathId(this.iPathId);
		setIAnnoTypeBit(this.iAnnoTypeBit);
		setIFolderTypeBit(this.iFolderTypeBit);
		setSAnnoName(this.sAnnoName);
		setUPacakgeId(this.uPacakgeId);
		setSAppName(this.sAppName);
	}

	public FolderAnno(String sFullPath, long iPathId, short iAnnoTypeBit,
			long iFolderTypeBit, String sAnnoName, long uPacakgeId,
			String sAppName)
	{
		setSFullPath(sFullPath);
		setIPathId(iPathId);
		setIAnnoTypeBit(iAnnoTypeBit);
		setIFolderTypeBit(iFolderTypeBit);
		setSAnnoName(sAnnoName);
		setUPacakgeId(uPacakgeId);
		setSAppName(sAppName);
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

	public final short getIAnnoTypeBit()
	{
		return iAnnoTypeBit;
	}

	public final void setIAnnoTypeBit(short _iAnnoTypeBit)
	{
		this.iAnnoTypeBit = _iAnnoTypeBit;
	}

	public final long getIFolderTypeBit()
	{
		return iFolderTypeBit;
	}

	public final void setIFolderTypeBit(long _iFolderTypeBit)
	{
		this.iFolderTypeBit = _iFolderTypeBit;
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

	public final String getSAppName()
	{
		return sAppName;
	}

	public final void setSAppName(String _sAppName)
	{
		this.sAppName = _sAppName;
	}

	@Override
	public final boolean equals(Object o)
	{
		boolean ret = false;
		FolderAnno lhs;

		// A null argument or another type gives false. Otherwise all seven fields must match.
		if (!(o instanceof FolderAnno))
		{
			return ret;
		}

		lhs = (FolderAnno) o;

		ret = (JceUtil.equals(sFullPath, lhs.sFullPath))
				&& (JceUtil.equals(iPathId, lhs.iPathId))
				&& (JceUtil.equals(iAnnoTypeBit, lhs.iAnnoTypeBit))
				&& (JceUtil.equals(iFolderTypeBit, lhs.iFolderTypeBit))
				&& (JceUtil.equals(sAnnoName, lhs.sAnnoName))
				&& (JceUtil.equals(uPacakgeId, lhs.uPacakgeId))
				&& (JceUtil.equals(sAppName, lhs.sAppName));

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
		// Tags 0, 4 and 6 are emitted only for non-null strings, while this method writes the
		// numeric tags unconditionally.
		if (sFullPath != null)
		{
			_os.write(sFullPath, 0);
		}
		_os.write(iPathId, 1);
		_os.write(iAnnoTypeBit, 2);
		_os.write(iFolderTypeBit, 3);
		if (sAnnoName != null)
		{
			_os.write(sAnnoName, 4);
		}
		_os.write(uPacakgeId, 5);
		if (sAppName != null)
		{
			_os.write(sAppName, 6);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is)
	{
		// Every tag here is optional, so a stream whose writer skipped a null string still
		// decodes.
		setSFullPath(_is.readString(0, false));
		// iPathId is passed as the default value, so an absent tag 1 keeps whatever the object
		// already held.
		setIPathId(_is.read(iPathId, 1, false));
		setIAnnoTypeBit(_is.read(iAnnoTypeBit, 2, false));
		setIFolderTypeBit(_is.read(iFolderTypeBit, 3, false));
		setSAnnoName(_is.readString(4, false));
		setUPacakgeId(_is.read(uPacakgeId, 5, false));
		setSAppName(_is.readString(6, false));
	}

	@Override
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sFullPath, "sFullPath");
		_ds.display(iPathId, "iPathId");
		_ds.display(iAnnoTypeBit, "iAnnoTypeBit");
		_ds.display(iFolderTypeBit, "iFolderTypeBit");
		_ds.display(sAnnoName, "sAnnoName");
		_ds.display(uPacakgeId, "uPacakgeId");
		_ds.display(sAppName, "sAppName");
	}

}
