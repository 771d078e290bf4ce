package com.RenneRen.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a database shipped in the assets to a file path, making its folder first.
 */
public final class DatabaseCopier {

	/**
	 * The fourth argument is unused; callers pass null.
	 * @return the copied file, or null when the copy failed
	 */
	public static File copyDatabase(Context context, String asset, String destPath, Object unused) {
		File dest = new File(destPath);
		dest.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open(asset);
			FileOutputStream out = new FileOutputStream(dest);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return dest;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private DatabaseCopier() {
	}
}
