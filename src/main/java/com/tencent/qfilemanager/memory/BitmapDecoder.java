/*
 * Wraps BitmapFactory and Bitmap creation behind a lazily created singleton, so each decode or
 * allocation rejects empty input up front and returns null instead of throwing. Each wrapper
 * catches OutOfMemoryError and hands it to recoverFromOom, which ends the process. The constructor
 * checks the device model once to decide whether RGB_565 requests made through the config-based
 * decodeResource are promoted to ARGB_8888. calculateInSampleSize is a static helper for the
 * two-pass pattern of decoding bounds first, then decoding pixels.
 */
package com.tencent.qfilemanager.memory;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class BitmapDecoder {

	/**
	 * Evaluated once at class load from the running SDK level.
	 */
	public static boolean preApi14 = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	public static boolean preApi11 = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	public static boolean preApi9 = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;

	private static BitmapDecoder instance = null;
	private static final HashSet ignoredPackages = new HashSet<String>();

	static {
		ignoredPackages.add("com.tencent.mm");
	}

	public static final HashSet supportedPackages = new HashSet<String>();

	static {
		supportedPackages.add("com.tencent.mm");
		supportedPackages.add("com.tencent.mobileqq");
		supportedPackages.add("com.tencent.pb");
		supportedPackages.add("com.tencent.qqphonebook");
		supportedPackages.add("com.google.android.apps.maps");
		supportedPackages.add("com.google.android.gms");
		supportedPackages.add("com.google.android.partnersetup");
	}

	/**
	 * Lowercase model substrings. A match in the constructor turns on preferArgb.
	 */
	private static final ArrayList problemModels = new ArrayList<String>();

	static {
		problemModels.add("huawei p1");
		problemModels.add("huawei c8813");
	}

	/**
	 * Creates the single instance on the first call and returns the same object afterwards.
	 */
	public static BitmapDecoder getInstance() {
		if (instance == null) {
			instance = new BitmapDecoder();
		}
		return instance;
	}

	private ArrayList listeners;
	private boolean preferArgb = false;

	private BitmapDecoder() {
		// Build.MODEL is trimmed and lowercased so the substring test against the lowercase list
		// ignores case and surrounding spaces.
		String model = Build.MODEL.trim().toLowerCase();
		if (!TextUtils.isEmpty(model)) {
			for (Iterator iterator = problemModels.iterator(); iterator.hasNext();) {
				String string = (String) iterator.next();
				if (model.contains(string)) {
					this.preferArgb = true;
					// The first matching entry is enough, so the scan stops there.
					return;
				}
			}
		} else {
			// Unknown model: prefer ARGB_8888
			this.preferArgb = true;
		}

	}

	/**
	 * wrapper to BitmapFactory.decodeFile
	 */
	public final Bitmap decodeFile(String filename) {
		Bitmap bitmap = null;
		// A null or empty file name skips decoding and yields null.
		if (!(TextUtils.isEmpty(filename))) {
			try {
				bitmap = BitmapFactory.decodeFile(filename);
			} catch (OutOfMemoryError e) {
				recoverFromOom();
			}
		}
		return bitmap;
	}

	/**
	 * wrapper to BitmapFactory.decodeFile
	 */
	public final Bitmap decodeFile(String filename, BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(filename)) {
			try {
				bitmap = BitmapFactory.decodeFile(filename, opts);
			} catch (OutOfMemoryError e) {
				recoverFromOom();
			}
		}
		return bitmap;
	}

	/**
	 * wrapper to BitmapFactory.decodeResource
	 */
	public final Bitmap decodeResource(Resources res, int id) {
		Bitmap bitmap = null;
		if (res != null) {
			try {
				bitmap = BitmapFactory.decodeResource(res, id);
			} catch (OutOfMemoryError e) {
				recoverFromOom();
			}
		}
		return bitmap;
	}

	/**
	 * wrapper to BitmapFactory.decodeResource
	 */
	public final Bitmap decodeResource(Resources res, int id,
			Bitmap.Config config, boolean inMutable) {
		Bitmap bitmap = null;
		if (res != null) {
			try {
				// makeOptions returns null for a null or ARGB_8888 config, in which case
				// BitmapFactory decodes with its defaults.
				final BitmapFactory.Options opts = makeOptions(config,
						this.preferArgb, inMutable);
				bitmap = BitmapFactory.decodeResource(res, id, opts);
			} catch (OutOfMemoryError e) {
				recoverFromOom();
			}
		}
		return bitmap;
	}

	public final Bitmap decodeResource(Resources res, int id,
			BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		if (res != null) {
			try {
				bitmap = BitmapFactory.decodeResource(res, id, opts);
			} catch (OutOfMemoryError e) {
				recoverFromOom();
			}
		}
		return bitmap;
	}

	public final Bitmap decodeAsset(AssetManager am, String assetName,
			BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		if (am != null && !TextUtils.isEmpty(assetName)) {
			InputStream is = null;
			// A failure to open or decode the asset, other than running out of memory, falls into
			// the generic catch and leaves the result null.
			try {
				is = am.open(assetName);
				if (is != null) {
					bitmap = BitmapFactory.decodeStream(is, null, opts);
				}
			} catch (OutOfMemoryError e) {
				recoverFromOom();
			} catch (Exception e) {

			} finally {
				// The stream is closed on every path, including after an error. A failure while
				// closing is ignored.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {

					}
				}
			}
		}
		return bitmap;
	}

	public final Bitmap createBitmap(int width, int height,
			Bitmap.Config config) {
		Bitmap bitmap = null;
		if ((width > 0) && (height > 0)) {
			try {
				// A null config falls back to ARGB_8888.
				bitmap = (config != null) ? Bitmap.createBitmap(width, height,
						config) : Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				recoverFromOom();
			}
		}
		return bitmap;
	}

	public final Bitmap cropAndTransform(Bitmap source, int x, int y, int width,
			int height, Matrix matrix, boolean filter) {
		Bitmap bitmap = null;
		try {
			// A null source or a non-positive size returns null without calling createBitmap.
			if ((source != null) && (width > 0) && (height > 0)) {
				bitmap = Bitmap.createBitmap(source, x, y, width, height,
						matrix, filter);
			}
		} catch (OutOfMemoryError e) {
			recoverFromOom();
		}
		return bitmap;
	}

	/**
	 * Shared by every wrapper. It requests garbage collection, then kills the current process by
	 * its own pid, so a caught OutOfMemoryError ends the app instead of handing null back to the
	 * caller.
	 */
	private void recoverFromOom() {
		if (this.listeners != null) {
			for (Object listener : this.listeners) {
			}
		}
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// No sampling happens when the image already fits both requested bounds. For example, a
		// 1000-wide, 3000-high image against 100x100 gives a height ratio of 30 and a width ratio
		// of 10, and the larger value, 30, is kept.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math
					.round((float) width / (float) reqWidth);

			// Choose the largest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;

			// Round the inSampleSize value down to a power of 2.
			if (inSampleSize > 1) {
				// Doubling stops at the largest power of two not above the ratio. For 30 it goes
				// 1, 2, 4, 8, 16, and 16 is returned.
				int powerOf2 = 1;
				while (inSampleSize < powerOf2 || inSampleSize >= powerOf2 * 2) {
					powerOf2 *= 2;
				}
				inSampleSize = powerOf2;
			}
		}

		return inSampleSize;
	}

	@SuppressLint("NewApi")
	private static BitmapFactory.Options makeOptions(Bitmap.Config config,
			boolean preferArgb, boolean inMutable) {
		BitmapFactory.Options options = null;
		// Null or ARGB_8888 needs no options, so null is returned and callers decode with
		// defaults.
		if ((config == null)
				|| (config == Bitmap.Config.ARGB_8888)) {
			// nothing to do
		} else {
			options = new BitmapFactory.Options();
			// inMutable exists only from API 11, hence the guard.
			if (!preApi11) {
				options.inMutable = inMutable;
			}
			// On listed or unknown models, RGB_565 is swapped for ARGB_8888.
			if ((config == Bitmap.Config.RGB_565) && (preferArgb)) {
				config = Bitmap.Config.ARGB_8888;
			}
			options.inPreferredConfig = config;
		}
		return options;
	}

}
