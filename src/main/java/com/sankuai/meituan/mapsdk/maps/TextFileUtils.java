/*
 * Reads the whole text of a file, stream, asset or raw resource into one String, line by line,
 * using the platform default charset.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextFileUtils {

	public static String getFileContent(File file) throws IOException {
		String content = "";
		InputStream instream = new FileInputStream(file);
		if (instream != null) {
			InputStreamReader inputreader = new InputStreamReader(instream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line = "";
			// readLine strips \n, \r or \r\n, and a \n is appended after each line, so "a\r\nb"
			// becomes "a\nb\n" and an empty file yields the empty string.
			while ((line = buffreader.readLine()) != null) {
				content += line + "\n";
			}
			instream.close();
		}
		return content;
	}

	public static String getFileContent(String filename) throws IOException {
		return getFileContent(new File(filename));
	}

	public static String getString(InputStream inputStream) {
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BufferedReader bufReader = new BufferedReader(inputReader);
		String line = "";
		String result = "";
		// An IOException during the read is printed, and the text read so far is returned.
		try {
			while ((line = bufReader.readLine()) != null)
				result += line + "\n";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getStringFromAsset(Context context, String fileName) {
		String result = null;
		// Any failure opening or reading the asset is printed, and null is returned instead of
		// text.
		try {
			InputStream in = context.getAssets().open(fileName);
			result = getString(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getStringFromResource(Resources r, int resourceId) {
		// A missing resourceId makes openRawResource throw, and that exception is not caught here.
		InputStream in = r.openRawResource(resourceId);
		return getString(in);
	}
}
