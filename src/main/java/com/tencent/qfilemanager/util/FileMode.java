package com.tencent.qfilemanager.util;

/**
 * Values are octal, as the leading zero shows. S_IFMT covers all type bits, so the type is found
 * by masking and then comparing. For example, 0100644 & S_IFMT gives 0100000, which is S_IFREG.
 * The type codes are not single bits, so test them with ==, not with a bit test.
 */
enum FileMode {
	/** Bitmask for the file type bitfields. */
	S_IFMT(00170000),

	/** Socket. */
	S_IFSOCK(0140000),

	/** Symbolic link. */
	S_IFLNK(0120000),

	/** Regular file. */
	S_IFREG(0100000),

	/** Block device. */
	S_IFBLK(0060000),

	/** Directory. */
	S_IFDIR(0040000),

	/** Character device. */
	S_IFCHR(0020000),

	/** FIFO. */
	S_IFIFO(0010000),

	/** Set UID bit. */
	S_ISUID(0004000),

	/** Set GID bit. */
	S_ISGID(0002000),

	/** Sticky bit. */
	S_ISVTX(0001000),

	/** Mask for user permissions. */
	S_IRWXU(00700),
	
	/**	Read user permissions. */
	S_IRUSR(00400),
	
	/**	Write user permissions. */
	S_IWUSR(00200),
	
	/** Executable user permissions. */
	S_IXUSR(00100),
	
	/** Mask for group permissions. */
	S_IRWXG(00070),
	
	/** Read group permissions. */
	S_IRGRP(00040),
	
	/** Write group permissions. */
	S_IWGRP(00020),
	
	/** Execute group permissions. */
	S_IXGRP(00010),
	
	/** Mask for permissions for others (not in group). */
	S_IRWXO(00007),
	
	/** Read others permissions. */
	S_IROTH(00004),
	
	/** Write others permissions. */
	S_IWOTH(00002),
	
	/** Execute others permissions. */
	S_IXOTH(00001);

	// fields ///////////////////////////

	/** Integer value representing this {@link FileMode}. */
	final int mValue;

	// methods //////////////////////////

	/**
	 * Constructor for an <code>enum</code> type.
	 */
	FileMode(int value) {
		mValue = value;
	}
}
