/*
 * Loads images on background threads and caches them as files on the sd card. Each loadDrawable
 * call builds a Handler on the calling thread and queues a download task on the shared static
 * executor. The task's result comes back as a message, which the handler hands to imageCallback
 * with the target view. loadImageFromUrl reads the cached file for a url when there is one, and
 * otherwise downloads into the cache first. loadDrawable always returns null, so images arrive
 * only through the callback.
 */
package com.norviza.pushchat.net.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.norviza.pushchat.utils.CommonUtil;
import com.norviza.pushchat.utils.FilePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <br>
 * <br>
 * <strong> 异步图片加载 .
 * 
 */
public class AsyncImageLoader {
	
	/**
	 * Cache directory shared by every load; each file in it is named by the md5 string of its url.
	 */
	private static final String catchPath=FilePathUtil.getFullPath("image/cache/",FilePathUtil.sdcardDirType,true);
	
	private static final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	
	/**
	 * Because the queue is unbounded, the pool stays at its five core threads, and further
	 * downloads wait in the queue instead of starting new threads.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 30, 120, TimeUnit.SECONDS,queue);

	public Drawable loadDrawable(final String url, final ImageView imageView, final ImageCallback imageCallback,final Drawable defaultBg) {
		// The handler is created on the calling thread, so imageLoaded runs there, and that thread
		// must have a Looper.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded(imageView,(Drawable) message.obj);
			}
		};
		// The default is delivered at once and again in place of a failed download, so with
		// defaultBg set the callback fires twice per call.
		if(defaultBg!=null)
			handler.sendMessage(handler.obtainMessage(0,defaultBg));
		executor.execute(new Runnable() {
			public void run() {
				Drawable drawable = loadImageFromUrl(url);
				Message message = handler.obtainMessage(0, drawable==null?defaultBg:drawable);
				handler.sendMessage(message);
			}
		});
		return null;
	}
	
	
	public Drawable loadDrawable(final String url, final ImageView imageView, final ImageCallback imageCallback) {
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded(imageView,(Drawable) message.obj);
			}
		};
		executor.execute(new Runnable() {
			public void run() {
				Drawable drawable = loadImageFromUrl(url);
				// Without a default, a failed download reaches the callback as null.
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		});
		return null;
	}


	/**
	 * <br>
	 * <br>
	 * <strong> 从某个URL地址加载图片.
	 * 
	 * <b>参数说明</b><br>
	 * @param url 图片地址
	 */
	protected static Drawable loadImageFromUrl(String url) {
		if(url==null||url.length()==0)
			return null;
		Drawable drawable = null;
		// The same url always maps to the same cache file name, so a second load reads from disk.
		String path=CommonUtil.md5String(url);
		File fc=new File(catchPath);
		if(!fc.exists())
			fc.mkdirs();
		fc=new File(catchPath,path);
		if(fc.exists()||fc.isDirectory()){
			drawable=Drawable.createFromPath(fc.toString());
		}else{
			File tmp=null;
			try {
				tmp=File.createTempFile(path, ".tmp", new File(catchPath));
				try (FileOutputStream upload=new FileOutputStream(tmp); InputStream i = new URL(url).openStream()) {
					// Copies the response in 1024-byte chunks until read returns -1 at the end of
					// the stream.
					byte[] buff=new byte[1024];
					int len=-1;
					while((len=i.read(buff))!=-1)
					{
						upload.write(buff, 0,len);
					}
				}
				// The file is written under a temporary name and renamed when whole, so a load of the
				// same url meanwhile never reads a partial file.
				if(!tmp.renameTo(fc))
					tmp.delete();
				// If the rename failed, this still reads fc, which holds an image only if another
				// load of the same url renamed its copy first.
				drawable = Drawable.createFromPath(fc.toString());
			} catch (IOException e) {
				// On any I/O failure, the partial temp file is removed and null is returned.
				if(tmp!=null)
					tmp.delete();
			}
		}
		return drawable;
	}
	
}
