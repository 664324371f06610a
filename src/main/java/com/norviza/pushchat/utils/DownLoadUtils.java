/*
 * Downloads a remote attachment into local storage behind a cancellable progress dialog, then
 * opens it in a viewer activity chosen by the file's extension. Each public entry point overwrites
 * the shared instance fields (activity, URL, name, title and flags) and then calls
 * didClickedCurEnclosure. That method checks the storage permission, builds the local file name
 * and starts an OkGo GET tagged with this instance. On success the saved file's path goes to
 * jumpToFileViewIntent; on error the dialog closes and a toast is shown. A DownLoadManager-based
 * listener and dismissPD use the same fields and delete the manager task keyed by the MD5 of the
 * URL.
 */
package com.norviza.pushchat.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.norviza.pushchat.TBSUtils.UATBSFileViewActivity;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.filedownloader.DownLoadListener;
import com.norviza.pushchat.filedownloader.DownLoadManager;
import com.norviza.pushchat.filedownloader.DownLoadService;
import com.norviza.pushchat.filedownloader.dbcontrol.bean.SQLDownLoadInfo;
import com.norviza.pushchat.finance.ShowOfdDetailActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public class DownLoadUtils {
    private Activity activity;
    private ProgressDialog pd;
    private String filePath;

    /**
     * Obtained from DownLoadService at construction; dismissPD uses it to delete the task keyed by
     * the MD5 of filePath.
     */
    private DownLoadManager manager;
    /**
     * Holds the text after the last dot of filePath. Only the three checked entry points set it,
     * and it is read only when isTouB is not 1.
     */
    private String suffix;
    private String fileName;
    /**
     * "-1" means no custom title, and the viewer title then falls back to fileName. Every entry
     * point except downOrTitle resets it to "-1".
     */
    private String showTitle = "-1";
    /**
     * Only the four-argument down sets this, so the value persists across later calls. It is read
     * only by the listener's success callback, which sends the kBroadcast_reportForHasReadHui
     * broadcast when it is 1.
     */
    private int isHui;
    /**
     * When 1, the local file is named fileName + ".pdf"; otherwise it is named from the URL's last
     * path segment plus suffix.
     */
    private int isTouB = 0;

    public DownLoadUtils() {
        this.manager = DownLoadService.getDownLoadManager();

    }

    public void down(Activity activity, String filePath, String fileName) {
        this.activity = activity;
        this.isTouB = 0;
        this.showTitle = "-1";
        this.filePath = filePath;
        this.fileName = fileName;
        suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (suffix.length() <= 4&&!suffix.equals("")&&suffix!=null) {
            didClickedCurEnclosure();
        } else {
            ToastUtil.showToast(activity, "下载附件有误-！");
        }
    }
    /**
     * Same as down(activity, filePath, fileName), except that showTitle is kept so the viewer
     * shows it instead of fileName.
     */
    public void downOrTitle(Activity activity, String filePath, String fileName,String showTitle) {
        this.activity = activity;
        this.filePath = filePath;
        this.fileName = fileName;
        this.isTouB = 0;
        this.showTitle = showTitle;
        suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (suffix.length() <= 4&&!suffix.equals("")&&suffix!=null) {
            didClickedCurEnclosure();
        } else {
            ToastUtil.showToast(activity, "下载附件有误-！");
        }
    }

    /**
     * Same extension check as the three-argument down, and it also stores isHui.
     */
    public void down(Activity activity, String filePath, String fileName, int isHui) {
        this.activity = activity;
        this.filePath = filePath;
        this.fileName = fileName;
        this.isHui = isHui;
        this.isTouB = 0;
        this.showTitle = "-1";
        suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (suffix.length() <= 4&&!suffix.equals("")&&suffix!=null) {
            didClickedCurEnclosure();
        } else {
            ToastUtil.showToast(activity, "下载附件有误！");
        }
    }

    /**
     * Skips the extension check and does not set suffix. With isTouB of 1 the file is saved as
     * fileName + ".pdf", so suffix is not read.
     */
    public void downTouB(Activity activity, String filePath, String fileName, int isTouB) {
        this.activity = activity;
        this.filePath = filePath;
        this.fileName = fileName;
        this.isTouB = isTouB;
        this.showTitle = "-1";
        didClickedCurEnclosure();
    }

    /**
     * Sends the kBroadcast_reportForHasRead broadcast through the current activity.
     */
    private void reportForHasRead() {
        Intent intent = new Intent();
        intent.setAction("kBroadcast_reportForHasRead");
        activity.sendBroadcast(intent);
    }

    /**
     * Works from the fields set by the entry points. It returns with nothing shown when filePath
     * is null.
     */
    private void didClickedCurEnclosure() {

        if (filePath == null) {
            return;
        }
        // Runtime permissions exist from API 23. If WRITE_EXTERNAL_STORAGE is not granted, the
        // request is made with code 101 and the method returns, so the download does not start and
        // has to be triggered again after the user grants it.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            for (String permission : mPermissionList) {
                int hasPermission = activity.checkSelfPermission(permission);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(mPermissionList, 101);
                    UAApplication.showToast("存储权限使用说明:用于下载附件到本地，预览附件。");
                    return;
                }
            }
        }
        cachePath();

        String downloadFileName = fileName + ".pdf";
        if (isTouB != 1) {
            downloadFileName = getFileName(filePath) + "." + suffix;
        }
        // Any earlier dialog held by this instance is closed before a new one replaces the field,
        // so a repeated call does not leave a stale dialog on screen.
        if (pd != null) {
            pd.dismiss();
        }
        pd = DialogUtils.getProgressDialogWithMessage(activity, "正在加载...");
        pd.setCancelable(true);
        // Cancelling cancels the OkGo request tagged with this instance, deletes the
        // DownLoadManager task keyed by the MD5 of the URL and closes the dialog.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkGo.getInstance().cancelTag(DownLoadUtils.this);
                dismissPD(true);
            }
        });
        pd.show();

        // Tagging with this instance lets the cancel listener abort only the requests started by
        // this DownLoadUtils.
        OkGo.<File>get(filePath).tag(this)
                .execute(new FileCallback(cachePath(), downloadFileName) {  //文件下载时，指定下载的文件目录和文件名
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Log.i("测onFinish", "开始下载文件DDDDD");
                    }

                    // response.body() is the saved file. Its local path, not the URL, goes to the
                    // viewer, and that path's extension decides between the OFD viewer and the
                    // generic viewer.
                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.i("测onFinish", "下载文件成功DDDDD" + response.body().length());
                        Log.i("测onFinish", "下载文件成功DDDDD" + response.body().getPath());
                        pd.dismiss();
                        jumpToFileViewIntent(response.body().getPath());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    // Closes the dialog without deleting any DownLoadManager task, then asks the
                    // user to retry.
                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        pd.dismiss();
                        ToastUtil.showToast(activity, "网络连接失败,请重新尝试！");
                        Log.i("测onFinish", "下载文件出错DDDDD" + response.message());
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        Log.i("测onFinish", "文件下载的进度DDDDD" + progress.fraction);
                    }
                });
        Log.e("测试区别1", "didClickedCurEnclosure: " + filePath);
        Log.e("测试区别2", "didClickedCurEnclosure: " + downloadFileName);
    }

    public String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }

    }

    /**
     * DownLoadListener callbacks for DownLoadManager tasks, reusing the pd, activity and filePath
     * fields that the OkGo path uses.
     */
    private class DownloadManagerListener implements DownLoadListener {

        /**
         * Replaces any current dialog with a new cancellable one; cancelling it deletes the task
         * through dismissPD(true).
         */
        @Override
        public void onStart(SQLDownLoadInfo task) {
            GLog.d("h123", "onStart: " + task.getTaskID());
            if (pd != null) {
                pd.dismiss();
            }
            pd = DialogUtils.getProgressDialogWithMessage(activity, "正在加载...");
            pd.setCancelable(true);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissPD(true);
                }
            });
            pd.show();
        }

        @Override
        public void onProgress(SQLDownLoadInfo task, boolean isDownloadCompleted) {
            GLog.d("h123", "onProgress: " + task.getTaskID() + ", " + task.getDownloadSize() + ", " + task.getFileSize());
        }

        @Override
        public void onStop(SQLDownLoadInfo task, boolean isForceStop) {
            GLog.d("h123", "onStop: " + task.getTaskID());
        }

        /**
         * dismissPD(false) keeps the finished task in the manager. The viewer is opened on
         * cachePath(), the local path derived from the current fields.
         */
        @Override
        public void onSuccess(SQLDownLoadInfo task) {
            Log.i("ewqyyy", "onSuccess: ");
            GLog.d("h123", "onSuccess: " + task.getTaskID());
            dismissPD(false);
            jumpToFileViewIntent(cachePath());
            if (isHui == 1) {
                Intent intent = new Intent();
                intent.setAction("kBroadcast_reportForHasReadHui");
                activity.sendBroadcast(intent);
            }

        }

        /**
         * Deletes the failed task from the manager and closes the dialog before showing the toast.
         */
        @Override
        public void onError(SQLDownLoadInfo task) {
            GLog.d("h123", "onError: " + task.getTaskID());
            Log.e("h123", "onError: " + task.toString());
            dismissPD(true);
            UAApplication.showToast("下载附件有误");
        }

    }

    /**
     * del decides whether the manager task keyed by CommonUtil.md5String(filePath) is removed; the
     * dialog is dismissed in both cases if one exists.
     */
    private void dismissPD(boolean del) {
        if (del)
        manager.deleteTask(CommonUtil.md5String(filePath));
        if (pd != null)
            pd.dismiss();
    }

    /**
     * The parameter shadows the field: filePath here is the local file, while this.filePath, the
     * remote URL, is passed as shareUrl. Files ending in ".ofd" go to ShowOfdDetailActivity under
     * "path". All others go to UATBSFileViewActivity, titled with showTitle, or with fileName when
     * showTitle is "-1".
     */
    public void jumpToFileViewIntent(String filePath) {
        if (filePath.endsWith(".ofd")){

            Intent intent = new Intent(activity, ShowOfdDetailActivity.class);
            intent.putExtra("path", filePath);
            activity.startActivity(intent);

        }else {
            Intent intent = new Intent(activity, UATBSFileViewActivity.class);
            intent.putExtra("localFilePath", filePath);
            intent.putExtra("shareUrl", this.filePath);
            if (!showTitle.equals("-1")) {
                intent.putExtra("shownTitle", showTitle);
            } else {
                intent.putExtra("shownTitle", Constants.VALID_STRING(fileName));
            }
            activity.startActivity(intent);
        }

    }

    /**
     * Builds the path under the "enclo/" folder with the same naming rule as
     * didClickedCurEnclosure, e.g. "enclo/report.pdf", resolved by FilePathUtil against its sdcard
     * directory type.
     */
    private String cachePath() {

        String downloadFileName = fileName + ".pdf";
        if (isTouB != 1) {
            downloadFileName = getFileName(filePath) + "." + suffix;
        }
        Log.e("测试区别3", "didClickedCurEnclosure: " + downloadFileName);
        return FilePathUtil.getFullPath("enclo/" + Constants.VALID_STRING(downloadFileName), FilePathUtil.sdcardDirType, false);
    }

    /**
     * Like cachePath, but always uses fileName + ".pdf" and ignores isTouB and suffix.
     */
    private String cachePathTouB() {
        String path = fileName + ".pdf";
        return FilePathUtil.getFullPath("enclo/" + Constants.VALID_STRING(path), FilePathUtil.sdcardDirType, false);

    }
}
