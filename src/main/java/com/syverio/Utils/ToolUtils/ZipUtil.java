/*
 * Extracts a zip archive in the background and reports progress to a Handler.
 * unZipFileWithProgress checks that the archive is valid and that no entry resolves outside the
 * destination; on either failure it sends CompressStatus.ERROR and throws. It then starts zip4j
 * extraction on zip4j's own thread and submits a poller to the app's fixed thread pool. The poller
 * sends START, repeated HANDLING messages with the percent done, and COMPLETED once the monitor
 * reports ready, and it can delete the zip at the end.
 */
package com.syverio.Utils.ToolUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.Utils.CompressStatus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

/**  
 * 解压缩
 */
public class ZipUtil {
	public static void unZipFileWithProgress(File zipFile,String filePath,final Handler handler,final boolean isDeleteZip) throws ZipException {
		ZipFile zFile = new ZipFile(zipFile);
		// Entry names are decoded as GBK, so names stored in that encoding come out correctly.
		zFile.setFileNameCharset("GBK");
		if (!zFile.isValidZipFile()) {
			handler.sendEmptyMessage(CompressStatus.ERROR);
			throw new ZipException("压缩文件不合法,可能被损坏.");
		}
		File destDir = new File(filePath);
		// This check runs before anything is written; extraction starts only after it passes.
		if (!entriesStayInside(zFile, destDir)) {
			handler.sendEmptyMessage(CompressStatus.ERROR);
			throw new ZipException("压缩文件条目路径不合法.");
		}
		if (destDir.isDirectory() && !destDir.exists()) {
			destDir.mkdir();
		}
		final ProgressMonitor progressMonitor = zFile.getProgressMonitor();
		Runnable deEmp = new Runnable() {
	        public void run() {
	          	try {
	        		// With a null handler the poller returns at once, and the finally block still
	        		// deletes the zip if that was requested.
	        		if(handler != null){
	        			handler.sendEmptyMessage(CompressStatus.START);
	        		}else{
	        			return;
	        		}
					while (true) {
						// Each poll, about 5 ms apart, posts a HANDLING message with the percent
						// under CompressStatus.PERCENT, so the handler often receives the same
						// value many times.
						Thread.sleep(5);
						int per = progressMonitor.getPercentDone();
						Bundle bundle = new Bundle();
		                bundle.putInt(CompressStatus.PERCENT, per);
		                Message msg = new Message();
	                    msg.what = CompressStatus.HANDLING;
	                    msg.setData(bundle);
	                    handler.sendMessage(msg);
						// Percent can reach 100 before the last file is written; the monitor turns
						// ready only once extraction has ended.
						if (progressMonitor.getState() == ProgressMonitor.STATE_READY) {
							//解压完成后发送解压完成的标志
							handler.sendEmptyMessage(CompressStatus.COMPLETED);
		                	break;
						}
					}
				} catch (InterruptedException e) {
					Bundle bundle = new Bundle();
	                bundle.putString(CompressStatus.ERROR_COM, e.getMessage());
	                Message msg = new Message();
	                msg.what = CompressStatus.ERROR;
	                msg.setData(bundle);
	                handler.sendMessage(msg);
	                e.printStackTrace();
				}finally{
					// The zip is deleted only after the extraction ends or the poll is
					// interrupted.
					if(isDeleteZip){
						//解压完成后删除zip文件
						zipFile.delete();
					}
				}
	        }
		};
		// With run-in-thread set, extractAll returns at once and the work continues on zip4j's
		// thread, tracked by the monitor fetched above. An exception from extractAll reaches the
		// caller before the poller is submitted.
		zFile.setRunInThread(true);
		zFile.extractAll(filePath);	
		BaseApplication.getFixedThreadPool().execute(deEmp);
	}

	private static boolean entriesStayInside(ZipFile zFile, File destDir) throws ZipException {
		List headers = zFile.getFileHeaders();
		// No headers means there is nothing to check, so the archive passes.
		if (headers == null) {
			return true;
		}
		try {
			String basePath = destDir.getCanonicalPath();
			// The trailing separator keeps a sibling such as /data/out2 from passing as inside
			// /data/out. The destination itself passes through the equals check.
			String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			for (Object header : headers) {
				// Canonical paths resolve .. segments, so an entry such as ../x resolves to the
				// parent folder and fails the check.
				String entryPath = new File(destDir, ((FileHeader) header).getFileName()).getCanonicalPath();
				if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
					return false;
				}
			}
		} catch (IOException e) {
			// An I/O error while resolving paths is rethrown to the caller as a ZipException.
			throw new ZipException(e);
		}
		return true;
	}
}
