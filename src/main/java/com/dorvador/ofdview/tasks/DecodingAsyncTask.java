/*
 * Opens a document from a DocumentSource off the UI thread once the OFDView has been sized.
 * doInBackground loops until mOFDView.mIsOnsizeChange is true, then calls createDocument once and
 * returns any Throwable as the result. onPostExecute runs on the UI thread: it sends a failure to
 * the error listener, or sends the document to the complete listener unless the task was
 * cancelled.
 */
package com.dorvador.ofdview.tasks;

import android.os.AsyncTask;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.interfaces.DocumentSource;
import com.dorvador.ofdview.interfaces.OnOpenCompleteListener;
import com.dorvador.ofdview.interfaces.OnOpenErrorListener;
import com.dorvador.ofdview.tools.Logger;

/**
 * AsyncTask to open a document once the view has been sized
 */
public
class DecodingAsyncTask extends AsyncTask<Void, Void, Throwable>
{

    private static final String TAG = DecodingAsyncTask.class.getSimpleName();

    private boolean cancelled;

    private OFDView mOFDView;

    private DocumentSource docSource;

    private OnOpenCompleteListener onOpenCompleteListener;
    private OnOpenErrorListener onOpenErrorListener;

    private Document document;

    public DecodingAsyncTask(OFDView mOFDView,DocumentSource docSource,OnOpenCompleteListener onOpenCompleteListener,OnOpenErrorListener onOpenErrorListener) {
        this.mOFDView = mOFDView;
        this.docSource = docSource;
        this.onOpenCompleteListener = onOpenCompleteListener;
        this.onOpenErrorListener = onOpenErrorListener;
        this.cancelled = false;
        Logger.i(TAG,"create decode task");
    }

    @Override
    protected Throwable doInBackground(Void... params) {
        // Re-checks the flag until it turns true or the task is cancelled; a cancel before then
        // returns null.
        while (!isCancelled()) {
            if(mOFDView.mIsOnsizeChange){
                try {

                    document = docSource.createDocument();

                    Logger.i(TAG,"decode file success");

                } catch (Throwable t) {
                    Logger.i(TAG,"decode file fail");
                    return t;
                }

                break;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Throwable t) {

        // A null listener means the outcome is dropped without notice.
        if(null != t){
            if(null != onOpenErrorListener){
                onOpenErrorListener.onError(t);
            }
            return;
        }

        if (!cancelled) {
            if(null != onOpenCompleteListener){
                onOpenCompleteListener.openComplete(document);
            }
        }
    }

    @Override
    protected void onCancelled() {
        this.cancelled = true;
    }




}
