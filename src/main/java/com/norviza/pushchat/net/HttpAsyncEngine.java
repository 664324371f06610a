/*
 * Runs NetRequest objects off the caller's thread through a process-wide singleton. startRequest
 * wraps each request in an HttpSyncRequest and hands it to a bounded thread pool. That worker
 * builds a fresh HttpEngine, picks GET or POST, and, when asked, broadcasts the NetResponse inside
 * the app's own package. A second path, DeamonHandler, drains requestQueue into executorService
 * and tears state down when idle. It shares the isStop and engineRunning flags with shutdownEngine
 * and shutdownORStartRequest.
 */
package com.norviza.pushchat.net;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.utils.GLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;

public class HttpAsyncEngine {
   /**
     * 最大线程池大小
     */
    public final static int POOL_SIZE = 6;

    
	/**
	 * Created lazily by getInstance and reset to null by shutdownORStartRequest(null), so a later
	 * getInstance builds a new engine.
	 */
	private static HttpAsyncEngine httpSyncEngine;
	/**
	 * http请求队列
	 */
	private BlockingQueue<NetRequest> requestQueue;
	/**
	 * 静态http请求线程
	 */
	private ExecutorService executorService;

	/**
	 * 外部指定请求线程
	 */
	private HandlerThread looper;
	private Handler handler;

	/**
	 * Set by shutdownEngine; the DeamonHandler loop checks it before each take.
	 */
	private boolean isStop = false;
	
	/**
	 * Gates shutdownORStartRequest: requests are queued only while this is true, and teardown
	 * clears it.
	 */
	private boolean engineRunning = false;

	/**
	 * http请求类型--POST
	 */
	public static final int NET_REQUEST_TYPE_POST = 0;

	/**
	 * http请求类型--GET
	 */
	public static final int NET_REQUEST_TYPE_GET = 1;

	/**
	 * 返回http异步请求结果
	 */
	public static interface OnHttpRequestListener {
		/**
		 * 请求结束
		 */
		public abstract void onRequstComplete(NetResponse response);

		/**
		 * 请求错误
		 */
		public abstract void onRequstError(NetResponse response);

		/**
		 * 进度监听
		 */
		public abstract void onResponseProgress(HttpResponse response, byte[] data, int current, int total);
		
		/**
		 * http回应
		 */
		public abstract void onReceiveReponse(HttpResponse response);
	}

	/**
	 * http请求线程
	 * 
	 */
	private class HttpSyncRequest implements Runnable {

		private final NetRequest request;

		public HttpSyncRequest(NetRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			// A zero timeout means unset. For example, timeoutConnection 0 becomes 10000 ms and
			// timeoutSocket 0 becomes 12000 ms, while 5000 stays 5000.
			int timeoutConnection = request.timeoutConnection != 0 ? request.timeoutConnection : 10 * 1000;
			int timeoutSocket = request.timeoutSocket != 0 ? request.timeoutSocket : 12 * 1000;
			NetResponse response;
			HttpEngine engine = new HttpEngine(timeoutConnection, timeoutSocket);
			// Only NET_REQUEST_TYPE_GET goes to getData; every other requestType, not just POST,
			// goes to requestData.
			if (request.requestType == HttpAsyncEngine.NET_REQUEST_TYPE_GET) {
				response = engine.getData(request);
			} else {
				response = engine.requestData(request);
			}
			// The caller's action only switches the broadcast on; doCallbackIntent replaces it
			// with a fixed action, so receivers must filter on that one.
			if (request.callbackIntent != null && request.callbackIntent.getAction() != null && !request.callbackIntent.getAction().equals("")) {
				doCallbackIntent(response, request.callbackIntent);
			}
		}

		/**
		 * 开始广播回调
		 */
		private void doCallbackIntent(NetResponse response, Intent intent) {
			Bundle mBundle = new Bundle();
			intent.setAction("com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_HTTP_REQUEST");
			// A null response is still broadcast, with the success flag false and no response
			// value.
			if (response != null) {
				mBundle.putBoolean("QQSPORTS_DATA_KEY_HTTP_REQUEST_SUCCESS", true);
				mBundle.putSerializable("QQSPORTS_DATA_KEY_HTTP_RESPONSE_VALUE", response);
			} else {
				mBundle.putBoolean("QQSPORTS_DATA_KEY_HTTP_REQUEST_SUCCESS", false);
			}
			intent.putExtras(mBundle);
			UAApplication application = UAApplication.getApplication();
			// setPackage limits delivery to receivers inside this application's package.
			intent.setPackage(application.getPackageName());
			application.sendBroadcast(intent);
		}
	}

