/*
 * Displays an electronic invoice document, passed in as a serialized ElectronicInvoiceInfo extra,
 * in an OFDView and loads the same file a second time into a LongPicView so it can be exported as
 * one long PNG. initview must set path and fileName before load, because load and every later file
 * step read them. When a logged-in user taps the header's right button, saveBitmap exports the
 * long image, and the export callback posts the PNG path through the main-thread handler to
 * addInvoice. addInvoice then uses the file extension and the loaded document to decide whether to
 * open InvoiceResultDetailActivity and close this screen.
 */
package com.norviza.pushchat.finance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.finance.model.ElectronicInvoiceInfo;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.interfaces.OnErrorListener;
import com.dorvador.ofdview.interfaces.OnLoadCompleteListener;
import com.dorvador.ofdview.interfaces.OnModeListener;
import com.dorvador.ofdview.models.InvoiceInfo;
import com.dorvador.widgets.LongPicView;
import com.tencent.tbs.reader.TbsReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OpenOfdFileNewActivity extends Activity implements OnLoadCompleteListener, OnErrorListener {

    /**
     * File system path from the extra; its ".ofd" or ".pdf" ending picks the branch in addInvoice
     * and addInvoiceMore.
     */
    private String path;

    private OFDView ofdview;

    private ImageView ofd_bitmap;


    private File ofdFile;
    /**
     * Second renderer of the same file, used only to export the long picture.
     */
    private LongPicView longPicview;
    //滑动方向，true: 垂直, false: 水平
    private boolean mSwipeVertical = true;
    //是否展示单页
    private boolean mContentBox = false;

    //page 之间的间距, 这里是 10dp
    private float mContentBoxPadding = 10f;

    //是否开启双击缩放
    private boolean mEnabledScale = true;
    /**
     * Zero-based page the viewer opens on.
     */
    private int currpage = 0;

    private ImageButton nav_title_imagebtn_back;
    private TextView nav_title_title_text;
    private Button nav_title_btn_right;
    private TbsReaderView tbsReaderView;
    private RelativeLayout ua_tbs_fileview_main_fl;
    private Gson gson;
    private SharedPreferences sharedPreferences;
    /**
     * Filled from SharedPreferences by savaFileAtLocation, then written back with the new entry
     * appended.
     */
    private List<ElectronicInvoiceInfo> electronicInvoiceInfos;

    private ElectronicInvoiceInfo electronicInvoiceInfo;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ofd_file);
        initview();
    }

    private void initview() {
        gson = new Gson();
        nav_title_imagebtn_back = (ImageButton) findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nav_title_title_text = (TextView) findViewById(R.id.nav_title_title_text);
        nav_title_btn_right = (Button) findViewById(R.id.nav_title_btn_right);
        nav_title_btn_right.setVisibility(View.VISIBLE);
        nav_title_btn_right.setText("添加");
        nav_title_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export and adding run only for a logged-in user; otherwise only a toast is
                // shown.
                if (UAUser.user().isLogon()) {
                    saveBitmap();
                } else {
                    UAApplication.showToast("请先登录!");
                }
            }
        });

        ofdview = (OFDView) findViewById(R.id.ofdview);
        longPicview = (LongPicView) findViewById(R.id.longPicview);
        // Sets pen, annotation and signature options on the viewer before the document is loaded
        // at the end of initview.
        ofdview.setPenModeEnableMove(true);
        ofdview.setWriteTouchMode(7);
        ofdview.setLongPressOperateAnno(true);
        ofdview.setAutoCleanModeOperateDone(true);
        ofdview.setSignType("TextWithoutTime");//签章类型
        ofdview.setTextAutoScale(true);
        ofdview.setSignName("系统管理员");
        ofdview.setSignFontSize(4.3f);
        ofdview.setOnModeListener(new OFDViewOnModeListener());
        ua_tbs_fileview_main_fl = (RelativeLayout) findViewById(R.id.ua_tbs_fileview_main_fl);

        // Hides the add button that was just labelled and wired; while it stays hidden, its
        // export-and-add path cannot be started.
        nav_title_btn_right.setVisibility(View.GONE);
        // The caller must supply this extra; if it is missing the value is null and getFileName on
        // the next line throws.
        electronicInvoiceInfo = (ElectronicInvoiceInfo) getIntent().getSerializableExtra("electronicInvoiceInfo");
        nav_title_title_text.setText(electronicInvoiceInfo.getFileName());

        path = electronicInvoiceInfo.getFilePath();
        fileName = electronicInvoiceInfo.getFileName();
        load(currpage, mSwipeVertical, mEnabledScale, mContentBox, mContentBoxPadding);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tbsReaderView is stopped only when it is non-null, so a screen that never created one
        // can still be destroyed.
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }
    }

    /**
     * Clear-mode callback for the viewer; it does nothing.
     */
    public class OFDViewOnModeListener implements OnModeListener {

        @Override
        public void setClearMode() {

        }

    }

    /**
     * Returns the text after the last dot, e.g. "a.b.ofd" gives "ofd"; null, empty or dot-free
     * input gives "", and "report." also gives "".
     */
    private String getFileType(String paramString) { // 获取文件类型
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            return str;
        }

        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }

        str = paramString.substring(i + 1);
        return str;
    }

    /**
     * Records the current file in the "electronicInvoiceList" JSON list in the "electronicInvoice"
     * preferences; an empty stored string makes Gson return null, which starts a new list.
     */
    private void savaFileAtLocation() {

        sharedPreferences = getSharedPreferences("electronicInvoice", MODE_PRIVATE);
        String electronicInvoiceList = sharedPreferences.getString("electronicInvoiceList", "");
        electronicInvoiceInfos = gson.fromJson(electronicInvoiceList, new TypeToken<List<ElectronicInvoiceInfo>>() {
        }.getType());
        Log.e("electronicInvoiceInfos", gson.toJson(electronicInvoiceInfos));
        if (electronicInvoiceInfos == null) {
            electronicInvoiceInfos = new ArrayList<>();
        } else {
            // Entries match on file name only, so a file with the same name but a different path
            // is treated as already stored and nothing is written.
            for (int i = 0; i < electronicInvoiceInfos.size(); i++) {
                if (electronicInvoiceInfos.get(i).getFileName().equals(fileName)) {
                    return;
                }
            }

        }

        ElectronicInvoiceInfo electronicInvoiceInfo = new ElectronicInvoiceInfo();
        electronicInvoiceInfo.setFileName(fileName);
        electronicInvoiceInfo.setFilePath(path);
        electronicInvoiceInfos.add(electronicInvoiceInfo);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("electronicInvoiceList", gson.toJson(electronicInvoiceInfos));
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
    
    /**
     * Last PNG path written by snapshotToWeChat or GetandSaveCurrentImage; both methods overwrite
     * it.
     */
    String filepath = "";

    /**
     * Starts exporting the long picture to <storage root>/bjcj/ScreenImage/<fileName>.png, e.g.
     * "inv.ofd" becomes "inv.ofd.png". It returns the directory rather than the file, and the
     * actual file path only arrives in exportFinish.
     */
    private String saveBitmap() {
        String init_dirs = getSDCardPath() + "/bjcj/ScreenImage";
        Log.e("filename", fileName + gson.toJson(fileName.split(".")));
        longPicview.exportPicture(init_dirs + "/" + fileName + ".png", Bitmap.CompressFormat.PNG, 100, new LongPicView.OnExportListener() {
            @Override
            public void exportFinish(String filepath) {
                // An empty path means the export failed, so the add flow stops with a toast.
                if (TextUtils.isEmpty(filepath)) {
                    ToastUtil.showToast(OpenOfdFileNewActivity.this, "导出失败");
                } else {
                    Message message = new Message();
                    message.obj = filepath;
                    handler.sendMessage(message);
                }
            }
        });
        return init_dirs;
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage and the startActivity inside addInvoice run there whatever thread reports the
     * export.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("filepath++++", msg.obj.toString());
            addInvoice(msg.obj.toString());
        }
    };


    /**
     * @param dir           导出目录
     * @param showSignature true:单页比较适合,false:长图更适合
     */
    public boolean exportPic(String dir, String fileName, String pictureName, String suffix, boolean showSignature, float width, float height, int first, int last) {
        // Exports pages first to last as pictures only when the directory exists or can be
        // created; width and height are truncated to int.
        if (isFolderExists(dir)) {
            return ofdview.exportPictuare(dir, fileName, pictureName, suffix, showSignature, (int) width, (int) height, first, last);
        }
        return false;
    }

    /**
     * 判断文件夹是否存在,如果不存在则创建文件夹
     *
     * @param dir
     */
    boolean isFolderExists(String dir) {
        // Returns true when the path already exists, even as a plain file, or when mkdir creates
        // it; mkdir creates one level only, so a missing parent gives false.
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            if (fileDir.mkdir()) {
                return true;
            } else {
                return false;
            }

        }
        return true;
    }

    //将ofd文件添加发票夹
    private void addInvoiceMore() {
        // Follows the same decisions as addInvoice, but the image passed on is a snapshot of the
        // OFDView taken here instead of an exported file.
        if (ofdview != null && ofdview.getDocument() != null) {
            Log.e("isInvoice", ofdview.getDocument().isInvoice() + "====");

            if (path.endsWith(".ofd")) {
                if (ofdview.getDocument().isInvoice()) {
                    InvoiceInfo invoiceInfo = ofdview.getDocument().getInvoiceInfo();
                    Log.e("invoiceinfo", new Gson().toJson(invoiceInfo));
                    Intent intent = new Intent(this, InvoiceResultDetailActivity.class);
                    intent.putExtra("result", invoiceInfo.getGraphCode());
                    intent.putExtra("ofdFile", path);
                    intent.putExtra("filepath", snapshotToWeChat(ofdview));
                    startActivity(intent);
                    finish();

                } else {
                    ToastUtil.showToast(this, "非发票文件！");
                }
            } else if (path.endsWith(".pdf")) {
                Intent intent = new Intent(this, InvoiceResultDetailActivity.class);
                intent.putExtra("result", "");
                intent.putExtra("ofdFile", path);
                intent.putExtra("filepath", snapshotToWeChat(ofdview));
                startActivity(intent);
                finish();
            }
        } else {
            if (path.endsWith(".pdf")) {
                Intent intent = new Intent(this, InvoiceResultDetailActivity.class);
                intent.putExtra("result", "");
                intent.putExtra("ofdFile", path);
                intent.putExtra("filepath", snapshotToWeChat(ofdview));
                startActivity(intent);
                finish();
            } else {
                ToastUtil.showToast(this, "非发票文件！");
            }
        }
    }

    //将ofd文件添加发票夹
    private void addInvoice(String snapshotPath) {
        // Cases: document loaded, ".ofd" and an invoice opens the detail screen with the graph
        // code; ".ofd" but not an invoice shows a toast; ".pdf" opens it with an empty result
        // whether or not a document is loaded; a loaded document with any other extension does
        // nothing; no document and not ".pdf" shows a toast.
        if (ofdview != null && ofdview.getDocument() != null) {
            Log.e("isInvoice", ofdview.getDocument().isInvoice() + "====");

            if (path.endsWith(".ofd")) {
                if (ofdview.getDocument().isInvoice()) {
                    InvoiceInfo invoiceInfo = ofdview.getDocument().getInvoiceInfo();
                    Log.e("invoiceinfo", new Gson().toJson(invoiceInfo));
                    Intent intent = new Intent(this, InvoiceResultDetailActivity.class);
                    // The invoice graph code is what the detail screen receives as "result".
                    intent.putExtra("result", invoiceInfo.getGraphCode());
                    intent.putExtra("ofdFile", path);
                    intent.putExtra("filepath", snapshotPath);
                    startActivity(intent);
                    // Finishing removes this viewer from the back stack once the detail screen is
                    // opened.
                    finish();

                } else {
                    ToastUtil.showToast(this, "非发票文件！");
                }
            } else if (path.endsWith(".pdf")) {
                Intent intent = new Intent(this, InvoiceResultDetailActivity.class);
                intent.putExtra("result", "");
                intent.putExtra("ofdFile", path);
                intent.putExtra("filepath", snapshotPath);
                startActivity(intent);
                finish();
            }
        } else {
            if (path.endsWith(".pdf")) {
                Intent intent = new Intent(this, InvoiceResultDetailActivity.class);
                intent.putExtra("result", "");
                intent.putExtra("ofdFile", path);
                intent.putExtra("filepath", snapshotPath);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.showToast(this, "非发票文件！");
            }
        }
    }

    /*
     * 屏幕截屏
     */

    private String snapshotToWeChat(View view) {
        //构建Bitmap    
        view.setDrawingCacheEnabled(true);
        // Copies the drawing cache into a new Bitmap before the cache is disabled on the next
        // line, so the copy stays usable after the cache is released.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        String init_dirs = getSDCardPath() + "/AndyDemo/ScreenImage";
        try {
            File paths = new File(init_dirs);
            // The name is the part of fileName before its first dot, e.g. "inv.a.ofd" gives "inv";
            // FileOutputStream truncates, so an earlier PNG with the same name is overwritten.
            filepath = init_dirs + "/+" + fileName.split("\\.")[0] + ".png";
            File mFile = new File(filepath);
            if (!paths.exists()) {
                paths.mkdirs();
            }
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets "", which is still passed on as the "filepath" extra.
            return "";
        }
        return filepath;
    }

    /**
     * java代码实现，获得并保存当前屏幕的截图
     */
    private String GetandSaveCurrentImage() {
        //构建Bitmap  

        Display display = getWindowManager().getDefaultDisplay();
        // Captures the window's decor view through its drawing cache; the ARGB bitmap created from
        // the display size is replaced by that cache.
        int w = display.getWidth();
        int h = display.getHeight();

        Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        Bmp = view.getDrawingCache();

        String init_dirs = getSDCardPath() + "/AndyDemo/ScreenImage";

        try {
            File paths = new File(init_dirs);
            // Always writes the same Screen_1.png, replacing the previous capture; on failure it
            // returns whatever filepath already held.
            filepath = init_dirs + "/Screen_1.png";
            File mFile = new File(filepath);
            if (!paths.exists()) {
                paths.mkdirs();
            }
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(mFile);
            Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filepath;
    }


    private String getSDCardPath() {
        File sdCardDir = null;
        // When external storage is not mounted, sdCardDir stays null and toString throws, so every
        // caller needs mounted storage.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdCardDir = Environment.getExternalStorageDirectory(); // 获取根目录
        }
        return sdCardDir.toString();
    }

    /**
     * Load errors of the main viewer are only logged.
     */
    private class OnOFDViewErrorListener implements OnErrorListener {
        @Override
        public void onError(Throwable t) {
            Log.e("filepath", t.toString());
        }
    }


    private void load(int numCurrentPage, boolean swipeVertical, boolean enabledScale
            , boolean contentBox, float contentBoxPadding) {

        // The first call configures and loads the file; later calls reload the existing document
        // with the new paging and zoom settings.
        ofdFile = new File(path);
        if (ofdview.getDocument() == null) {
            ofdview.fromFile(ofdFile, null)
                    //默认跳转的页面, 从 0 开始
                    .defaultPage(numCurrentPage).swipeVertical(swipeVertical)
                    //是否展示单页, 默认 false, 即展示整个页面
                    .contentBox(contentBox, contentBoxPadding)
                    //是否开启双击缩放
                    .enabledScale(enabledScale).onError(new OnOFDViewErrorListener()).load();
        } else {
            ofdview.reload(numCurrentPage, swipeVertical, enabledScale, contentBox, contentBoxPadding);
        }

        ArrayList<Integer> pages = new ArrayList<>();
        try {
            // The file is opened again for the long-picture view; on IOException only the stack
            // trace is printed, and the long picture stays unloaded while the OFDView may still
            // show the file.
            Document document = Document.open(ofdFile, null);
            // Renders the long picture at 1080 pixels wide and reports load and error to this
            // activity.
            longPicview
                    .fromDocument(document)
                    .setWidth(1080)
                    .onLoad(this)
                    .setSelectPages(pages)
                    .onError(this)
                    .load();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load-complete callback from the long-picture view; it does nothing.
     */
    @Override
    public void loadComplete() {

    }

    /**
     * Error callback from the long-picture view; errors are ignored here.
     */
    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
