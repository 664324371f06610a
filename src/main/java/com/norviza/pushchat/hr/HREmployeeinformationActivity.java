/*
 * Downloads a flat list of employee or department entries as JSON and links them into a tree by
 * their innercode prefixes. It then appends the tree's JSON form as one line to a text file on
 * external storage. The network callback parses the reply into EmployeeResultData and seeds a
 * fallback root from the first entry. sortData then mutates the shared EmployeeInfo objects by
 * filling their children lists. The static helpers make the directory and file before
 * writeTxtToFile appends, and initview logs a URL-decoded string before starting the request.
 */
package com.norviza.pushchat.hr;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseActivity;
import com.norviza.pushchat.hr.model.EmployeeInfo;
import com.norviza.pushchat.hr.model.EmployeeResultData;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HREmployeeinformationActivity extends UABaseActivity {
    private TextView tv_value;
    private Gson gson;
    private EmployeeResultData employeeResultData;
    /**
     * List from the last reply; sortData links these same objects in place, so the returned root's
     * subtree points into this list.
     */
    private List<EmployeeInfo> employeeInfos;
    /**
     * Fallback root copied from the first entry; the result of sortData is not stored back here,
     * because its parameter of the same name shadows this field.
     */
    private EmployeeInfo employeeInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_employeeinformation);
        initview();
    }

    private void initview() {
        gson = new Gson();
        tv_value = findViewById(R.id.tv_value);
        String url="http://203.0.113.10:9081/pims/uploads/202006/HHC2/1001A9100000003JN6PZ/2a785da4-9f27-4242-9324-af39d62b2dd5.pdf";
        String urlcode = URLDecoder.decode(url);
        Log.e("urlcode",urlcode);
        getdata();
    }

    private void getdata() {

        HttpUtils_cookie.client.getJson("http://i.corp.example/service/orgpsnnum", new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.e("data", data);
                employeeResultData = gson.fromJson(data, EmployeeResultData.class);
                // Only a non-empty list is processed; get(0) below relies on this, and an empty or
                // missing list leaves the file untouched.
                if (employeeResultData.getData() != null && !employeeResultData.getData().isEmpty()) {
                    employeeInfos = employeeResultData.getData();
                    // A detached copy of the first entry, with no children, is what sortData
                    // returns if no entry has a 4-character innercode.
                    employeeInfo = new EmployeeInfo();
                    employeeInfo.setInnercode(employeeInfos.get(0).getInnercode());
                    employeeInfo.setName(employeeInfos.get(0).getName());
                    String treeJson = gson.toJson(sortData(employeeInfo, employeeInfos));
                    Log.e("employeeInfos", treeJson);
                    // Each successful reply appends another line to the same file rather than
                    // replacing its contents.
                    writeTxtToFile(treeJson, "/sdcard/Gyt/", "idPASide.txt");
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.showToast(HREmployeeinformationActivity.this, "请稍候重试!");
            }
        });
    }

    /**
     * Entry j becomes a child of entry i when j's innercode is i's innercode followed by exactly
     * four more characters; for codes 0001, 00010002 and 000100020003 this gives the chain 0001 →
     * 00010002 → 000100020003. The pair loop is quadratic in the list size and appends to any
     * children list already present, so running it twice over the same objects would add each
     * child twice. It returns the last entry whose innercode has length 4, or the passed fallback
     * when none does.
     */
    private EmployeeInfo sortData(EmployeeInfo employeeInfo, List<EmployeeInfo> employeeInfos) {

        for (int i = 0; i < employeeInfos.size(); i++) {
            for (int j = 0; j < employeeInfos.size(); j++) {
                // The length test runs first, so substring is only called when a match is
                // possible; this also keeps substring from getting a negative end index for codes
                // shorter than four characters.
                if (employeeInfos.get(i).getInnercode().length() == employeeInfos.get(j).getInnercode().length() - 4)
                    if (employeeInfos.get(i).getInnercode().equals(employeeInfos.get(j).getInnercode().substring(0, employeeInfos.get(j).getInnercode().length() - 4))) {
                        if (employeeInfos.get(i).getChildren() == null) {
                            List<EmployeeInfo> children = new ArrayList<>();
                            children.add(employeeInfos.get(j));
                            employeeInfos.get(i).setChildren(children);
                        } else {
                            employeeInfos.get(i).getChildren().add(employeeInfos.get(j));
                        }
                    }

            }
        }
        // When several entries have 4-character codes, the last one wins, so only one top-level
        // branch is returned.
        for (int m = 0; m < employeeInfos.size(); m++) {
            if (employeeInfos.get(m).getInnercode().length() == 4) {
                employeeInfo = employeeInfos.get(m);
            }
        }
        return employeeInfo;
    }

    //将字符串写入到文本文件中

    public static void writeTxtToFile(String strcontent, String filePath, String fileName) {

        // makeFilePath already creates the directory and an empty file; the check below repeats
        // this with mkdirs, which also creates missing parent directories.
        makeFilePath(filePath, fileName);



        String strFilePath = filePath + fileName;

        // 每次写入时，都换行写

        String strContent = strcontent + "\r\n";

        try {

            File file = new File(strFilePath);

            if (!file.exists()) {

                Log.d("TestFile", "Create the file:" + strFilePath);

                file.getParentFile().mkdirs();

                file.createNewFile();

            }

            // Mode "rwd" writes each content update synchronously to the storage device, and
            // seeking to the current length makes every call append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");

            try {

                raf.seek(file.length());

                // getBytes uses the platform default charset.
                raf.write(strContent.getBytes());

            } finally {

                raf.close();

            }

        } catch (Exception e) {

            // Failures are only logged; the caller gets no signal that nothing was written.
            Log.e("TestFile", "Error on write File:" + e);

        }

    }



    //生成文件

    public static File makeFilePath(String filePath, String fileName) {

        File file = null;

        makeRootDirectory(filePath);

        try {

            file = new File(filePath + fileName);

            if (!file.exists()) {

                file.createNewFile();

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        // The File object is returned even when creation failed; writeTxtToFile ignores the return
        // value.
        return file;

    }



    //生成文件夹

    public static void makeRootDirectory(String filePath) {

        File file = null;

        try {

            file = new File(filePath);

            if (!file.exists()) {

                // mkdir creates only the last path segment, so nothing is created when the parent
                // directory is missing.
                file.mkdir();

            }

        } catch (Exception e) {

            Log.i("error:", e + "");

        }

    }
}