	private HttpAsyncEngine() {
        // Pool shape is 2 core threads, a work queue of POOL_SIZE slots and up to
        // cpuCounts*POOL_SIZE threads. With 4 CPUs, tasks 3 to 8 wait in the queue, the ninth
        // spawns a third thread, and once 24 threads run and 6 wait, CallerRunsPolicy runs the
        // next task on the submitting thread. Idle threads above the core two end after 3 seconds.
        int cpuCounts = Runtime.getRuntime().availableProcessors();
        mWorkQueue = new ArrayBlockingQueue<Runnable>(POOL_SIZE);
        mThreadPool = new ThreadPoolExecutor(2, cpuCounts*POOL_SIZE, 3, TimeUnit.SECONDS, mWorkQueue,
        		new ThreadPoolExecutor.CallerRunsPolicy());
	}

	/**
	 * 返回http请求引擎实例
	 */
	public synchronized static HttpAsyncEngine getInstance() {
		if (httpSyncEngine == null) {
			httpSyncEngine = new HttpAsyncEngine();
		}
		return httpSyncEngine;
	}

	/**
	 * 启动http请求
	 */
	 public synchronized void startRequest(NetRequest request) {
	       
			// startRequest is synchronized and CallerRunsPolicy runs an overflow task inline, so a
			// saturated pool blocks other callers until that request finishes. An exception thrown
			// by such an inline run also lands in this catch and is reported with a null response.
			try {
				mThreadPool.execute(new HttpSyncRequest(request));
			} catch (Exception e) {
				if (request.onRequestListener != null) {
					request.onRequestListener.onRequstError(null);
				}
				GLog.e("线程池处理线程已满", e);
			}
	       
	    }

	public void shutdownEngine() {
		isStop = true;
	}

	/**
	 * 当前thread结束 或启动http请求,如果http线程需结束 requese为空
	 */
	private synchronized boolean shutdownORStartRequest(NetRequest request) {
		// A non-null request is queued only while the engine runs; the result is false when
		// stopped or when offer finds the queue full.
		if (request != null) {
			if(engineRunning){
				return this.requestQueue.offer(request);
			} else {
				return false;
			}
		}
		// A null request means teardown: stop accepting work, wait up to 60 s for running tasks,
		// then force cancel and wait up to 60 s more.
		engineRunning = false;
		this.executorService.shutdown(); // Disable new tasks from being submitted
		try {
			// Wait a while for existing tasks to terminate
			if (!executorService.awaitTermination(60, TimeUnit.SECONDS)) {
				executorService.shutdownNow(); // Cancel currently executing tasks
				// Wait a while for tasks to respond to being cancelled
				if (!executorService.awaitTermination(60, TimeUnit.SECONDS)) System.err.println("Pool did not terminate");
			}
		} catch (InterruptedException ie) {
			// (Re-)Cancel if current thread also interrupted
			executorService.shutdownNow();
			// Preserve interrupt status
			Thread.currentThread().interrupt();
		} finally {
			// Clearing the static instance as well lets the next getInstance create a fresh engine
			// with new state.
			this.executorService = null;
			if (handler != null) {
				handler.getLooper().quit();
				handler = null;
			}
			this.looper = null;
			this.requestQueue.clear();
			this.requestQueue = null;
			this.httpSyncEngine = null;
		}
		return true;
	}

	/**
	 * http请求守护线程
	 */
	private final Runnable DeamonHandler = new Runnable() {
		@Override
		public void run() {
			NetRequest request;
			int nullLoopCount = 0;
			while (!isStop) {
				// take blocks until a request arrives, so request stays null only when take is
				// interrupted; nullLoopCount counts those consecutive misses.
				request = null;
				try {
					request = requestQueue.take();
				} catch (InterruptedException e) {
					GLog.e("DeamonHandler处理错误", e);
				}
				if (request != null) {
					nullLoopCount = 0;
					// 开始新http请求
					HttpSyncRequest syncHandler = new HttpSyncRequest(request);
					executorService.execute(syncHandler);
				} else {
					nullLoopCount++;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e1) {
					GLog.e("DeamonHandler处理错误--sleep(10)", e1);
				}
				// Exits once more than 300 consecutive interrupted takes coincide with an empty
				// queue and a terminated executor; the engine is then torn down.
				if (nullLoopCount > 300 && requestQueue.isEmpty()
						&& executorService.isTerminated()) {
					GLog.e("nullLoopCount", String.format("%d", nullLoopCount));
					break;
				}
			}
			// thread shutdown
			shutdownORStartRequest(null);
		}
	};
	 // 线程池
    private ThreadPoolExecutor mThreadPool;
	    
	    // 工作队列
    private BlockingQueue<Runnable> mWorkQueue;

}
