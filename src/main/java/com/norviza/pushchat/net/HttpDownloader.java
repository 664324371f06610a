/*
 * Downloads one URL into one file with resume support, using HttpEngine.getData and a listener
 * that writes each received chunk through a FileWriter. Before the request, the current file size
 * becomes a Range header so only the rest is fetched. The first response's Content-Length is saved
 * into a sidecar file at the same path plus .sext, and hasDownloaded compares the file size
 * against that saved value. Writing and closing share one lock, so stopDownload can cut off writes
 * coming from the request thread.
 */
package com.norviza.pushchat.net;

import android.os.Handler;
import android.os.HandlerThread;

import com.norviza.pushchat.utils.CommonUtil;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FileWriter;

import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * @Description :注意下载路径不要为同文件路径，不然发生写异常时，会把文件写坏
 */  
public class HttpDownloader {
	/**
	 * IO异常错误
	 */
	public static final int ERROR_CODE_IOEXCEPTION = 0;
	/**
	 * Http普通错误
	 */
	public static final int ERROR_CODE_HTTP_ERROR = 1;
	/**
	 * 其他错误
	 */
	public static final int ERROR_CODE_OTHER_ERROR = 2;
	
	/**
	 * Suffix for the sidecar holding the full size; for example, a.bin keeps it in a.bin.sext.
	 */
	private static final String SIZE_FILE_EXTENDS = ".sext";
	
	private final String url;
	private final String path;
	/**
	 * Set to null by stopDownload, after which writeOrCloseWriter drops later chunks without
	 * error.
	 */
	private FileWriter fileWriter;
	/**
	 * Holds the caller's table itself, so startDownload may add a range entry to it.
	 */
	private Hashtable<String, String> header;
	private final OnDownloadListener downloadListener;
	/**
	 * 记录信息及异步回调线程
	 */
	private HandlerThread looper;
	
	public static interface OnDownloadListener {
		/**
		 * 准备下载
		 */
		public void onPrepareDownload(String url, String savePath);
		/**
		 * 下载进度
		 */
		public void onDownloadProgress(int srcSize, int destSize);
		/**
		 * 下载完成
		 */
		public void onDownloadComplete(String url, String savePath);
		/**
		 * 下载错误
		 */
		public void onDownloadError(String url, String filePath, int error_code);
	}
	
	/**
	 * Description : 获取下载url
	 * 参数 ：  @return
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 
	 * Description : 获取下载路径
	 * 参数 ：  @return
	 */
	public String getDownloadPath() {
		return path;
	}

	public HttpDownloader(String url, String path, Hashtable<String, String> header, 
			OnDownloadListener downloadListener) {
		this.url = url;
		this.path = path;
		fileWriter = new FileWriter();
		fileWriter.setFilePath(path);
		this.header = header;
		this.downloadListener = downloadListener;
	}

