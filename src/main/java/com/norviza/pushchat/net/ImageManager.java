/*
 * Loads bitmaps for image URLs and resource ids from a chain of sources: two in-memory LRU caches
 * of soft references split by byte size, a file named from the URL's MD5 hash, bundled assets for
 * the no-clear cache, and finally the network. The async entry points return a bitmap at once when
 * a local source has it. Otherwise they mark the URL in one of two in-flight lists, queue an
 * ImageRequest on a bounded thread pool and return null. The request later fills the cache, can
 * write a JPEG file, and reports through a listener or a broadcast Intent. The in-flight mark is
 * cleared when a request finishes or when queued requests are drained, so a URL already in flight
 * with the same save mode is not queued again; running out of memory during a decode empties both
 * caches.
 */
package com.norviza.pushchat.net;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.utils.CommonUtil;
import com.norviza.pushchat.utils.FileHandler;
import com.norviza.pushchat.utils.FilePathUtil;
import com.norviza.pushchat.utils.GLog;
import com.norviza.pushchat.utils.LRUCache;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片异步加载管理类
 */
public class ImageManager {

	private static final String TAG = "ImageManager";
	/**
	 * Created lazily by getInstance; the two caches are static but are assigned in the
	 * constructor, so they exist only after the first getInstance call.
	 */
	private static ImageManager mImageManager;
	/**
	 * 小图缓存
	 */
	private static LRUCache<String, SoftReference<Bitmap>> normalImageCache;
	/**
	 * 大图缓存
	 */
	private static LRUCache<String, SoftReference<Bitmap>> largeImageCache;
	/**
	 * 最近请求过的并且已经保存到sd卡上的图片url队列,防止图片重复请求
	 */
	private final List<String> savedImageFilter;
	/**
	 * 最近请求过的不存储于sd卡上的图片url队列
	 */
	private final List<String> unsavedImageFilter;
	/**
	 * 缓存与线程池需要的常量
	 */
	public static final int NORMAL_CACHE_SIZE = 10;
	/**
	 * Like NORMAL_CACHE_SIZE this counts bitmaps, not bytes; large bitmaps get fewer slots because
	 * each one holds at least IMAGE_LARGE_THRESHOLD bytes.
	 */
	public static final int LARGE_CACHE_SIZE = 5;
	/**
	 * Measured as rowBytes times height: 700 * 1024 = 716800 bytes, so a 400x400 ARGB_8888 bitmap
	 * (1600 * 400 = 640000) stays in the normal cache and a 500x500 one (2000 * 500 = 1000000)
	 * goes to the large cache.
	 */
	public static final int IMAGE_LARGE_THRESHOLD = 700 * 1024;// 700K
	/**
	 * Most worker threads the pool may run at once.
	 */
	public static final int POOL_SIZE = 5;
	/**
	 * 等待工作队列
	 */
	private BlockingQueue<Runnable> mWorkQueue;
	/**
	 * 创建线程池
	 */
	private ThreadPoolExecutor mThreadPool;

