/*
 * Uploads one local file to an FTP server with Apache Commons Net and is meant to run off the main
 * thread. Calls go connect, then upload, then disconnect, all on the same FTPClient. connect
 * throws when login fails, while upload reports progress and outcome only through Handler
 * messages, never by exception.
 */
package com.syverio.C_WebServicesTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ftp上传工具，在子线程中调用。
 * upload 通过Handler通知：100001 进度（arg1 为百分比），100002 上传成功，-100002 上传失败。
 */
public class FtpUtilsS {
	public static final String TAG = FtpUtilsS.class.toString();
	private FTPClient ftpClient = new FTPClient();

	/**
	 * 连接并登录ftp服务器，使用被动模式、二进制传输
	 */
	public void connect(String host, int port, String user, String pass) throws IOException {
		ftpClient.setControlEncoding("UTF-8");
		// In Commons Net this timeout bounds only the connection attempt, not later reads.
		ftpClient.setConnectTimeout(10000);
		ftpClient.connect(host, port);
		boolean isLogin = ftpClient.login(user, pass);
		Log.i(TAG, "ftp登录：" + isLogin + " 返回码：" + ftpClient.getReplyCode());
		if (!isLogin) {
			int replyCode = ftpClient.getReplyCode();
			// The connection is closed before throwing, so a failed login leaves no open socket.
			ftpClient.disconnect();
			throw new IOException("ftp登录失败，返回码：" + replyCode);
		}
		// Passive mode and binary type are set only after a successful login; binary type keeps
		// the file's bytes unchanged in transit.
		ftpClient.enterLocalPassiveMode();
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
	}

	/**
	 * 上传本地文件到remotePath（含文件名）
	 */
	public void upload(String localPath, String remotePath, final Handler handler) {
		boolean isSuccess = false;
		final File localFile = new File(localPath);
		InputStream is = null;
		try {
			is = new FileInputStream(localFile);
			ftpClient.setCopyStreamListener(new CopyStreamAdapter() {
				int lastPercent = -1;

				@Override
				public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
					if (handler != null && localFile.length() > 0) {
						// Example: for a 2000-byte file, 500 bytes sent gives 500*100/2000 = 25.
						// Integer division rounds down, and an empty file sends no progress.
						int percent = (int) (totalBytesTransferred * 100 / localFile.length());
						// 百分比变化时才通知
						if (percent != lastPercent) {
							lastPercent = percent;
							Message msg = handler.obtainMessage(100001);
							msg.arg1 = percent;
							handler.sendMessage(msg);
						}
					}
				}
			});
			isSuccess = ftpClient.storeFile(remotePath, is);
			Log.i(TAG, "ftp上传" + remotePath + "：" + isSuccess + " 返回码：" + ftpClient.getReplyCode());
		} catch (IOException e) {
			Log.i(TAG, "ftp上传出错：" + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (handler != null) {
			// This final message is also sent when the file could not be opened or the transfer
			// threw, and in that case isSuccess is still false.
			handler.sendEmptyMessage(isSuccess ? 100002 : -100002);
		}
	}

	/**
	 * 退出登录并断开连接
	 */
	public void disconnect() throws IOException {
		if (ftpClient.isConnected()) {
			try {
				// disconnect runs even if logout throws, and the logout exception still
				// propagates.
				ftpClient.logout();
			} finally {
				ftpClient.disconnect();
			}
		}
	}
}