	/**
	 * 
	 * Description : http下载
	 * 参数 ：  @param async 是否异步
	 */
	public void startDownload(boolean async) {
		final HttpAsyncEngine.OnHttpRequestListener requestListener = new HttpAsyncEngine.OnHttpRequestListener() {
			// Once a write fails, later chunks are skipped and completion is not reported, so the
			// listener gets one IO error instead of a false success.
			private boolean writeFailed = false;

			@Override
			public void onReceiveReponse(HttpResponse response) {
				boolean checkFileFine = false;
				Header[] headers = response.getAllHeaders();
				// 首次响应时记录Content-Length作为文件原大小，取不到则报错
				String fileSizePath = getDownloadFileOriginSizePath(getDownloadPath());
				// A missing header array with no sidecar, or headers lacking Content-Length, ends
				// in ERROR_CODE_HTTP_ERROR; a non-numeric length makes parseLong throw.
				if (headers != null && !FileHandler.isDirFileExist(fileSizePath)) {
					for (int i = 0; i < headers.length; i++) {
						Header header = headers[i];
						if (header.getName().equalsIgnoreCase("Content-Length")) {
							saveDownloadFileOriginSize(Long.parseLong(header.getValue().trim()));
							checkFileFine = true;
							break;
						}
					}
				} else if (FileHandler.isDirFileExist(fileSizePath)) {
					checkFileFine = true;
				} else {
					checkFileFine = false;
				}
				if (!checkFileFine) {
					downloadListener.onDownloadError(getUrl(), getDownloadPath(), ERROR_CODE_HTTP_ERROR);
				}
			}
			
			@Override
			public void onResponseProgress(HttpResponse response, byte[] data, int current, int total) {
				if (writeFailed) {
					return;
				}
				// Mode 0 opens the file on the first chunk and appends afterwards; only a failed
				// open returns false.
				if (!writeOrCloseWriter(0, data)) {
					writeFailed = true;
					downloadListener.onDownloadError(url, getDownloadPath(), ERROR_CODE_IOEXCEPTION);
					return;
				}
				//每次写入完成可以更新下载进度，如需精确控制进度显示一秒一显的可以在这里控制
				downloadListener.onDownloadProgress(current, total);
			}
			
			@Override
			public void onRequstError(NetResponse response) {
				closeWriter();
				downloadListener.onDownloadError(url, getDownloadPath(), ERROR_CODE_HTTP_ERROR);
			}
			
			@Override
			public void onRequstComplete(NetResponse response) {
				// closeWriter runs before either outcome is reported, so listeners never hear of
				// the end while the writer is still open.
				closeWriter();
				if (!writeFailed) {
					downloadListener.onDownloadComplete(getUrl(), getDownloadPath());
				}
			}
		};
		final HttpEngine engine = new HttpEngine();
		// 更新http头部RANGE
		if (geSrcSize(getDownloadPath()) > 0) {
			if (header == null) {
				header = new Hashtable<String, String>();
			}
			header.put("range", "bytes=" + geSrcSize(getDownloadPath()) + "-");
		}
		// The async path runs on a dedicated HandlerThread whose looper is quit when the request
		// ends or by stopDownload. The sync path blocks the caller.
		if (async) {
			looper = new HandlerThread("HttpDownloader");
			looper.start();
			// This local copy lets the posted task quit its own thread even after stopDownload has
			// nulled looper.
			final HandlerThread thread = looper;
			Handler handler = new Handler(looper.getLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					engine.getData(url, header, false, requestListener);
					thread.quit();
				}
			});
		} else {
			engine.getData(url, header, false, requestListener);
		}
	}

	/**
	 * 停止下载
	 */
	public void stopDownload() {
		// This sets fileWriter to null, so this instance can't write afterwards. Use a new
		// HttpDownloader to resume.
		writeOrCloseWriter(1, null);
		// Quitting the looper does not interrupt a getData call already running on it; that call
		// continues, but its chunks are no longer written.
		if (looper != null) {
			looper.quit();
			looper = null;
		}
	}
	
	/**
	 * 是否已经下载
	 * 参数  @param filePath
	 * 参数  @return
	 */
	public static boolean hasDownloaded(String filePath) {
		// False unless both the file and its sidecar exist; then true only when the on-disk size
		// equals the saved full size.
		if (!FileHandler.containFileAtPath(filePath)) 
			return false;
		
		String downloadFileOriginSizePath = getDownloadFileOriginSizePath(filePath);
		if (!FileHandler.containFileAtPath(downloadFileOriginSizePath)) 
			return false;
		
		long srcSize = FileHandler.getFileSize(filePath);
		long originSize = (Long) FileHandler.readObjectFromPath(downloadFileOriginSizePath);
		
		return srcSize == originSize;
	}
	
	/**
	 * 
	 * 获取下载文件大小
	 * 参数  @param filePath
	 * 参数  @return
	 */
	public static long geSrcSize(String filePath) {
		return FileHandler.getFileSize(filePath);
	}
	
	/**
	 * 
	 * 获取文件原大小
	 * 参数  @param filePath
	 * 参数  @return
	 */
	public static long getOriginSize(String filePath) {
		String downloadFileOriginSizePath = getDownloadFileOriginSizePath(filePath);
		// Expects the sidecar to hold the Long written by saveDownloadFileOriginSize.
		return (Long) FileHandler.readObjectFromPath(downloadFileOriginSizePath);
	}
	
	/**
	 * 删除下载文件
	 * 参数  @param filePath
	 */
	public static void deleteDownloadFile(String filePath) {
		FileHandler.removeFileAtPath(filePath);
		// Removes the sidecar too, so a later download starts without a range and records a fresh
		// full size.
		FileHandler.removeFileAtPath(filePath + SIZE_FILE_EXTENDS);
	}
	
	public static String getDownloadFileMD5Name(String url) {
		return CommonUtil.md5String(url);
	}
	
	/**
	 * 写入操作
	 * 参数  @param mode
	 * 参数  @param data
	 * 参数  @return
	 */
	private synchronized boolean writeOrCloseWriter(int mode, byte[] data) {
		// Mode 1 closes and drops the writer for good; any other mode writes. This method and
		// closeWriter both lock this instance, so a stop cannot interleave with a write.
		if (mode == 1) {// 停止
			closeWriter();
			fileWriter = null;
			return true;
		} else {// 写入
			// After a stop, writes report success, so the request ends quietly instead of raising
			// an IO error.
			if (fileWriter == null) {
				return true;
			}
			if (!fileWriter.isOpened()) { // 第一次进入打开文件
				if (fileWriter.open()) {
					fileWriter.write(data);
					return true;
				} else {
					return false;
				}
			} else {
				fileWriter.write(data);
				return true;
			}
		}
	}
	
	/**
	 * 
	 * 获取文件原大小路径
	 * 参数  @param filePath
	 * 参数  @return
	 */
	private static String getDownloadFileOriginSizePath(String filePath) {
		return filePath + SIZE_FILE_EXTENDS;
	}

	private synchronized void closeWriter() {
		// Does nothing before the first chunk opens the file, or after a stop.
		if (fileWriter != null && fileWriter.isOpened()) {
			fileWriter.close();
		}
	}
	
	/**
	 * 存下文件原大小
	 * 参数  @param size
	 */
	private void saveDownloadFileOriginSize(long size) {
		String filePath = getDownloadPath();
		String filePath2 = getDownloadFileOriginSizePath(filePath);
		// Never overwrites an existing sidecar. On a resumed request, whose Content-Length counts
		// only the remaining bytes, the full size recorded first is kept.
		if (!FileHandler.containFileAtPath(filePath2)) {
			FileHandler.writeObjectToPath(size, filePath2);
		}
	}
}
