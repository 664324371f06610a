/*
 * Runs a list's refresh or load-more work off the UI thread and applies the result to a PullList's
 * header or footer. execute calls onPreExecute, shows footer progress for load-more, then queues a
 * TaskRunnable on a pool shared by every instance. The runnable calls doRefresh or doGetMore,
 * which by default both pass a null Bundle to doInBackgroud, and then posts onPostExecute through
 * the Handler.
 */
package com.norviza.pushchat.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class OnAcceptDataListener<Result> {
	private Context context;
	
	private PullList list;
	
	public OnAcceptDataListener() {
		this(null);
	}
	
	public OnAcceptDataListener(Context context) {
		this.context = context;
	}
	
	protected void setList(PullList list) {
		this.list = list;
	}
	/**
	 * setList must be called first, since load-more uses the list here and onPostExecute uses it
	 * in both cases.
	 */
	public final void execute(boolean formRefresh) {
		onPreExecute();
		if(!formRefresh)
			list.showFooterProgress();
		sExecutor.execute(new TaskRunnable(formRefresh));
	}
	
	class TaskRunnable implements Runnable {
		/**
		 * Chooses both the loading method and whether onPostExecute hides the header or resets the
		 * footer.
		 */
		private boolean isRefresh;
		public TaskRunnable(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}
		@Override
		public void run() {
			final Result result = isRefresh ? doRefresh() : doGetMore();
			// Deliver the result back on the thread that created this listener
			handler.post(new Runnable() {
				@Override
				public void run() {
					onPostExecute(result,isRefresh);
				}
			});
			
		}
	}
	private Handler handler = new Handler();
	
	private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 10;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * With capacity 10, the pool only grows past its 5 core threads once 10 tasks are waiting;
     * extra threads idle for 10 seconds are stopped.
     */
    private static final BlockingQueue<Runnable> sWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);
    
    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sWorkQueue, sThreadFactory);
	
	protected void onPreExecute() {}
	
	protected abstract Result doInBackgroud(Bundle data);
	
	protected void onCancelled() {
		Toast.makeText(context, "OnAcceptDataListener.onCancelled()", Toast.LENGTH_SHORT).show();
	}
	
	protected Result doRefresh() {
		return doRefresh(null);
	}
	protected Result doRefresh(Bundle data) {
		return doInBackgroud(data);
	}
	protected Result doGetMore() {
		return doGetMore(null);
	}
	protected Result doGetMore(Bundle data) {
		return doInBackgroud(data);
	}
	
	protected void onPostExecute(Result result,boolean isRefresh) {
		if(isRefresh)
			list.hiddenHeader();
		else 
			list.resetFooter();
	}
	
	
}
