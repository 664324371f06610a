/*
 * Shows an OFD, PDF or other document and forwards it to InvoiceResultDetailActivity as an
 * invoice. With an ElectronicInvoiceInfo extra, the stored file is loaded directly. On an
 * ACTION_VIEW intent, the incoming Uri is resolved to a path and loaded. Any other intent hosts a
 * TbsReaderView inside ua_tbs_fileview_main_fl. load renders the file twice: once in OFDView, and
 * once as a long picture in LongPicView built from Document.open. For a logged-in user, the right
 * button exports that long picture to PNG. The export callback posts the PNG path through the
 * Handler to addInvoice, which picks the forwarded extras from the file extension and the
 * document's invoice flag. The path and fileName fields are set in initview and read by load, the
 * export and the routing methods.
 */
package com.norviza.pushchat.finance;

import android.app.Activity;
import android.content.Context;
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
import com.norviza.pushchat.utils.GetRealPath;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OpenOfdFileActivity  extends Activity implements OnLoadCompleteListener, OnErrorListener {
    private OFDView ofdview;
    private LongPicView longPicview;
    private String path;
    private String fileName;
    private TbsReaderView tbsReaderView;
    private File ofdFile;
    /**
     * Display options handed to load: vertical swiping, scaling enabled, no content box, and 10 as
     * the box padding.
     */
    private boolean mSwipeVertical = true;
    private boolean mContentBox = false;
    private float mContentBoxPadding = 10;
    private boolean mEnabledScale = true;
    private SharedPreferences sharedPreferences;
    private Gson gson;
    private ElectronicInvoiceInfo electronicInvoiceInfo;
    /**
     * Filled by savaFileAtLocation from saved JSON; Gson returns null for an empty string, so with
     * nothing saved this stays null.
     */
    private List<ElectronicInvoiceInfo> electronicInvoiceInfos;
    /**
     * Page index passed to load as the default page; 0 opens the first page.
     */
    private int currpage=0;
    private TextView nav_title_title_text;
    private ImageButton nav_title_imagebtn_back;
    private RelativeLayout ua_tbs_fileview_main_fl;
    private ImageView ofd_bitmap;
    private Button nav_title_btn_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ofd_file);
        initview();
    }
    private void initview() {
        gson = new Gson();
        nav_title_imagebtn_back = findViewById(R.id.nav_title_imagebtn_back);
        nav_title_imagebtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nav_title_title_text = findViewById(R.id.nav_title_title_text);
        nav_title_btn_right = findViewById(R.id.nav_title_btn_right);
        // Shown by default and hidden again in the stored-invoice branch, so only externally
        // opened files offer export.
        nav_title_btn_right.setVisibility(View.VISIBLE);
        nav_title_btn_right.setText("添加");
        nav_title_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exporting and forwarding require a logged-in user; otherwise only a toast
                // appears.
                if (UAUser.user().isLogon()){
                    saveBitmap();
                }else {
                    UAApplication.showToast("请先登录!");
                }

            }
        });

        ofdview = (OFDView) findViewById(R.id.ofdview);
        longPicview = (LongPicView) findViewById(R.id.longPicview);
        ofdview.setPenModeEnableMove(true);//设置移动标注modle
        // Sets OFDView's annotation touch mode and signature look; the numeric values go to the
        // library as given.
        ofdview.setWriteTouchMode(7);
        ofdview.setLongPressOperateAnno(true);
        ofdview.setAutoCleanModeOperateDone(true);
        ofdview.setSignType("TextWithoutTime");
        ofdview.setTextAutoScale(true);
        ofdview.setSignName("系统管理员");
        ofdview.setSignFontSize(4.3f);
        ofdview.setOnModeListener(new OFDViewOnModeListener());
        ua_tbs_fileview_main_fl = findViewById(R.id.ua_tbs_fileview_main_fl);
        // This extra selects the branch: null means the file came from an external intent, and
        // non-null means a previously stored invoice.
        electronicInvoiceInfo = (ElectronicInvoiceInfo) getIntent().getSerializableExtra("electronicInvoiceInfo");
        if (electronicInvoiceInfo==null){
            nav_title_btn_right.setVisibility(View.VISIBLE);
            Intent intent = getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction()))
            {
                // Resolves the incoming Uri to a file path; a null result ends the activity before
                // load, which builds a File from path.
                path = GetRealPath .getFileFromUri(this,intent.getData());
                if (path == null) {
                    ToastUtil.showToast(this, "文件打开失败");
                    finish();
                    return;
                }
                // fileName is the last path segment, e.g. "/sdcard/Download/a.ofd" gives "a.ofd";
                // it becomes the title and the base of exported PNG names.
                String[] split = path.split("/");
                fileName=split[split.length-1];
                nav_title_title_text.setText(fileName);
                Log.e("filepath====",path);
                load(currpage, mSwipeVertical, mEnabledScale, mContentBox, mContentBoxPadding);
                ofdview.setVisibility(View.VISIBLE);
                ua_tbs_fileview_main_fl.setVisibility(View.GONE);
                // When OFDView already holds a document by this second call, load takes its reload
                // branch instead of fromFile; the long picture is opened again either way.
                load(currpage, mSwipeVertical, mEnabledScale, mContentBox, mContentBoxPadding);

            }else {
                ofdview.setVisibility(View.GONE);
                ua_tbs_fileview_main_fl.setVisibility(View.VISIBLE);
                Bundle localBundle = new Bundle();
                localBundle.putString("filePath", path);
                // Scratch directory on external storage that TbsReaderView receives as tempPath.
                String str = Environment.getExternalStorageDirectory() + File.separator + "temp";
                localBundle.putString("tempPath",str);
                tbsReaderView=new TbsReaderView(this,new TbsReaderView.ReaderCallback() {
                    @Override
                    public void onCallBackAction(Integer integer, Object o, Object o1) {
                        Gson gson =new Gson();
                        Log.e("Uapp+++",integer+"=="+gson.toJson(o)+"==="+gson.toJson(o1));

                    }
                });
                // preOpen is asked with the extension from getFileType; the file is only opened
                // when it reports support, but the view is added to the container regardless.
                boolean bool =tbsReaderView.preOpen(getFileType(path), false);
                if (bool) {
                    tbsReaderView.openFile(localBundle);
                }
                ua_tbs_fileview_main_fl.addView(tbsReaderView);

            }
            // The saved invoice list is read only in the external-intent branch.
            savaFileAtLocation();
        }else {
            nav_title_btn_right.setVisibility(View.GONE);
            electronicInvoiceInfo = (ElectronicInvoiceInfo) getIntent().getSerializableExtra("electronicInvoiceInfo");
            nav_title_title_text.setText(electronicInvoiceInfo.getFileName());
            // The stored invoice supplies both path and fileName, which load and the routing
            // methods read.
            path=electronicInvoiceInfo.getFilePath();
            fileName=electronicInvoiceInfo.getFileName();
            load(currpage, mSwipeVertical, mEnabledScale, mContentBox, mContentBoxPadding);


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tbsReaderView exists only when the non-VIEW intent branch created it.
        if (tbsReaderView!=null){
            tbsReaderView.onStop();
        }
    }

    /**
     * 获取文件后缀名
     *
     * @param path 文件路径
     */
    private String getFileType(String path) {
        String str = "";

        if (TextUtils.isEmpty(path)) {
            return str;
        }
        // Takes the text after the last dot anywhere in the path, so "/x/inv.2.pdf" gives "pdf",
        // and a path with no dot gives "".
        int i = path.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }
        str = path.substring(i + 1);
        return str;
    }

    private void savaFileAtLocation() {
        sharedPreferences = getSharedPreferences("electronicInvoice", Context.MODE_PRIVATE); //私有数据
        // An absent key yields "", which Gson turns into a null list.
        String json = sharedPreferences.getString("electronicInvoiceList","");
        // The TypeToken keeps the List<ElectronicInvoiceInfo> element type, which a plain
        // List.class could not carry for Gson.
        Type listType = new TypeToken<List<ElectronicInvoiceInfo>>(){}.getType();

        electronicInvoiceInfos=gson.fromJson(json,listType);
        Log.e("electronicInvoiceInfos",gson.toJson(electronicInvoiceInfos));
    }

    /**
     * Starts an asynchronous export of the long picture and returns only the target directory. The
     * PNG path arrives later through the listener and the Handler.
     */
    private String saveBitmap() {
        String path = getSDCardPath() + "/bjcj/ScreenImage";
        Log.e("filename",fileName+gson.toJson(fileName==null?null:fileName.split(".")));
        // The output name appends ".png" to the full file name, so "a.ofd" becomes
        // ".../bjcj/ScreenImage/a.ofd.png".
        longPicview.exportPicture(path + "/" + fileName+".png", Bitmap.CompressFormat.PNG, 100, new LongPicView.OnExportListener() {
            @Override
            public void exportFinish(String filePath) {
                // An empty path from the exporter is treated as a failed export.
                if (TextUtils.isEmpty(filePath)){
                    ToastUtil.showToast(OpenOfdFileActivity.this,"导出失败");
                }else {
                    // Passes the exported path through the Handler, so addInvoice runs on the
                    // thread that created it.
                    Message msg =new Message();
                    msg.obj=filePath;
                    handler.sendMessage(msg);
                }

            }
        });
        return path;
    }
    /**
     * Created during activity construction on the main thread, so handleMessage and addInvoice run
     * there. msg.obj holds the exported PNG path.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("filepath++++",msg.obj.toString());
            addInvoice(msg.obj.toString());
        }
    };

    /**
     * 导出图片
     *
     * @param dirPath    图片存放目录
     * @param fileName   图片文件名
     * @param pageRegion 需要转换的页码(如:1,3,5-9)
     * @return 成功或失败
     */
    public boolean exportPic(String dirPath, String fileName, String pageRegion, String ofd, boolean replace, float DPI, float ZOOM, int PRECISE, int quality) {
        /* 判断文件夹是否存在,如果不存在则创建文件夹 */
        if (isFolderExists(dirPath)) {
            // DPI and ZOOM are truncated to int before export, e.g. 1.9f becomes 1.
            return ofdview.exportPictuare(dirPath, fileName, pageRegion, ofd, replace, (int) DPI, (int) ZOOM, PRECISE, quality);
        } else {
            return false;
        }
    }

    /**
     * 判断文件夹是否存在 不存在则创建
     */

    boolean isFolderExists(String Path) {
        // mkdir creates only the last directory level, so this returns false when a parent is
        // absent and exportPic then exports nothing.
        File file = new File(Path);
        if (!file.exists()) {
            if (file.mkdir()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
    /**
     * Uses the same routing as addInvoice, but the image forwarded as filepath is a snapshot of
     * the OFDView taken at call time.
     */
    private void addInvoiceMore() {
        // With no loaded OFD document, only a path ending in ".pdf" is forwarded, with an empty
        // result.
        if (ofdview==null||ofdview.getDocument()==null){
            if (path.endsWith(".pdf")){
                Intent intent = new Intent(this,InvoiceResultDetailActivity.class);
                intent.putExtra("result", "");
                intent.putExtra("ofdFile", path);
                intent.putExtra("filepath", snapshotToWeChat(ofdview));
                startActivity(intent);
                finish();
            }else {
                ToastUtil.showToast(this, "非发票文件！");
            }

        }else {
            Log.e("isInvoice",ofdview.getDocument().isInvoice()+"====");
            if (path.endsWith(".ofd")){
                // Only a document flagged as an invoice is forwarded; its graph code becomes the
                // result.
                if (ofdview.getDocument().isInvoice()){
                    InvoiceInfo invoiceInfo = ofdview.getDocument().getInvoiceInfo();

                    Gson gson =new Gson();
                    Log.e("invoiceinfo", gson.toJson(invoiceInfo));
                    Intent intent = new Intent(this,InvoiceResultDetailActivity.class);

                    intent.putExtra("result", invoiceInfo.getGraphCode());
                    intent.putExtra("ofdFile", path);
                    intent.putExtra("filepath", snapshotToWeChat(ofdview));
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtil.showToast(this, "非发票文件！");
                }

            }else if (path.endsWith(".pdf")){
                Intent intent = new Intent(this,InvoiceResultDetailActivity.class);
                intent.putExtra("result", "");
                intent.putExtra("ofdFile", path);
                intent.putExtra("filepath", snapshotToWeChat(ofdview));
                startActivity(intent);
                finish();
            }

        }

    }
    /**
     * Routes the exported image path in string. No document plus .pdf forwards an empty result,
     * and no document plus any other type toasts. A document plus .ofd forwards the graph code if
     * it is an invoice, otherwise toasts. A document plus .pdf forwards an empty result, and a
     * document with any other extension does nothing.
     */
    private void addInvoice(String string ) {
        if (ofdview==null||ofdview.getDocument()==null){
            if (path.endsWith(".pdf")){
                Intent intent = new Intent(this,InvoiceResultDetailActivity.class);
                intent.putExtra("result", "");
                intent.putExtra("ofdFile", path);
                intent.putExtra("filepath", string);
                startActivity(intent);
                finish();
            }else {
                ToastUtil.showToast(this, "非发票文件！");
            }

        }else {
            Log.e("isInvoice",ofdview.getDocument().isInvoice()+"=+++=");
            if (path.endsWith(".ofd")){
                if (ofdview.getDocument().isInvoice()){
                    InvoiceInfo invoiceInfo = ofdview.getDocument().getInvoiceInfo();

                    Gson gson =new Gson();
                    Log.e("invoiceinfo", gson.toJson(invoiceInfo));
                    Intent intent = new Intent(this,InvoiceResultDetailActivity.class);

                    // InvoiceResultDetailActivity receives the graph code as result, the source
                    // file as ofdFile, and the PNG as filepath.
                    intent.putExtra("result", invoiceInfo.getGraphCode());
                    intent.putExtra("ofdFile", path);
                    intent.putExtra("filepath", string);
                    startActivity(intent);
                    finish();
                }else {
                    ToastUtil.showToast(this, "非发票文件！");
                }

            }else if (path.endsWith(".pdf")){
                Intent intent = new Intent(this,InvoiceResultDetailActivity.class);
                intent.putExtra("result", "");
                intent.putExtra("ofdFile", path);
                intent.putExtra("filepath", string);
                startActivity(intent);
                finish();
            }

        }

    }
    /**
     * Last image path written by snapshotToWeChat or GetandSaveCurrentImage; it starts as "" and
     * keeps its previous value if a write fails before it is reassigned.
     */
    String filepath="";
    private String snapshotToWeChat(View view) {
        // The drawing cache is enabled only long enough to build the bitmap from it and is
        // disabled again before the file is written.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        String path = getSDCardPath() + "/AndyDemo/ScreenImage";
        try {
            File dir = new File(path);
            // Builds dir + "/+" + the part of fileName before its first dot + ".png", so "a.ofd"
            // gives ".../AndyDemo/ScreenImage/+a.png".
            filepath=path +"/+"+fileName.split("\\.")[0] + ".png";
            File file = new File(filepath);
            // mkdirs creates the whole directory chain, unlike the mkdir used in isFolderExists.
            if (!dir.exists())
                dir.mkdirs();
            if (!file.exists())
                file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filepath;
    }
    /**
     * Saves the window's decor view to the fixed file Screen_1.png, overwriting the previous
     * capture each time, and returns that path.
     */
    private String GetandSaveCurrentImage()
    {
        //1.构建Bitmap
        Display display = getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        Bitmap Bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );

        //2.获取屏幕
        View decorview = this.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        // Bmp is reassigned to the decor view's drawing cache, which is what gets compressed to
        // the file.
        Bmp = decorview.getDrawingCache();

        String SavePath = getSDCardPath()+"/AndyDemo/ScreenImage";

        //3.保存Bitmap
        try {
            File path = new File(SavePath);
            //文件
            filepath = SavePath + "/Screen_1.png";
            File file = new File(filepath);
            if(!path.exists()){
                path.mkdirs();
            }
            if(!file.exists()){
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filepath;

    }

    private String getSDCardPath(){
        File sdcardDir = null;
        // External storage's root directory is used only when its state is MEDIA_MOUNTED.
        boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if(sdcardExist){
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir.toString();
    }
    /**
     * The parameters shadow the fields of the same names. The first call builds OFDView from the
     * file, and later calls reload the current document with the given options. Both views read
     * the same path.
     */
    private void load(int currpage, boolean mSwipeVertical, boolean mEnabledScale, boolean mContentBox, float mContentBoxPadding) {
        ofdFile = new File(path);
        if (ofdview.getDocument() == null) {
            ofdview.fromFile(ofdFile, null)
                    .defaultPage(currpage)
                    .swipeVertical(mSwipeVertical)
                    .contentBox(mContentBox, mContentBoxPadding)
                    .enabledScale(mEnabledScale)
                    .onError(new OnOFDViewErrorListener())
                    .load();
        } else {
            ofdview.reload(currpage, mSwipeVertical, mEnabledScale, mContentBox, mContentBoxPadding);
        }

        /* 先将OFD文件转为Document类,再加载长图 */
        ArrayList<Integer> selectPages = new ArrayList<>();
        // The long picture is built from its own Document, opened separately from the one OFDView
        // loads, at a width of 1080 px.
        Document mDoc = null;
        try {
            mDoc = Document.open(ofdFile, null);
            longPicview.fromDocument(mDoc)
                    .setWidth(1080).onLoad(this).setSelectPages(selectPages).onError(this).load();
        } catch (IOException e) {
            // If Document.open throws, only OFDView shows the file and LongPicView stays empty, so
            // a later export has nothing loaded.
            e.printStackTrace();
        }
    }
    /**
     * Receives LongPicView's load callback, since this activity is passed to onLoad.
     */
    @Override
    public void loadComplete() {
    }

    /**
     * Receives LongPicView's errors, since this activity is passed to onError; they are not
     * reported.
     */
    @Override
    public void onError(Throwable t) {
    }



    /**
     * Activity callback for pointer capture changes; no action is taken.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Handles OFDView load errors passed in load by logging the throwable only.
     */
    private class OnOFDViewErrorListener implements OnErrorListener {
        @Override
        public void onError(Throwable t) {
            Log.e("filepath", t.toString());
        }
    }
    /**
     * Receives OFDView mode changes; clear-mode notifications are ignored.
     */
    public class OFDViewOnModeListener implements OnModeListener{

        @Override
        public void setClearMode() {

        }
    }
}
