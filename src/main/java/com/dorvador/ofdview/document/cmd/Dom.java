/*
 * Holds the library's global settings and the request and response shapes for document commands.
 * setLicense stores the application context, license pair, OES version, logging flag and native
 * library path in public static fields for other code to read. For fonts, a list of extra
 * directories is kept: getFontConfig turns it into fontconfig XML text, and initFontProperties
 * scans those directories plus a default one, parsing each TrueType file to map font names to file
 * paths, which getFontPath then looks up. Init forwards to OfdApi, and the nested Input and Output
 * classes carry command parameters and results.
 */
package com.dorvador.ofdview.document.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorvador.api.OfdApi;
import com.dorvador.api.Result;
import com.dorvador.ofdview.document.models.Attachment;
import com.dorvador.ofdview.document.models.ExportImage;
import com.dorvador.ofdview.document.models.OFDBookMark;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.OutLine;
import com.dorvador.ofdview.document.models.SearchTextLine;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.tools.Logger;
import com.dorvador.ofdview.tools.TTFParser;
import com.dorvador.ofdview.tools.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Dom {
    private static final String TAG = "Dom";

    /**
     * These public static fields are shared across the process; setLicense writes them, and any
     * code can read or change them.
     */
    public static Context appContext = null;
    public static String LICENSE;
    public static String LICENSE_VALUE;
    /**
     * Starts false, but the shorter setLicense overloads pass true, so any setLicense call with
     * fewer than five arguments turns logging on.
     */
    public static boolean isLogger = false;
    public static String oesVersion;
    //默认内置字库目录
    private static final String mDefaultFontDir = Utils.getSDPath() + "/.fcconfig";
    //添加的字库路径
    private static List<String> mFontDirs = new ArrayList<>();
    //存储所有字体属性
    private static HashMap<String, String> mFontProperties = null;
    public static String libraryPath;

    /**
     * Each shorter overload fills in the next argument with a default and calls the longer one: no
     * OES version, logging on, and no library path.
     */
    public static void setLicense(Context appContext, String license, String value) {
        setLicense(appContext, license, value, null);
    }
    public static void setLicense(Context appContext, String license, String value, String oesVersion) {
        setLicense(appContext, license, value, oesVersion, true);
    }
    public static void setLicense(Context appContext, String license, String value, String oesVersion, boolean isLogger) {
        setLicense(appContext, license, value, oesVersion, isLogger, null);
    }
    public static void setLicense(Context appContext, String license, String value, String oesVersion, boolean isLogger, String libraryPath) {
        // Only the application context is kept, so an Activity that is passed in is not held by
        // this static field. A null context leaves any earlier value in place.
        if (appContext != null) {
            Dom.appContext = appContext.getApplicationContext();
        }
        LICENSE = license;
        LICENSE_VALUE = value;
        Dom.oesVersion = oesVersion;
        // A null or empty version falls back to V4, so oesVersion is never empty after setLicense.
        if(TextUtils.isEmpty(Dom.oesVersion)) {
            Dom.oesVersion = "V4";
        }
        Dom.isLogger = isLogger;
        // Stored even when null, which replaces any earlier path.
        Dom.libraryPath = libraryPath;
    }

    /**
     * 添加字库目录
     *
     * @param fontDir 字库目录
     */
    public static void addFontDir(String fontDir) {
        // Duplicates are caught by string equality only, so the same directory written
        // differently, for example with a trailing slash, is added twice.
        if(!mFontDirs.contains(fontDir)){
            Logger.i(TAG, "addFontDir=" + fontDir);
            mFontDirs.add(fontDir);
        }
    }

    /**
     * 获取文件字库配置
     *
     * @return
     */
    public static String getFontConfig() {
        // Holds one dir line per added directory, in the order they were added; after
        // addFontDir("/data/fonts") it holds a tab, <dir>/data/fonts</dir> and a newline.
        StringBuffer dirs = new StringBuffer();
        for (int i = 0; i < mFontDirs.size(); i++) {
            dirs.append("\t<dir>" + mFontDirs.get(i) + "</dir>\n");
        }
        // The XML always lists /system/fonts and the default directory before the added ones. It
        // maps the family name mono to monospace, and both sans serif and sans to sans-serif. It
        // also sets a cache directory and a rescan value of 30.
        return new StringBuffer()
                .append("<?xml")
                .append(" version=\"1.0\"?>\n")
                .append("<!DOCTYPE fontconfig SYSTEM \"fonts.dtd\">\n")
                .append("<fontconfig>\n")
                .append("\t<dir>/system/fonts</dir>\n")
                .append("\t<dir>").append(mDefaultFontDir).append("</dir>\n")
                .append(TextUtils.isEmpty(dirs.toString()) ? "" : dirs.toString())
                .append("\t<match target=\"pattern\">\n")
                .append("\t\t<test qual=\"any\" name=\"family\">\n")
                .append("\t\t\t<string>mono</string>\n")
                .append("\t\t</test>\n")
                .append("\t\t<edit name=\"family\" mode=\"assign\" binding=\"same\">\n")
                .append("\t\t\t<string>monospace</string>\n")
                .append("\t\t</edit>\n")
                .append("\t</match>\n")
                .append("\t<match target=\"pattern\">\n")
                .append("\t\t<test qual=\"any\" name=\"family\">\n")
                .append("\t\t\t<string>sans serif</string>\n")
                .append("\t\t</test>\n")
                .append("\t\t<edit name=\"family\" mode=\"assign\" binding=\"same\">\n")
                .append("\t\t\t<string>sans-serif</string>\n")
                .append("\t\t</edit>\n")
                .append("\t</match>\n")
                .append("\t<match target=\"pattern\">\n")
                .append("\t\t<test qual=\"any\" name=\"family\">\n")
                .append("\t\t\t<string>sans</string>\n")
                .append("\t\t</test>\n")
                .append("\t\t<edit name=\"family\" mode=\"assign\" binding=\"same\">\n")
                .append("\t\t\t<string>sans-serif</string>\n")
                .append("\t\t</edit>\n")
                .append("\t</match>\n")
                .append("\t<include ignore_missing=\"yes\">conf.d</include>\n")
                .append("\t<cachedir>/sdcard/.fccache</cachedir>\n")
                .append("\t<config>\n")
                .append("\t\t<rescan>\n")
                .append("\t\t\t<int>30</int>\n")
                .append("\t\t</rescan>\n")
                .append("\t</config>\n")
                .append("</fontconfig>")
                .toString();
    }

    /**
     * 获取所有字库目录
     *
     * @return
     */
    private static List<String> getFontDirs() {
        // Builds a new list on each call: the default directory comes first unless it was added
        // explicitly, then the added directories follow in insertion order, so the default never
        // appears twice.
        List<String> fontDirs = new ArrayList<String>();
        if(!mFontDirs.contains(mDefaultFontDir)){
            fontDirs.add(mDefaultFontDir);
        }
        fontDirs.addAll(mFontDirs);
        return fontDirs;
    }

    public static boolean isInitFontProperties(){
        // True once initFontProperties has run, even if the scan found no fonts and the map is
        // empty.
        return mFontProperties != null;
    }

    /**
     * 初始化字库属性
     */
    public static void initFontProperties(){
        // Replaces any earlier map, so running this again after addFontDir rebuilds everything
        // rather than merging.
        mFontProperties = new HashMap<String, String>();
        // getFontDirs builds a fresh list for each size and get call; nothing in this loop changes
        // the directory list, so both calls see the same contents.
        for(int i = 0 ; i < getFontDirs().size(); i++){
            String fontDir = getFontDirs().get(i);
            File fileFontDir = new File(fontDir);
            // Missing directories are skipped and logged, not treated as errors.
            if(!fileFontDir.exists()){
                Logger.i(TAG,"!fileFontDir.exists()");
                continue;
            }
            File[] files = fileFontDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The suffix test ignores case, so Song.TTF and simsun.ttc both pass; any name
                    // ending in ttf or ttc passes, with or without a dot.
                    if(!TextUtils.isEmpty(name)){
                        name = name.toLowerCase();
                    }
                    return name.endsWith("ttf") || name.endsWith("ttc");
                }
            });
            // listFiles returns null when the path is not a readable directory. Both that case and
            // an empty result move on to the next directory.
            if(files == null || files.length == 0){
                Logger.i(TAG,"files==null");
                continue;
            }
            for(File file : files){
                Logger.i(TAG,"fontpath=" + file.getAbsolutePath());
                // A new parser is used for each file, and every non-empty name it reports is
                // mapped to this file's absolute path.
                TTFParser ttfParser = new TTFParser();
                ttfParser.parse(file.getAbsolutePath());
                List<String> fontList = ttfParser.getFontName();
                for(int j = 0 ; j < fontList.size(); j++){
                    String fontName = fontList.get(j);
                    Logger.i(TAG,"fontName=" + fontName);
                    // Empty names are skipped so that no entry has an empty key.
                    if(TextUtils.isEmpty(fontName)){
                        continue;
                    }
                    // A name that is already mapped is overwritten, so when two files share a font
                    // name the file scanned last wins. Added directories therefore override the
                    // default directory, which is scanned first.
                    mFontProperties.put(fontName, file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 获取字库存储
     *
     * @param fontname
     * @return
     */
    public static String getFontPath(String fontname) {
        // Returns null both before initFontProperties has run and for an unknown name. Lookups are
        // exact and case-sensitive.
        if(mFontProperties != null && mFontProperties.containsKey(fontname)){
            return mFontProperties.get(fontname);
        }
        return null;
    }

    //①【初始化OFD】（步骤一）
    public static Result Init(String libPath) {
        // Passes libPath straight to OfdApi.Init and returns its Result unchanged.
        return OfdApi.Init(libPath);
    }

    public static class CreateDocument {
        public static final class Input {
            /**
             * Page count and page size for a new document; all three stay 0 until set.
             */
            private int Count;
            private float Width;
            private float Height;

            public int getCount() {
                return Count;
            }

            public void setCount(int count) {
                Count = count;
            }

            public float getWidth() {
                return Width;
            }

            public void setWidth(float width) {
                Width = width;
            }

            public float getHeight() {
                return Height;
            }

            public void setHeight(float height) {
                Height = height;
            }
        }
    }

    /**
     * @Description: 插入文档
     */
    public static class InsertDocument {
        public static final class Input {
            private String OtherFile;
            private String Range;
            private String RangeType;
            private String Password;
            private int InsertIndex;
            private String Mode;


            /**
             * InsertIndex starts at -1 and Mode at APIMerger, and both keep these values unless
             * their setters replace them. The other fields stay null until set.
             */
            public Input() {
                InsertIndex = -1;
                Mode = "APIMerger";
            }

            public void setOtherFile(String OtherFile) {
                this.OtherFile = OtherFile;
            }

            public void setPassword(String Password) {
                this.Password = Password;
            }

            public void setInsertIndex(int InsertIndex) {
                this.InsertIndex = InsertIndex;
            }

            public void setRangeType(String RangeType) {
                this.RangeType = RangeType;
            }

            public void setRange(String Range) {
                this.Range = Range;
            }

            public void setMode(String Mode) {
                this.Mode = Mode;
            }
        }
    }

    public static class AddResource {
        public static final String IMAGE = "Image";

        public static final class Input {
            private String Type;
            private String FilePath;


            public void setType(String Type) {
                this.Type = Type;
            }

            public void setFilePath(String FilePath) {
                this.FilePath = FilePath;
            }
        }
    }

    public static class ModifyResource {
        public static final String IMAGE = "Image";

        public static final class Input {
            private String Mode;
            private String FileType;
            private String FilePath;
            private int Size;


            public Input() {
                Size = 0;
                Mode = "FILE";
                FileType = "png";
                FilePath = "/sdcard/test1.png";
            }
        }
    }

    public static class AddBookMark {
        public static final class Input {
            private List<OFDBookMark> Bookmarks;

            /**
             * The list starts empty so that addBookMark can append at once; insertion order and
             * duplicates are both kept.
             */
            public Input() {
                this.Bookmarks = new ArrayList<OFDBookMark>();
            }

            public void addBookMark(int pageIndex, String name) {
                OFDBookMark bookMark = new OFDBookMark();
                bookMark.setName(name);
                bookMark.setPageIndex(pageIndex);
                Bookmarks.add(bookMark);
            }
        }
    }

    public static class GetBookMark {
        public static final class Input {
            private List<String> Bookmarks;

            public Input() {
                Bookmarks = new ArrayList<String>();
            }

            /**
             * Names build up in call order, and duplicates are not removed.
             */
            public void addBookMarkName(String name) {
                Bookmarks.add(name);
            }
        }

        public static final class Output {
            private List<OFDBookMark> Bookmarks;

            public List<OFDBookMark> getBookmarks() {
                return Bookmarks;
            }
        }

    }

    public static class RemoveBookMark {
        public static final class Input {
            private List<String> Bookmarks;

            public Input() {
                Bookmarks = new ArrayList<String>();
            }

            public void addBookMarkName(String name) {
                Bookmarks.add(name);
            }

        }
    }

    public static class ModifyBookMark {
        public static final class Input {
            private List<OFDBookMark> Bookmarks;

            public Input() {
                Bookmarks = new ArrayList<OFDBookMark>();
            }

            /**
             * Each entry pairs an existing bookmark name with newName.
             */
            public void addBookMarkName(String name, String newName) {
                OFDBookMark bookMark = new OFDBookMark();
                bookMark.setName(name);
                bookMark.setNewName(newName);
                Bookmarks.add(bookMark);
            }
        }

    }

    public static class GetOutLine {
        public static final class Output {
            private List<OutLine> Outlines;

            public List<OutLine> getOutlines() {
                return Outlines;
            }
        }
    }

    public static class SearchText {
        public static final class Input {
            private String Range;

            /**
             * Set through setSearchText; WholeWord, CaseSensitive and SBCSensitive all default to
             * false.
             */
            private String Text;
            //全字匹配
            private boolean WholeWord;
            //大小写匹配
            private boolean CaseSensitive;
            //全角半角匹配
            private boolean SBCSensitive;


            public void setSearchText(String Text) {
                this.Text = Text;
            }

            public void setWholeWord(boolean WholeWord) {
                this.WholeWord = WholeWord;
            }

            public void setCaseSensitive(boolean CaseSensitive) {
                this.CaseSensitive = CaseSensitive;
            }

            public void setSBCSensitive(boolean SBCSensitive) {
                this.SBCSensitive = SBCSensitive;
            }

            public void setRange(String Range) {
                this.Range = Range;
            }
        }

        public static final class Output {
            /**
             * Package-private with no setter; getSearchList returns null if nothing filled it.
             */
            List<SearchTextLine> SearchList;

            public List<SearchTextLine> getSearchList() {
                return SearchList;
            }
        }
    }

    public static class GetActions {
        public static final class Output {
            List<GraphicUnit> Appearance;

            public List<GraphicUnit> getAppearance() {
                return Appearance;
            }
        }
    }

    public static class DocumentTextInfo {
        public static final class Input {
            private int Mode;
            private int PageIndex;
            private List<OFDRectF> Boundary;


            public void setPageIndex(int PageIndex) {
                this.PageIndex = PageIndex;
            }

            public void setMode(int Mode) {
                this.Mode = Mode;
            }

            /**
             * Keeps the caller's list itself, not a copy, so later changes to that list carry
             * through.
             */
            public void setBoundary(List<OFDRectF> Boundary) {
                this.Boundary = Boundary;
            }
        }

        public static final class Output {
            /**
             * Gson fills this field from the JSON key Text, even though the field has a different
             * name.
             */
            @SerializedName("Text")
            private List<OFDText> ofdTexts;

            public List<OFDText> getOfdTexts() {
                return ofdTexts;
            }
        }
    }

    public static class Export {
        public static final class Input {

            String PageRange;

            /**
             * Defaults to JPG until setDestType is called; PageRange and ImageOptions default to
             * null.
             */
            String DestType = "JPG";

            ExportImage.IExportImage ImageOptions;

            public String getDestType() {
                return DestType;
            }

            public String getPageRange() {
                return PageRange;
            }

            public ExportImage.IExportImage getImageOptions() {
                return ImageOptions;
            }

            public void setImageOptions(ExportImage.IExportImage imageOptions) {
                this.ImageOptions = imageOptions;
            }

            public void setDestType(String DestType) {
                this.DestType = DestType;
            }

            public void setPageRange(String PageRange) {
                this.PageRange = PageRange;
            }
        }
    }

    public static class ExportToBuffer {
        public static final class Input {

            /**
             * SrcType defaults to OFD and DestType to PDF when their setters are not called.
             */
            private String SrcType = "OFD";

            private String DestType = "PDF";

            public void setSrcType(String srcType) {
                SrcType = srcType;
            }

            public void setDestType(String destType) {
                DestType = destType;
            }
        }
    }

    public static class ExportToFile {
        public static final class Input {
            private boolean UseBoundaryAsClip = false;

            public void setUseBoundaryAsClip(boolean useBoundaryAsClip) {
                UseBoundaryAsClip = useBoundaryAsClip;
            }
        }
    }

    public static class GetAttachmentInfo {
        public static final class Output {
            /**
             * Package-private; getAttachments returns it as stored, or null if nothing filled it.
             */
            List<Attachment> Attachments;

            public List<Attachment> getAttachments() {
                return Attachments;
            }
        }
    }

    public static class ExportAttachment {
        public static final class Input {
            private String Index;
            private String FileName;

            /**
             * This is the only constructor, so the index, kept as a string, and the file name must
             * both be given up front.
             */
            public Input(String index, String fileName) {
                Index = index;
                FileName = fileName;
            }
        }
    }

    public static class GetPageInfo {
        public static final class Input {
            /**
             * Package-private and false until setContentBox is called.
             */
            boolean ContentBox;

            public void setContentBox(boolean contentBox) {
                ContentBox = contentBox;
            }
        }

    }

    public static class ModifyTextDoc {
        public static final class Input {
            private String Type;
            private HashMap<String, String> CustomDatas;

            public String getType() {
                return Type;
            }

            public void setType(String type) {
                Type = type;
            }

            /**
             * Returns the stored map itself, so changes made through it affect this input.
             */
            public HashMap<String, String> getCustomDatas() {
                return CustomDatas;
            }

            /**
             * Stores the caller's map reference, and passing null clears it.
             */
            public void setCustomDatas(HashMap<String, String> customDatas) {
                CustomDatas = customDatas;
            }
        }
    }

     public static class DocSplit {
        public static final class Input  {
            private String FilePath;

            private String RangeType;

            private String Range;

            /**
             * RangeType is fixed at Range here and has no setter; FilePath and Range stay null
             * until set.
             */
            public Input(){
                RangeType = "Range";
            }

            public void setFilePath(String filePath) {
                FilePath = filePath;
            }

            public void setRange(String range) {
                Range = range;
            }



        }
    }

}
