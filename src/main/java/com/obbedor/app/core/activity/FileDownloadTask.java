/*
 * Background thread that streams a URL into a file path in 4096-byte chunks, storing percent
 * complete in the static BaseActivity.downloadProgress. After each chunk it sends message 0 to
 * activity.dialogHandler, and any exception sends message 1. The finally block closes both streams
 * whether or not the copy succeeded.
 */
package com.obbedor.app.core.activity;

import com.obbedor.app.core.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloadTask extends Thread {
	String url;
	String path;
	boolean cancelled = false;
	final BaseActivity activity;

	public FileDownloadTask(BaseActivity activity, String url, String path) {
		this.activity = activity;
		LogUtil.debug("DownloadTask", path + "===" + url);
		this.url = url;
		this.path = path;
	}

	@Override
	public final void run() {
		OutputStream output = null;
		InputStream input = null;
		
		try {
			URL url = new URL(this.url);
			URLConnection ucon = url.openConnection();
			int size = ucon.getContentLength();
			File file = new File(this.path);
			if (!file.exists())
				file.createNewFile();
			
			byte buffer[] = new byte[1024 << 2];
			
			input = ucon.getInputStream();
			
			int readSoFar = 0;
			int bytesRead;
			output = new FileOutputStream(file);
			// The read happens before the cancelled check, so after cancelling one more chunk is
			// read but not written and the file stays partial.
			while ((bytesRead = input.read(buffer)) != -1 && !cancelled) {
				readSoFar += bytesRead;
				output.write(buffer, 0, bytesRead);
				// Progress only updates when the server reports a length; e.g. 2048 of 8192 bytes
				// gives 25.
				if (size > 0)
					BaseActivity.downloadProgress = Double
							.valueOf(((readSoFar * 1.0) / size) * 100).intValue();
				activity.dialogHandler.sendEmptyMessage(0);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			activity.dialogHandler.sendEmptyMessage(1);
		}finally{
			LogUtil.debug("finally","finally 执行了");
			try {
				if(output != null)
					output.close();
				if(input != null)
					input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