	private ImageManager() {
		normalImageCache = new LRUCache<String, SoftReference<Bitmap>>(
				NORMAL_CACHE_SIZE);
		largeImageCache = new LRUCache<String, SoftReference<Bitmap>>(
				LARGE_CACHE_SIZE);
		// Synchronized wrappers because URLs are added from caller threads and removed from pool
		// threads.
		savedImageFilter = Collections.synchronizedList(new LinkedList<String>());
		unsavedImageFilter = Collections.synchronizedList(new LinkedList<String>());
		// The queue capacity reuses NORMAL_CACHE_SIZE, so at most 10 requests wait.
		mWorkQueue = new ArrayBlockingQueue<Runnable>(NORMAL_CACHE_SIZE);
		// With zero core threads, tasks are queued first and one worker drains them; more threads,
		// up to 5, start only once the queue is full, and past that CallerRunsPolicy runs the
		// download on the calling thread. Idle threads end after 10 seconds.
		mThreadPool = new ThreadPoolExecutor(0, POOL_SIZE, 10,
				TimeUnit.SECONDS, mWorkQueue, new ThreadPoolExecutor.CallerRunsPolicy());
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ImageManager getInstance() {
		if (mImageManager == null) {
			mImageManager = new ImageManager();
		}
		return mImageManager;
	}

	/**
	 * Decodes a raw resource in RGB_565 at a quarter of its width and height.
	 */
	public static Bitmap FromResToBitmap(Resources resources, int id) {
		return FromResToBitmap(resources, id, Bitmap.Config.RGB_565);
	}

	public static Bitmap FromResToBitmap(Resources resources, int id,
			Bitmap.Config config) {
		InputStream is = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Sample size 4 shrinks each side by four, so an 800x600 resource decodes to 200x150,
			// sixteen times fewer pixels.
			opts.inSampleSize = 4;
			opts.inJustDecodeBounds = false;
			opts.inDither = false; // Disable Dithering mode
			opts.inPreferredConfig = config;
			is = resources.openRawResource(id);
			// Out-of-memory and bad-argument failures return null instead of propagating; the
			// stream is closed in finally either way.
			return BitmapFactory.decodeStream(is, null, opts);
		} catch (OutOfMemoryError e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Uses the clearable file cache, so the asset fallback of the two-argument form never applies.
	 */
	public Bitmap getImageByURLFromLocal(String sUrl) {
		if (sUrl == null) {
			return null;
		}

		return getImageByURLFromLocal(sUrl, false);
	}

	/**
	 * Lookup order is memory cache, then the file for this cache mode, then, only when
	 * notClearCache is true, the asset with the same name; returns null when none has it.
	 */
	public Bitmap getImageByURLFromLocal(String sUrl, boolean notClearCache) {
		InputStream is = null;

		if (sUrl == null) {
			return null;
		}

		Bitmap bitmap = null;
		bitmap = getFromCache(sUrl);
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				return bitmap;
			}
		}

		// The path depends on notClearCache, so a file saved under one mode is not found under the
		// other.
		final String path = filePathFromUrl(sUrl, notClearCache);
		File file = new File(path);
		if (file.exists()) {
			try {
				is = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				// Cached under the plain URL key; a null from a file that will not decode is not
				// cached.
				addBitmapToCache(sUrl, bitmap);
				return bitmap;
			} catch (FileNotFoundException e) {
				GLog.e("In ImageManager:getImageByURLFromLocal, FileNotFoundException, "
								+ e.toString());
				return null;
			} catch (OutOfMemoryError e) {
				GLog.e("In ImageManager:getImageByURLFromLocal, OutOfMemory, "
								+ e.toString()
								+ " littleImageCache.size(): "
								+ normalImageCache.usedEntries()
								);
				// Emptying both caches drops their soft references so the decoded bitmaps can be
				// collected before the next attempt.
				clearCache();
				return null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			if (notClearCache) {
				// Same MD5-based name as filePathFromUrl but relative to the APK assets, so images
				// bundled with the app serve as a fallback for the no-clear cache.
				String fileName = CommonUtil.md5String(sUrl);
				String strPath = "imagecache" + File.separator + fileName
						+ ".cache";
				try {
					is  = UAApplication.getApplication().getAssets()
							.open(strPath);
				} catch (IOException e) {
					GLog.e("读取assets错误", e);
					return null;
				}
				if (is == null) {
					return null;
				}
				try {
					bitmap = BitmapFactory.decodeStream(is, null, null);
					addBitmapToCache(sUrl, bitmap);
					return bitmap;
				} finally {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return null;
	}

	/**
	 * Caches resource decodes under the id written in decimal, e.g. id 123 uses key "123", in the
	 * same caches as URLs; 0 is never a valid resource id, so it returns null at once.
	 */
	public Bitmap getResImageByURLFromLocal(Resources resources, int id) {
		if (id == 0) {
			return null;
		}

		GLog.e(TAG, "largeimageCache.size(): " + largeImageCache.usedEntries());
		GLog.e(TAG,"littleImageCache.size(): " + normalImageCache.usedEntries());

		Bitmap bitmap = null;
		bitmap = getFromCache(String.valueOf(id));
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				return bitmap;
			}
		}

		try {
			bitmap = BitmapFactory.decodeResource(resources, id);
			addBitmapToCache(String.valueOf(id), bitmap);
			return bitmap;
		} catch (OutOfMemoryError e) {
			GLog.e(TAG, "In ImageManager:getImageByURLFromLocal, OutOfMemory, "
					+ e.toString() + " imageCache.size(): "
					+ normalImageCache.usedEntries());
			clearCache();
			return null;
		}
	}
	
	/**
	 * Works like the clearable-cache lookup but decodes at full size in RGB_565, which takes 2
	 * bytes per pixel instead of 4, and has no asset fallback. A bitmap already cached under the
	 * URL is returned in whatever config it was cached with.
	 */
	public Bitmap getImageByURLFromLocalRGB565(String sUrl) {
		InputStream is = null;

		if (sUrl == null) {
			return null;
		}

		GLog.e(TAG, "largeimageCache.size(): " + largeImageCache.usedEntries());
		GLog.e(TAG,"littleImageCache.size(): " + normalImageCache.usedEntries());

		Bitmap bitmap = null;
		bitmap = getFromCache(sUrl);
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				return bitmap;
			}
		}

		final String path = filePathFromUrl(sUrl);
		File file = new File(path);
		if (file.exists()) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				opts.inJustDecodeBounds = false;
				opts.inDither = false; // Disable Dithering mode
				opts.inPreferredConfig = Bitmap.Config.RGB_565; // Set default decode mode to RGB_565
				is = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(is, null, opts);
				// Closed here as well as in finally; setting is to null keeps finally from closing
				// it a second time.
				try {
					if (is != null) {
						is.close();
						is = null;
					}
				} catch (IOException e) {
				}

				addBitmapToCache(sUrl, bitmap);
				return bitmap;
			} catch (OutOfMemoryError e) {
				GLog.e(TAG,
						"In ImageManager:getImageByURLFromLocalRGB565, OutOfMemory, "
								+ e.toString() + " imageCache.size(): "
								+ normalImageCache.usedEntries());
				clearCache();
				return null;
			} catch (IllegalArgumentException e) {
				GLog.e(TAG,
						"In ImageManager:getImageByURLFromLocal, IllegalArgumentException, "
								+ e.toString());
				return null;
			} catch (FileNotFoundException e) {
				GLog.e(TAG,
						"In ImageManager:getImageByURLFromLocal, FileNotFoundException, "
								+ e.toString());
				return null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return null;
	}

	/**
	 * The cache key appends width and height to the URL, e.g. a URL with 200 and 100 gives URL +
	 * "200100", the same key ImageRequest uses for scaled downloads. Reads the whole file into
	 * memory, returns null for GIF data, otherwise decodes a downsampled bitmap, and has no asset
	 * fallback.
	 */
	public Bitmap getImageByURLFromLocal(String sUrl, int width, int height,
			boolean notClearCache) {
		if (sUrl == null) {
			return null;
		}

		Bitmap bitmap = null;
		bitmap = getFromCache(sUrl + width + height);
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				return bitmap;
			}
		}

		final String path = filePathFromUrl(sUrl, notClearCache);
		if (!FileHandler.containFileAtPath(path)) {
			return null;
		}
		byte[] imgData = FileHandler.readDataFromPath(path);
		// A width or height of zero or less makes getBitmapFromBytes return null, which is then
		// neither cached nor found next time.
		if (imgData != null && !isGIFFile(imgData)) {
			bitmap = getBitmapFromBytes(imgData, width, height);
			addBitmapToCache(sUrl + width + height, bitmap);
			return bitmap;
		} else {
			return null;
		}
	}

	/**
	 * Checks memory only, never the disk file, and blocks the calling thread for the download on a
	 * cache miss.
	 */
	public Bitmap getImageByURL(String sUrl, boolean isSave) {
		Bitmap bitmap = null;
		bitmap = getFromCache(sUrl);
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				return bitmap;
			}
		}

		final NetResponse res = new HttpEngine().getData(sUrl);
		InputStream is = null;
		if (res.responseData != null && res.responseData.length > 0) {
			try {
				is = new ByteArrayInputStream(res.responseData);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				if (isSave && bitmap != null) {
					// The save runs on its own thread and always targets the clearable cache path.
					asyncSaveImage(bitmap, filePathFromUrl(sUrl), sUrl);
				}
				addBitmapToCache(sUrl, bitmap);
				return bitmap;
			} catch (OutOfMemoryError e) {
				GLog.e("In ImageManager:getImageByURL, OutOfMemory, "
								+ e.toString()
								+ " imageCache.size(): "
								+ normalImageCache.usedEntries());
				// After memory runs out the method falls through to return null.
				clearCache();
			} catch (Exception e) {
				GLog.e("In ImageManager:getImageByURL, Exception, "
								+ e.toString());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return null;
	}

	/**
	 * Same as the two-argument form but also shows the bitmap in img before saving; a cache hit is
	 * returned without being set on img.
	 */
	public Bitmap getImageByURL(String sUrl, ImageView img, boolean isSave) {
		Bitmap bitmap = null;
		bitmap = getFromCache(sUrl);
		if (bitmap != null) {
			return bitmap;
		}

		final NetResponse res = new HttpEngine().getData(sUrl);
		InputStream is = null;
		if (res.responseData != null && res.responseData.length > 0) {
			try {
				is = new ByteArrayInputStream(res.responseData);
				bitmap = BitmapFactory.decodeStream(is, null, null);
				if (img != null && bitmap != null) {
					img.setImageBitmap(bitmap);
				}

				if (isSave && bitmap != null) {
					asyncSaveImage(bitmap, filePathFromUrl(sUrl), sUrl);
				}
				addBitmapToCache(sUrl, bitmap);
				return bitmap;
			} catch (OutOfMemoryError e) {
				GLog.e("In ImageManager:getImageByURL, OutOfMemory, "
								+ e.toString()
								+ " imageCache.size(): "
								+ normalImageCache.usedEntries());
				clearCache();
			} catch (Exception e) {
				GLog.e("In ImageManager:getImageByURL, Exception, "
								+ e.toString());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * call ImageLoadListener back
	 */
	public Bitmap getImageByURLAsync(final String sUrl,
			final ImageLoadListener listener, final boolean isSave) {
		// Full-size variant that uses the clearable cache.
		return getImageByURLAsync(sUrl, listener, isSave, false, 0, 0);
	}

	/**
	 * call ImageLoadListener back
	 */
	public Bitmap getImageByURLAsync(final String sUrl,
			final ImageLoadListener listener, final boolean isSave,
			int reqWidth, int reqHeight) {
		// The size only affects the download; the local check in the delegate is at full size, so
		// a file already on disk is returned unscaled.
		return getImageByURLAsync(sUrl, listener, isSave, false, reqWidth,
				reqHeight);
	}

	/**
	 * call ImageLoadListener back save customerize
	 */
	public Bitmap getImageByURLAsync(final String sUrl,
			final ImageLoadListener listener, final boolean isSave,
			final boolean notClearCache) {
		// On a local hit the bitmap is returned at once and the listener is never called for this
		// call.
		Bitmap bitmap = getImageByURLFromLocal(sUrl, notClearCache);
		if (bitmap != null) {
			return bitmap;
		}

		// If the URL is already in flight with the same save flag, this call returns null and its
		// listener is dropped; only the first request's callbacks fire.
		if (checkDuplicatRequest(sUrl, isSave)) {
			return null;
		}

		// 启动请求
		startImageRequestOrShutdown(1, sUrl, listener,
				null, isSave, notClearCache, 0, 0);
		// Null means the result comes later through the listener.
		return null;
	}

	/**
	 * Sized listener variant; the request downsamples only when both sizes are positive.
	 */
	public Bitmap getImageByURLAsync(final String sUrl,
			final ImageLoadListener listener, final boolean isSave,
			final boolean notClearCache, int reqWidth, int reqHeight) {
		Bitmap bitmap = getImageByURLFromLocal(sUrl, notClearCache);
		if (bitmap != null) {
			return bitmap;
		}

		if (checkDuplicatRequest(sUrl, isSave)) {
			return null;
		}

		// 启动请求
		startImageRequestOrShutdown(1, sUrl, listener,
				null, isSave, notClearCache, reqWidth, reqHeight);
		return null;
	}

	/**
	 * intent callback
	 */
	public Bitmap getImageByURLAsync(String sUrl, final Intent intent,
			final boolean isSave) {
		// The intent is broadcast as given when the request finishes and carries no bitmap, so
		// receivers look the image up again in the cache or file.
		return getImageByURLAsync(sUrl, intent, isSave, false, 0, 0);
	}

	/**
	 * intent callback
	 */
	public Bitmap getImageByURLAsync(String sUrl, final Intent intent,
			final boolean isSave, int reqWidth, int reqHeight) {
		return getImageByURLAsync(sUrl, intent, isSave, false, reqWidth,
				reqHeight);
	}

	/**
	 * intent callback save customerize
	 */
	public Bitmap getImageByURLAsync(String sUrl, final Intent intent,
			final boolean isSave, final boolean notClearCache) {
		Bitmap bitmap = getImageByURLFromLocal(sUrl, notClearCache);
		if (bitmap != null) {
			return bitmap;
		}

		if (checkDuplicatRequest(sUrl, isSave)) {
			return null;
		}

		// 启动请求
		startImageRequestOrShutdown(1, sUrl, null,
				intent, isSave, notClearCache, 0, 0);
		return null;
	}

	/**
	 * Sized intent variant; a scaled result is never written to file, so the receiver can find it
	 * only in memory under the sized key.
	 */
	public Bitmap getImageByURLAsync(String sUrl, final Intent intent,
			final boolean isSave, final boolean notClearCache, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = getImageByURLFromLocal(sUrl, notClearCache);
		if (bitmap != null) {
			return bitmap;
		}

		if (checkDuplicatRequest(sUrl, isSave)) {
			return null;
		}

		// 启动请求
		startImageRequestOrShutdown(1, sUrl, null,
				intent, isSave, notClearCache, reqWidth, reqHeight);
		return null;
	}

	/**
	 * Path where the image would be saved in the clearable cache; the file need not exist, and the
	 * call creates the directory.
	 */
	public String getImageLocalPath(String sUrl) {
		return filePathFromUrl(sUrl);
	}

	/**
	 * Called on a pool thread, or on the caller's thread when the pool is saturated, with a null
	 * bitmap when the download or decode fails.
	 */
	public interface ImageLoadListener {
		public void onImageLoaded(Bitmap bitmap, String url);
	}

	/**
	 * Decodes in two passes: a bounds-only pass fills outWidth and outHeight, then the sample size
	 * targets a shorter side of min(reqWidth, reqHeight) and a pixel budget of reqWidth *
	 * reqHeight. Returns null when either size is zero or less, when decoding fails, or after an
	 * out-of-memory, which also empties the caches.
	 */
	public Bitmap getBitmapFromBytes(byte[] b, int reqWidth, int reqHeight) {
		if (b == null) {
			return null;
		}

		InputStream is = new ByteArrayInputStream(b);
		if (reqWidth > 0 && reqHeight > 0) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// read the image size before computing the sample size
			BitmapFactory.decodeByteArray(b, 0, b.length, options);
			options.inSampleSize = computeSampleSize(options,
					Math.min(reqWidth, reqHeight), reqWidth * reqHeight);
			GLog.e(TAG, options.inSampleSize + " ");
			options.inJustDecodeBounds = false;
			// These flags let older platforms reclaim the pixel memory; newer ones ignore them.
			options.inInputShareable = true;
			options.inPurgeable = true;
			try {
				return BitmapFactory.decodeStream(is, null, options);
			} catch (OutOfMemoryError e) {
				GLog.e("写图片缓存io错误", e);
				clearCache();
			} finally {
				try {
					is.close();
					is = null;
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
	
	/**
	 * Synchronized so pool threads writing at the same time take turns. Writes JPEG at quality 80
	 * whatever the source format, and returns false for a null bitmap or any write failure.
	 */
	public synchronized boolean saveImage(Bitmap bm, String strPath) {
		if (bm == null) {
			return false;
		}
		BufferedOutputStream bos = null;
		try {
			File file = new File(strPath);
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} catch (FileNotFoundException e) {
			GLog.e("图片缓存文件错误", e);
			return false;
		} catch (IOException e) {
			GLog.e("写图片缓存io错误", e);
			return false;
		} catch (Exception e) {
			GLog.e("写图片缓存错误", e);
			return false;
		} finally {
			if (bos != null) {
				try {
					bos.close();
					bos = null;
				} catch (IOException e) {
					GLog.e("写图片缓存io错误finally", e);
				}
			}
		}

		// bos is only left set when closing the stream failed
		return bos == null;
	}

	/**
	 * Writes the same JPEG as saveImage on a new HandlerThread for each call and returns true as
	 * soon as the job is posted, before the file exists, so true does not mean the write
	 * succeeded.
	 */
	public boolean asyncSaveImage(final Bitmap bm, final String strPath,
			final String url) {
		if (bm == null) {
			return false;
		}

		HandlerThread saveImageHt = new HandlerThread("SaveImageHt");
		saveImageHt.start();
		Handler saveImageHandler = new Handler(saveImageHt.getLooper());
		saveImageHandler.post(new Runnable() {

			@Override
			public void run() {
				BufferedOutputStream bos = null;
				try {
					if (bm != null) {
						File file = new File(strPath);
						bos = new BufferedOutputStream(new FileOutputStream(
								file));
						bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
					}
				} catch (FileNotFoundException e) {
					GLog.e("图片缓存文件错误", e);
				} catch (IOException e) {
					GLog.e("写图片缓存io错误", e);
				} catch (Exception e) {
					GLog.e("写图片缓存错误", e);
				} finally {
					if (bos != null) {
						try {
							bos.close();
							bos = null;
						} catch (IOException e) {
							GLog.e("写图片缓存io错误finally", e);
						}
					}
					// Quitting the looper in finally ends the thread whether or not the write
					// failed, so each thread lives for just its one job.
					saveImageHandler.getLooper().quit();
				}
			}
		});

		return true;
	}

	/**
	 * Removes only requests still waiting in the queue and frees their URLs for a later request;
	 * requests already running finish and still call back.
	 */
	public void stopAllRequestInThread() {
		startImageRequestOrShutdown(0, null,
				null, null, false, false, 0, 0);
	}

	/**
	 * One download job holding everything the worker needs; width and height stay 0 for full-size
	 * requests.
	 */
	private class ImageRequest implements Runnable {
		public String url;
		public ImageLoadListener listener;
		public Intent callbackIntent;
		public boolean saveImage;
		public boolean nocleardata;
		public int width = 0;
		public int height = 0;

		protected ImageRequest(String url, ImageLoadListener l, Intent i,
				boolean save, boolean nocleardata) {
			this.url = url;
			listener = l;
			callbackIntent = i;
			saveImage = save;
			this.nocleardata = nocleardata;
		}

		protected ImageRequest(String url, ImageLoadListener l, Intent i,
				boolean save, boolean nocleardata, int reqW, int reqH) {
			this.url = url;
			listener = l;
			callbackIntent = i;
			saveImage = save;
			this.nocleardata = nocleardata;
			width = reqW;
			height = reqH;
		}

		@Override
		public void run() {
			// 请求网络数据
			InputStream is = null;
			try {
				final NetResponse res = new HttpEngine().getData(url);
				Bitmap bitmap = null;
				if (res != null && res.responseData != null
						&& res.responseData.length > 0) {
					if (width > 0 && height > 0) {
						bitmap = getBitmapFromBytes(res.responseData, width,
								height);
					} else {
						is = new ByteArrayInputStream(res.responseData);
						bitmap = BitmapFactory.decodeStream(is, null, null);
					}
				}
				// A failed download leaves the caches untouched, since null is ignored. The
				// listener is still called with null and the intent is still broadcast.
				// A scaled bitmap is cached under its size key and is not written to the url's file.
				final boolean scaled = width > 0 && height > 0;
				addBitmapToCache(scaled ? url + width + height : url, bitmap);
				if (listener != null) {
					listener.onImageLoaded(bitmap, url);
					// The listener is told before the file is written, so it cannot count on the
					// file existing yet.
					if (saveImage && bitmap != null && !scaled) {
						saveImage(bitmap, filePathFromUrl(url, nocleardata));
					}
				}
				if (callbackIntent != null) {
					// For intent callbacks the file is written before the broadcast, so a receiver
					// can load it from disk.
					if (saveImage && bitmap != null && !scaled) {
						saveImage(bitmap, filePathFromUrl(url, nocleardata));
					}
					UAApplication.getApplication().sendBroadcast(callbackIntent);
				}
			} catch (Exception e) {
				GLog.e("图片下载错误", e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				// Runs even after an exception, so a failed URL can be requested again.
				delUrlFromImageFilter(url, saveImage);
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Private
	//
	// ///////////////////////////////////////////////////////////////////////////

	/**
	 * 启动请求,执行队列请求并通知UI更新
	 * 
	 * @param sUrl
	 *            图片Url
	 */
	private synchronized void startImageRequestOrShutdown(int what,
			String sUrl, ImageLoadListener l, Intent i, boolean isSave,
			boolean nocleardata, int reqW, int reqH) {
		// A what of 0 means shut down and any other value submits a request; synchronized so a
		// drain and a submission do not interleave.
		if (what == 0) {
			List<Runnable> pending = new LinkedList<Runnable>();
			mWorkQueue.drainTo(pending);
			for (Runnable r : pending) {
				// The cast holds because only ImageRequest objects are handed to this pool.
				ImageRequest req = (ImageRequest) r;
				delUrlFromImageFilter(req.url, req.saveImage);
			}
			return;
		}
		if (reqW > 0 && reqH > 0) {
			mThreadPool.execute(new ImageRequest(sUrl, l, i, isSave,
					nocleardata, reqW, reqH));
		} else {
			mThreadPool.execute(new ImageRequest(sUrl, l, i, isSave,
					nocleardata));
		}
	}

	/**
	 * Checks the normal cache first and the large one only when the key is absent from it; a key
	 * whose soft reference was cleared or whose bitmap was recycled gives null rather than falling
	 * through.
	 */
	private synchronized Bitmap getFromCache(String sUrl) {
		// 从缓存中获取该图片
		if (normalImageCache.containsKey(sUrl)) {
			final Bitmap bitmap = normalImageCache.get(sUrl).get();
			if (bitmap != null && !bitmap.isRecycled()) {
				GLog.d(TAG, "soft normal cache image is not null: " + sUrl);
				return bitmap;
			}
		} else if (largeImageCache.containsKey(sUrl)) {
			final Bitmap bitmap = largeImageCache.get(sUrl).get();
			if (bitmap != null && !bitmap.isRecycled()) {
				GLog.d(TAG, "soft large cache image is not null: " + sUrl);
				return bitmap;
			}
		}

		return null;
	}

	/**
	 * Null bitmaps are ignored, so failed decodes leave no entry.
	 */
	private synchronized void addBitmapToCache(String sUrl, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}

		try {
			// 缓存该图片
			if (bitmap.getRowBytes() * bitmap.getHeight() < IMAGE_LARGE_THRESHOLD) {
				normalImageCache.put(sUrl, new SoftReference<Bitmap>(bitmap));
			} else {
				largeImageCache.put(sUrl, new SoftReference<Bitmap>(bitmap));
			}
		} catch (Exception e) {
			GLog.e(TAG, e);
		}
	}

	private synchronized void clearCache() {
		normalImageCache.clear();
		largeImageCache.clear();
	}

	/**
	 * Recognizes the six-byte GIF87a or GIF89a header; arrays of six bytes or fewer count as not
	 * GIF.
	 */
	private boolean isGIFFile(byte[] b) {
		if (b.length <= 6) {
			return false;
		}

		return b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8'
				&& (b[4] == '7' || b[4] == '9') && b[5] == 'a';
	}

	/**
	 * Rounds the initial sample size up to a power of 2 when it is at most 8,
	 * otherwise up to a multiple of 8.
	 */
	private int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		// For example an initial size of 3 doubles through 1, 2 and 4 and gives 4, while an
		// initial size of 12 gives (12 + 7) / 8 * 8 = 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * lowerBound is the smallest sample that fits the pixel budget and upperBound the largest that
	 * keeps the shorter requested side; -1 turns either limit off. Example: a 1600x1200 image with
	 * a 200x100 request gives lowerBound ceil(sqrt(1920000 / 20000)) = 10 and upperBound min(16,
	 * 12) = 12, so 12 is returned.
	 */
	private int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		GLog.e("option original width and height ", w + " " + h);
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When the two bounds conflict, the pixel budget wins.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 根据url取得缓存中的文件路径
	 * 
	 * @return 文件路径
	 */
	private String filePathFromUrl(String url) {
		if (url == null) {
			return null;
		}

		return filePathFromUrl(url, false);
	}

	/**
	 * Names the file by the MD5 of the URL under imagecache, resolved against the no-clear or the
	 * clearable cache location, and creates the matching directory on every call so a later write
	 * can open the file.
	 */
	private String filePathFromUrl(String url, boolean notClearCache) {
		if (url == null) {
			return null;
		}

		final String fileName = CommonUtil.md5String(url);
		String strPath = "imagecache" + File.separator + fileName + ".cache";
		if (notClearCache) {
			strPath = FilePathUtil.getFullPath(strPath, FilePathUtil.nocleardataCachePathType, false);
			FileHandler.createDirs(FilePathUtil.composiPath(
					FilePathUtil.getCachePath(), "nocleardatacache"));
		} else {
			strPath = FilePathUtil.getFullPath(strPath, FilePathUtil.cachePathType, false);
			FileHandler.createDirs(FilePathUtil.composiPath(
					FilePathUtil.getCachePath(), "imagecache"));
		}

		return strPath;
	}

	/**
	 * Returns true when the URL is already in flight; otherwise it records the URL and returns
	 * false, and the request the caller then starts removes it on finish. Saved and unsaved
	 * requests are tracked apart, so the same URL may download twice at once, once per mode.
	 */
	private boolean checkDuplicatRequest(String sUrl, boolean isSave) {
		if (isSave) {
			if (savedImageFilter.contains(sUrl)) {
				return true;
			} else {
				savedImageFilter.add(sUrl);
			}
		} else {
			if (unsavedImageFilter.contains(sUrl)) {
				return true;
			} else {
				unsavedImageFilter.add(sUrl);
			}
		}
		return false;
	}

	/**
	 * Called when a request ends or is drained; remove drops one occurrence, matching the single
	 * add.
	 */
	private void delUrlFromImageFilter(String url, boolean isSave) {
		if (isSave) {
			savedImageFilter.remove(url);
		} else {
			unsavedImageFilter.remove(url);
		}
	}
}
