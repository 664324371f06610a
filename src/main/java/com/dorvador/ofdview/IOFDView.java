package com.dorvador.ofdview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.view.View;

import com.dorvador.ofdview.document.models.Attachment;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OFDBookMark;
import com.dorvador.ofdview.document.models.OFDRectF;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.document.models.OFDText;
import com.dorvador.ofdview.document.models.OesCert;
import com.dorvador.ofdview.document.models.OutLine;
import com.dorvador.ofdview.document.models.Seal;
import com.dorvador.ofdview.document.models.SealImage;
import com.dorvador.ofdview.document.models.SealInfo;
import com.dorvador.ofdview.document.models.VerifyInfo;
import com.dorvador.ofdview.document.models.graphic.GraphicUnit;
import com.dorvador.ofdview.interfaces.AnimationListener;
import com.dorvador.ofdview.interfaces.OnWaterViewChangeListener;
import com.dorvador.ofdview.models.AnnotationModel;
import com.dorvador.ofdview.models.OperationAnnotation;
import com.dorvador.ofdview.models.Underline;
import com.dorvador.ofdview.pen.OneStroke;
import com.tqltech.tqlpencomm.bean.Dot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package-private, so only types in com.dorvador.ofdview can reference or implement it. Many members
 * match IPenWrite exactly by name and signature, for example onReceiveDot, setSoftPen,
 * getPaintColor and setWriteTouchMode. A class implementing both interfaces therefore satisfies
 * each pair with one method. Pages are addressed two ways: most calls take a pageIndex, while a
 * few take a pageID, such as applySign and addSealPictureUI. getPageIndexByPageID maps a pageID to
 * a pageIndex.
 */
interface IOFDView {
	/***
	 * 履痕原始版本视图初始化
	 */
	void initOriginalView();
	
	/***
	 * 库语音视图初始化
	 */
	void initIflytekView();
	
	/***
	 * 文本和笔迹带有首字母的放大视图初始化
	 */
	void initEbenView();
	
	/***
	 * 开启文本和笔迹带有首字母的放大
	 * @param text 开启或关闭 ,视图需要初始化
	 */
	void openText(boolean text, AnimationListener listener);
	/***
	 * 开启文本和笔迹带有首字母的放大
	 * @param text 开启或关闭
	 */
	void setTextAutoScale(boolean text);
	/***
	 * 开启文本和笔迹带有首字母的放大
	 * @return boolean
	 */
	boolean isTextAutoScale();
	
	/***
	 * 是否自动语音定位输入状态
	 * @return boolean
	 */
	boolean isAutoVoiceLocation();
	/***
	 * 设置自动语音定位输入状态
	 * @param text 开启或关闭
	 */
	void setAutoVoiceLocation(boolean text);

	/***
	 * 开启修订模式
	 * @param open 开启或关闭
	 */
	void openRevise(boolean open, AnimationListener listener);
	/***
	 * 是否开启修订模式
	 * @return boolean
	 */
	boolean isOpenRevise();
	
	/***
	 * 设置审阅模式
	 * @param mode 
	 */
	void setMode(int mode);
	/***
	 * 获取审阅模式
	 * @return int
	 */
	int getMode();
	
	/***
	 * 是否开启修订视图
	 * @return boolean
	 */
	boolean isOpenReviseView();
	
	/***
	 * 是否开启书写视图
	 * @return boolean
	 */
	boolean isOpenTextView() ;
	
	/***
	 * 设置关闭开启视图
	 * @param slide 动画开启或关闭
	 */
	void slideTextView(boolean slide, AnimationListener listener);
	/***
	 * 滑动关闭视图
	 */
	void slideTextView(AnimationListener listener);
	/***
	 * 设置关闭开启修订视图
	 * @param slide 动画
	 */
	void slideReviseView(boolean slide, AnimationListener listener) ;
	
	/***
	 * 滑动关闭修订视图
	 */
	void slideReviseView(AnimationListener listener) ;
	
	/***
	 * 查看修订备注
	 * @param pageIndex 页码
	 * @param annoID 注释ID
	 */
	void lookReviseRemark(int pageIndex, long annoID) ;
	
	/***
	 * 获取原始信息
	 * @return String
	 */
	String getOriginalInfo();
	
	/***  
	 * 获取用户ID
	 * @return String
	 */
	String getUserID();
	
	/***
	 * 设置用户ID
	 * @param userID 用户ID
	 */
	void setUserID(String userID);
	
	/***
	 * 设置用户名称
	 * @param userName 用户名称
	 */
	void setUserName(String userName);
	
	/***
	 * 获取用户名称
	 * @return String
	 */
	String getUserName();
	
	/***
	 * 设置业务数据类型
	 * @param dataTag
	 */
	void setDataTag(String dataTag);
	
	/***
	 * 获取业务数据类型
	 * @return String
	 */
	String getDataTag();
	
	/***
	 * 设置业务类型
	 * @param project
	 */
	void setProject(String project);
	
	/***
	 * 获取业务类型
	 * @return String
	 */
	String getProject();
	
	/***
	 * 设置箭头类型
	 * @param mode
	 */
	void setArrowType(int mode);
	
	/***
	 * 获取箭头类型
	 * @return int
	 */
	int getArrowType() ;

	/***
	 * 页面高度缩放
	 */
	void equalHeightMode();
	
	/***
	 * 页面宽度缩放
	 */
	void equalWidthMode();
	
	/***
	 * 是否是管理员模式
	 * @return boolean
	 */
	boolean isAdminMode();
	
	/***
	 * 设置是否是管理员模式
	 * @param adminMode
	 */
	void setAdminMode(boolean adminMode);
	
	/***
	 * 清除修订
	 */
	void clearRecoveryPenPath();
	
	/***
	 * 清除语义
	 */
	void clearSemantics();
	
	/***
	 * 设置当前语义集合
	 * @param semantics
	 */
	void setCurrentSemantics(final HashMap<Integer, ArrayList<GraphicUnit>> semantics);
	
	/***
	 * 跳转到当前语义
	 * @param refresh
	 */
	void jumpToCurrentSemantic(boolean refresh);
	
	/***
	 * 跳转到当前语义
	 */
	void jumpToCurrentSemantic();
	
	/***
	 * 释放资源
	 */
	void close();
	
	/***
	 * 监听实体笔数据
	 * @param dot
	 */
	void onReceiveDot(Dot dot);

	/***************************************************数字签名********************************************************/
	/**
	 *  签名的签名图章类型
	 * @param type
	 */
	void setSignType(String type);
	/**
	 * Reads the value given to setSignType. Both sides use a plain String, so this interface
	 * enforces no fixed set of types.
	 */
	String getSignType();
	
	/***
	 * 获取证书集合
	 * @return List<OesCert>(证书集合)
	 */
	List<OesCert> getCertList(String certFilePath, String dataTag);
	/***
	 * 获取印章集合
	 * @return List<Seal>(印章集合)
	 */
	List<Seal> getSealList(String certFilePath, String dataTag);
	/**
	 * 获取印章图片
	 * @param certPath
	 * @param sealID  印章ID
	 * @param dataTag
	 * @return SealImage(印章图片)
	 */
	SealImage getSealImage(String certPath, String sealID, String dataTag);
	/***
	 * 获取印章信息
	 * @param certPath
	 * @param sealID
	 * @param dataTag
	 * @return SealInfo(印章信息)
	 */
	SealInfo getSealInfo(String certPath, String sealID, String dataTag);
	
	/**
	 * 数字签名
	 * @param signatureFilePath
	 * @param sealID
	 * @param imgWidth
	 * @param certPath
	 * @param pageIndex
	 * @param password
	 * @param pageCount
	 * @param dataTag
	 * @return boolean
	 */
	boolean signatureSign(String signatureFilePath, String sealID, float imgWidth,
			String certPath, int pageIndex, String password, int pageCount,
			String dataTag, String signTime, String signName, String reason);

	/**
	 * 数字签名，多页
	 * @param signatureFilePath
	 * @param sealID
	 * @param imgWidth
	 * @param certPath
	 * @param pageIndexs
	 * @param password
	 * @param pageCount
	 * @param dataTag
	 * @return boolean
	 */
	boolean signatureSign(String signatureFilePath, String sealID, float imgWidth,
			String certPath, List<Integer> pageIndexs, String password, int pageCount,
			String dataTag, String signTime, String signName, String reason);
	
	/**
	 * 数字签名后盖章
	 * @param certPath
	 * @param password
	 * @param signName 
	 * @return boolean
	 */
	boolean applySign(int pageID, long annotID, String certPath, String password, String signName);
	
	/***
	 * 词典签名
	 * @param imgX
	 * @param imgY
	 * @param pageIndex
	 * @param certPath
	 * @param password
	 * @return boolean
	 */
	boolean signatureSign(float imgX, float imgY, List<Integer> pageIndex, String certPath, String password, String signName);

	/***
	 * 自定义签名
	 * @param imgX
	 * @param imgY
	 * @param pageIndex
	 * @param certPath
	 * @param password
	 * @param singatureFilePath 签名图片
	 * @return boolean
	 */
	boolean signatureSign(float imgX, float imgY, float imgWidth, String certPath, int pageIndex, String password, int pageCount, String singatureFilePath, String dataTag, String signTime, String signName);

	
	/***
	 * 自定义签名
	 * @param imgX
	 * @param imgY
	 * @param pageIndex
	 * @param certPath
	 * @param password
	 * @return boolean
	 */
	boolean signatureSign(float imgX, float imgY, int pageIndex, String certPath, String password, String signName);
	
	/***
	 * 签名验证
	 * @param path
	 * @return 验证信息集合
	 */
	List<VerifyInfo> signatureVerify(String path);
	
	/***
	 * 通过签名ID验证签名
	 * @param signatureID
	 */
	VerifyInfo signatureVerifyById(int signatureID);

	/***************************************************图签********************************************************/
	/***
	 * 添加水印,支持文本水印
	 * @param height
	 * @param width
	 * @param x
	 * @param y
	 * @param ratio 旋转角度
	 * @param alpha 透明度
	 * @param stampName
	 * @param pageIndex 页码集合
	 */
	void addWaterMark(float x, float y, int height, int width, float ratio, float alpha, String stampName, List<Integer> pageIndex);
	
	
	/***
	 * 添加水印,支持文本水印
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param rotate
	 * @param color背景色
	 * @param style
	 * @param fontSize
	 * @param fillText
	 * @param pageIndex页码集合
	 */
	void addWaterMark(float x, float y, int height, int width, boolean rotate, int color, boolean style, int fontSize, String fillText, List<Integer> pageIndex);
	
	/***
	 * 添加水印,支持图片水印
	 * @param height
	 * @param width
	 * @param path
	 * @param stampName
	 * @param ratio 旋转角度
	 * @param alpha 透明度
	 * @param pages
	 * @param pageIndex 页码集合
	 */
	void addWaterMark(String path, String stampName, int height, int width, float ratio, float alpha, String pages, List<Integer> pageIndex);
	
	/***
	 * 添加水印,支持图片水印
	 * 
	 * @param path
	 * @param stampName
	 * @param width
	 * @param height
	 * @param rotate
	 * @param color背景色
	 * @param style
	 * @param fontSize
	 * @param fillText
	 * @param pageIndex页码集合
	 */
	void addWaterMark(String path, String stampName, int height, int width, boolean rotate, int color,	boolean style, int fontSize, String fillText, List<Integer> pageIndex);
	
	/***
	 * 等比例文本注释
	 * @param rectf 添加文本框区域
	 * @param dataTag 文本框内容
	 * @param fontName
	 * @param fontsize
	 * @param fontColor
	 * @param frameColor
	 * @param bold
	 * @param italic
	 * @param underline
	 * @param strikeOut
	 */
	void addEqualScaleTextAnnotation(int pageIndex, RectF rectf, String dataTag, String fontName, float fontsize, int fontColor, int frameColor, boolean bold, boolean italic, boolean underline, boolean strikeOut);
	
	/**
	 * Unlike modifyAnnotation, deleteAnnotation and getOFDAnnotationByID, which take a long
	 * annotID, this takes the ID as a String. A caller holding the long has to convert it.
	 */
	void modifyEqualScaleTextAnnotation(String annotID, String stampName, float fontSize, int fontColor, int frameColor, boolean bold, boolean italic, boolean underline, boolean strikeOut) ;
	
	/***
	 * 添加文本注释
	 * @param pageIndex 添加页号
	 * @param x
	 * @param y
	 * @param rectf 文字生成区域
	 * @param fillText 文本内容
	 * @param fontName 
	 * @param fontsize
	 * @param fontColor
	 * @param frameColor
	 * @param bold
	 * @param italic
	 * @param underline
	 * @param strikeOut
	 */
	void addTextAnnotation(int pageIndex, int width, float x, float y, RectF rectf, String fillText, String fontName, float fontsize, int fontColor, int frameColor, boolean bold, boolean italic, boolean underline, boolean strikeOut);

	/**
	 * Takes the same parameters as the overload above, followed by userName and dataTag. The two
	 * overloads differ only in those trailing Strings.
	 */
	void addTextAnnotation(int pageIndex, int width, float x, float y, RectF rectf, String fillText, String fontName, float fontsize, int fontColor, int frameColor, boolean bold, boolean italic, boolean underline, boolean strikeOut, String userName, String dataTag);
	
	
	/***
	 * 图片注释
	 * @param pageIndex
	 * @param pages
	 * @param x
	 * @param y
	 * @param angle
	 * @param rectf
	 * @param fillBitmap
	 */
	void addPictureUI(int pageIndex, List<Integer> pages, float x, float y, int angle, RectF rectf, Bitmap fillBitmap);
	
	/***
	 * 添加印章注释
	 * @param pageID
	 * @param pages
	 * @param x
	 * @param y
	 * @param fillBitmap
	 * @param sealID
	 * @param singType  签名类型
	 * @param dataTag
	 */
	void addSealPictureUI(int pageID, List<Integer> pages, float x, float y, Bitmap fillBitmap, String sealID, String singType, String dataTag);
	
	/***
	 * 图片注释
	 * @param pageIndex
	 * @param pages
	 * @param x
	 * @param y
	 * @param angle
	 * @param rectf
	 * @param filePath
	 */
	void addPictureUI(int pageIndex, List<Integer> pages, float x, float y, int angle, RectF rectf, String filePath);
	
	/***
	 * 第三方创建水印,嵌入式加密水印
	 * @param fillBitmap  水印图片
	 * @param color
	 * @param alpha
	 */
	
	void setThirdPartWalterMark(Bitmap fillBitmap);
	/**
	 * Text form of the Bitmap overload above. It takes a stamp name, a color, a position and an
	 * alpha instead of an image.
	 */
	void setThirdPartWalterMark(String stampName, int color, float x, float y, float alpha);

	
	/***
	 * 带标注信息的图章
	 * @param pageIndex
	 * @param pages
	 * @param x
	 * @param y
	 * @param angle
	 * @param rectf
	 * @param filePath
	 * @param authorID
	 * @param width
	 */
	void addStampUI(int pageIndex, List<Integer> pages, float x, float y, int angle, RectF rectf, String filePath, String authorID, int width);

	
	/***
	 * 添加签名
	 * @param annot
	 * @param signName
	 */
	void addSignName(AnnotationModel annot, String signName);
	
	/***
	 * 删除签名
	 * @param signName
	 */
	void deleteSignName(AnnotationModel annot, String signName);
	
	/***
	 * 锁定注释
	 * @param annot
	 */
	void lockAnoot(AnnotationModel annot);
	
	/***
	 * 设置签名信息时间格式
	 * @param dateTime
	 */
	void setSignTimeFormat(String dateTime);
	
	
	/***
	 * 签名图片写在签名时间横线上方
	 * @param singlePicture
	 */
	void setSignPicSingleLine(boolean singlePicture);
	/**
	 * Reads the flag set by setSignPicSingleLine.
	 */
	boolean isSignPicSingleLine() ;
	
	/***
	 * 设置签名文字字体大小
	 * @param signFontSize
	 */
	void setSignFontSize(float signFontSize);
	
	
	/***************************************************图签********************************************************/
	
    /***
     * 视图显示注释
     * @param page
     * @param isVisible
     */
    void setAnnotViewVisible(int page, boolean isVisible);
    
    /***
     * 文档保存到内存
     * @return ByteBuffer
     */
    byte[] saveToBuffer();
    
    /***
     * 文档保存到内存
     * @param key
     * @return ByteBuffer
     */
    byte[] saveToBuffer(String key);
    
    /***
     * 获取当前页码
     * @return
     */
    int getCurrentPage() ;
    
	/***
     * 获取当前文档页数
     * @return
     */
    int getPageCount() ;
    
	/***
	 * 获取页面注释个数
	 * @param pageIndex
	 * @return 注释个数
	 */
	int getOFDAnnotationCount(int pageIndex) ;
	
	/***
	 * 获取注释集合
	 * @param pageIndex
	 * @return 注释集合
	 */
	List<OFDAnnotation> getOFDAnnotationByPage(int pageIndex) ;
	
	/***
	 * 按索引获取注释
	 * @param pageIndex
	 * @param annotIndex
	 * @return 注释
	 */
	OFDAnnotation getOFDAnnotationByIndex(int pageIndex, int annotIndex) ;
		
	/***
	 * 获取页号，通过页ID（通过pageID检索pageIndex）
	 * @param pageID
	 * @return 页号
	 */
	int getPageIndexByPageID(int pageID) ;
	
	/***
	 * 获取签名集合
	 * @return 签名集合
	 */
	List<OFDSignature> getSignaturesInfo() ;
	
	/***
	 * 获取页面矩阵
	 * @param pageIndex
	 * @return 
	 */
	Matrix getMatrix(int pageIndex) ;
	
	/***
	 * 获取签名个数
	 * @return 签名个数
	 */
	int getSignaturesCount() ;
	
	/***
	 * 设置注释是否填充
	 * @param pageIndex
	 * @param annotID
	 * @param isFill
	 */
	void setAnnotFill(int pageIndex, long annotID, boolean isFill);
	
	/***
	 * 设置注释颜色
	 * @param pageIndex
	 * @param annotID
	 * @param color
	 */
	void setAnnotColor(int pageIndex, long annotID, int color);
	
	/***
	 * 注释大小调整
	 * @param annotMatrix
	 */
	void transformAnnot(int pageIndex, long annotID, Matrix annotMatrix);
	
	/***
	 * 是否是手写笔
	 * @param isSoftPen
	 */
	void setSoftPen(boolean isSoftPen);
	
	/***
	 * 设置默认页码
	 * @param pageId
	 */
	void setDefaultPage(int pageId);
	
	/***
	 * 设置注释图片
	 * @param annotID 注释
	 */
	void setAnnotPic(AnnotationModel annotID, String filePath);
	
	/**
	 * 修改文本注释内容
	 * @param annotID 
	 * @param newText 新的内容
	 */
	void modifyTextAnnotation(String annotID, String newText);
	
	/**
	 * 修改注释属性
	 * @param annotID
	 * @param newText
	 * @param pageindex 
	 * @param color
	 * @param fontName
	 * @param fontSize 
	 * @param underline boolean
	 */
	void modifyTextAnnotation(int pageindex, String annotID, String newText, String fontName, String color, float fontSize, int forecolor, int strokecolor, boolean bold, boolean italic, boolean underline, boolean atrike);
	
	/**
	 * 旋转注释
	 * @param angle 当前图片旋转角度
	 */
	void setCurrentAnnotRotate(float angle);
	
	/**
	 * 获取页显示点
	 */
    float[] getDocXYPage(float x, float y);
	
	/**
	 * 设置页显示点
	 */
	void setDefalutRealXYPage(float dispX, float dispY, int mTnk);
	
	/***
	 * 设置是否自动验证
	 * @param canSign
	 */
	void setAutoValid(boolean canSign);
	
	/***
	 * 插入文档
	 * @param path
	 */
	boolean insertDocument(String path, int pageIndex, String password);
	
	/***
	 * 设置书写视图触摸模式
	 * @param writeTouchMode
	 */
	void setWriteTouchMode(int writeTouchMode);
	
	/***
	 * 获取书写视图触摸模式
	 * @return 书写视图触摸模式
	 */
	int getWriteTouchMode();
	
	/***
	 * A4模式
	 */
	void A4Mode();

	/**
	 * Overload of A4Mode() that takes an explicit on/off flag.
	 */
	void A4Mode(boolean a4Mode);

	/***************************************************注释********************************************************/

	long addAnnotation(int pageIndex, OFDAnnotation annotation);

	/**
	 * Adds a record flag to addAnnotation(int, OFDAnnotation). The long it returns has the same
	 * type as the annotID taken by getOFDAnnotationByID, deleteAnnotation and
	 * setAnnotationVisible.
	 */
	long addAnnotation(int pageIndex, OFDAnnotation annotation, boolean record);

	boolean modifyAnnotation(int pageIndex, OFDAnnotation annotation);

	/**
	 * Adds a record flag, mirroring the add and delete overloads.
	 */
	boolean modifyAnnotation(int pageIndex, OFDAnnotation annotation, boolean record);

	/**
	 * A page index plus a long annotID addresses one annotation. setAnnotFill, setAnnotColor,
	 * transformAnnot and setAnnotationVisible use the same pair.
	 */
	boolean deleteAnnotation(int pageIndex, long annotID);

	boolean deleteAnnotation(int pageIndex, long annotID, boolean record);

	/**
	 * Addresses an annotation by nameId alone, without a page index, as getOFDAnnotationByNameId
	 * does.
	 */
	boolean deleteAnnotationByNameId(String nameId);

	OFDAnnotation getOFDAnnotationByID(int pageIndex, long annotID);

	OFDAnnotation getOFDAnnotationByNameId(String nameId);

	/**
	 * Takes several page indexes in one call; getOFDAnnotationByPage covers a single page.
	 */
	List<OFDAnnotation> getOFDAnnotationByPages(List<Integer> pageIndexs);

	boolean setAnnotationVisible(int pageIndex, long annotID, boolean visible);

	void selectOFDAnnotation(OFDAnnotation annotation);

	boolean disappearAnnotationOperation();

	void clearAnnotationModel();

	boolean saveAnnotationModel();

	void setAnnotArrowType(AnnotationModel annot, int arrowType);

	void setAnnotLineDashPath(AnnotationModel annot, float[] dashPath);

	void setAnnotLineWidth(AnnotationModel annot, float lineWidth);

	/**
	 * isSignStamp accepts a page index and ID pair, an OFDAnnotation or an AnnotationModel, so a
	 * caller can test whichever handle it holds.
	 */
	boolean isSignStamp(int pageIndex, long annotID);

	boolean isSignStamp(OFDAnnotation annotation);

	boolean isSignStamp(AnnotationModel annot);

	/**
	 * Per-page query; setAnnotViewVisible sets the matching per-page value.
	 */
	boolean isAnnotViewVisible(int page);

	/**
	 * Applies to the whole document, unlike the per-page setAnnotViewVisible.
	 */
	void setHideAnnotation(boolean hideAnnotation);

	boolean isHideAnnotation();

	List<String> getPurposeAnnots();

	List<OperationAnnotation> getModifyQueue();

	/***
	 * 按页获取动作
	 * @param pageIndex
	 */
	List<GraphicUnit> getAVIActions(int pageIndex);

	/***************************************************书签********************************************************/

	boolean addBookMark(int pageIndex, String name);

	/**
	 * Bookmarks are addressed by name here and in removeBookMark. Only addBookMark also takes a
	 * page index.
	 */
	boolean modifyBookMark(String oldName, String newName);

	boolean removeBookMark(String name);

	List<OFDBookMark> getBookMarks();

	void updateBookMark();

	void bookmarkVisible(boolean visible);

	List<OutLine> getOutLine();

	/***************************************************文档********************************************************/

	boolean save();

	boolean saveAs(String path, String password);

	/**
	 * Adds a reload flag; the two-argument saveAs omits it.
	 */
	boolean saveAs(String path, String password, boolean reload);

	boolean deleteDocPage(int pageIndex);

	/**
	 * List form of deleteDocPage.
	 */
	boolean deleteDocPages(List<Integer> pageIndexs);

	int addResource(String path);

	boolean exportAttachment(String name, String path);

	int getAttachmentCount();

	List<Attachment> getAttachmentInfo(String name);

	/**
	 * startPage and endPage give a page range alongside the all flag. width and height are passed
	 * with them.
	 */
	boolean exportPictuare(String path, String format, String name, String password, boolean all, int startPage, int endPage, int width, int height);

	List<OFDText> getDocumentTextInfo(int pageIndex, OFDRectF rectF, int type);

	Map<String, Object> getAllMetadata();

	Map<String, Object> getCustomMetadata();

	Map<String, Object> getStandardMetadata();

	List<String> getOESPlugins();

	boolean isModify();

	void clear();

	/***************************************************页面********************************************************/

	float getPageRadio(int pageIndex);

	float[] getPageWH(int pageIndex);

	/**
	 * Adds an explicit zoom argument to getPageWH(int).
	 */
	float[] getPageWH(int pageIndex, float zoom);

	void jumpTo(int pageIndex, AnimationListener listener);

	/**
	 * Animation is chosen by a boolean here; the overload above takes an AnimationListener
	 * instead.
	 */
	void jumpTo(int pageIndex, boolean withAnimation);

	void moveTo(int pageIndex, float x, float y);

	/**
	 * Moves by deltas, while moveTo takes a page index and a position.
	 */
	void moveRelativeTo(float dx, float dy, boolean moveHandle);

	void lockPage(boolean lock);

	void rectifyScrollOffsetY();

	void updateBoundary(OFDRectF boundary, int pageIndex, boolean refresh);

	RectF getVisibleRectfOfdView();

	float getDivider();

	void setSwipeVertical(boolean swipeVertical);

	boolean isSwipeVertical();

	void setSingleLandScapeFill(boolean fill);

	boolean isSingleLandScapeFill();

	void setSinglePortraitFill(boolean fill);

	boolean isSinglePortraitFill();

	void setThumbnailLoad(boolean thumbnailLoad);

	boolean isThumbnailLoad();

	void setOfdViewBackgroundColor(int color);

	void setConfigurationChanged(boolean changed);

	boolean isScrolling();

	/***************************************************缩放********************************************************/

	float getZoom();

	void zoomTo(float zoom);

	/**
	 * Adds an animation flag to zoomTo(float).
	 */
	void zoomTo(float zoom, boolean withAnimation);

	float toCurrentScale(float size);

	float getMaxZoom();

	void setMaxZoom(float maxZoom);

	float getMinZoom();

	void setMinZoom(float minZoom);

	float getDoubleZoom();

	/**
	 * Setter and getter are spelled DoubleTab. enableDoubleTap is a separate switch with its own
	 * name.
	 */
	void setDoubleTabScale(boolean doubleTabScale);

	boolean isDoubleTabScale();

	void enabledScale(boolean enabled);

	void enableDoubleTap(boolean enabled);

	/***************************************************手势********************************************************/

	void enableLongPress(boolean enabled);

	boolean isEnabledLongPress();

	void setLongPressTimeout(long timeout);

	long getLongPressTimeout();

	void setLongPressOperateAnno(boolean operate);

	boolean isLongPressOperateAnno();

	void enabledClickAllUserAnnot(boolean enabled);

	boolean isEnabledClickAllUserAnnot();

	void enabledClickAnnot(boolean enabled);

	boolean isEnabledClickAnnot();

	void enabledClickWaterMark(boolean enabled);

	boolean isEnabledClickWaterMark();

	void enabledMultipleFingers(boolean enabled);

	void enabledScrollResilience(boolean enabled);

	boolean isEnabledScrollResilience();

	void setClickEmptySave(boolean clickEmptySave);

	boolean isClickEmptySave();

	void setSelectInMode(boolean selectInMode);

	boolean isSelectTapInMode();

	void setEnabledMagnifier(boolean enabled);

	/***************************************************笔迹********************************************************/

	void addPenPaths(List<OneStroke> paths);

	/**
	 * Counterpart of addPenPaths; both take a List of OneStroke.
	 */
	void removePenPaths(List<OneStroke> paths);

	List<OneStroke> getPenPaths();

	void clearPath();

	List<OFDAnnotation> handWriteDone();

	/**
	 * Same as handWriteDone() with a record flag. Both return the resulting OFDAnnotation list.
	 */
	List<OFDAnnotation> handWriteDone(boolean record);

	List<OFDAnnotation> eraserDone();

	/**
	 * Same as eraserDone() with a record flag.
	 */
	List<OFDAnnotation> eraserDone(boolean record);

	void setDefaultPen(int penType);

	int getDefaultPen();

	/**
	 * Color and width are stored per penType. The getters take the same penType, so each pen type
	 * keeps its own values.
	 */
	void setPaintColor(int penType, int color);

	int getPaintColor(int penType);

	void setPaintWidth(int penType, float width);

	float getPaintWidth(int penType);

	void setEnableEraser(boolean enableEraser);

	boolean isEnableEraser();

	void setEnableEraserSavedPen(boolean enable);

	boolean isEnableEraserSavedPen();

	void setEraserWidth(float eraserWidth);

	float getEraserWidth();

	boolean isSoftPen();

	boolean isFingerWriteTouch();

	boolean isPenWriteTouch();

	boolean isPenNoSave();

	void setPenToFinger(boolean penToFinger);

	boolean isPenToFinger();

	void setPenModeEnableMove(boolean enableMove);

	boolean isPenModeEnableMove();

	void setCachePen(boolean cachePen);

	boolean isCachePen();

	void setSideKeyEnable(boolean enable);

	void showEbenPenIconOnTaskBar(boolean show);

	void setReadOnlyMode(boolean readOnlyMode);

	boolean isReadOnlyMode();

	void setAutoCleanModeOperateDone(int mode, boolean autoClean);

	/**
	 * The overload above adds an int mode; this one takes only the flag.
	 */
	void setAutoCleanModeOperateDone(boolean autoClean);

	/***************************************************撤销恢复********************************************************/

	void undo();

	void undoAll();

	void redo();

	/**
	 * Queries the general undo and redo history. isUndoPenEmpty and isRedoPenEmpty query the pen
	 * history separately.
	 */
	boolean isUndoEmpty();

	boolean isRedoEmpty();

	boolean isUndoPenEmpty();

	boolean isRedoPenEmpty();

	void resetRecovery();

	/***************************************************沉浸书写********************************************************/

	void openImmerseWrite(int pageIndex, OFDRectF rectF);

	/**
	 * Leaves the state entered by openImmerseWrite, which takes a page index and an OFDRectF.
	 */
	void exitImmerseWrite();

	boolean isOpenImmerseWrite();

	boolean isOpenText();

	/***************************************************绘制属性********************************************************/

	void setBoxColor(int color);

	int getBoxColor();

	void setTempBoxColor(int color);

	int getTempBoxColor();

	void setBoxPathEffect(PathEffect pathEffect);

	PathEffect getBoxPathEffect();

	void setDashPattern(float[] dashPattern);

	float[] getDashPattern();

	void setFill(boolean fill);

	boolean isFill();

	/**
	 * Sets both the flag and the padding in one call. They are read back separately through
	 * isContentBox and getContentBoxPadding.
	 */
	void setContentBox(boolean contentBox, float padding);

	boolean isContentBox();

	float getContentBoxPadding();

	/**
	 * Takes four edges and hands them back as a RectF from getContentRect.
	 */
	void setContentRect(float left, float top, float right, float bottom);

	RectF getContentRect();

	void setOperationAnnotMargin(float margin);

	float getOperationAnnotMargin();

	void setTextLinespacing(float linespacing);

	float getTextLinespacing();

	void setUnderline(Underline underline);

	Underline getUnderline();

	void setSearchNormalColor(int color);

	int getSearchNormalColor();

	void setSearchSelectColor(int color);

	int getSearchSelectColor();

	/**
	 * The color is given together with the flag, but isProtectEye returns only the flag.
	 */
	void setProtectEye(boolean protectEye, int color);

	boolean isProtectEye();

	void setTopCoverHeight(float height);

	float getTopCoverHeight();

	void setBottomCoverHeight(float height);

	float getBottomCoverHeight();

	/***************************************************签名属性********************************************************/

	void setSignName(String signName);

	String getSignName();

	void setSignFontColor(int color);

	int getSignFontColor();

	/**
	 * Reads the value set by setSignFontSize.
	 */
	float getSignFontSize();

	void setSignBitmp(Bitmap bitmap, RectF rectF);

	boolean isAutoValid();

	/***************************************************视图********************************************************/

	void setScrollBar(View scrollBar, boolean show);

	/**
	 * Adds a margin to setScrollBar(View, boolean).
	 */
	void setScrollBar(View scrollBar, boolean show, int margin);

	void closeScrollBar();

	void hideScrollBarDelayed();

	void setWaterMarkView(View waterView, OnWaterViewChangeListener listener);

	void setSyncPcClient(boolean syncPcClient);

	boolean isSyncPcClient();

	void showLicenseInfo(boolean show);

	/**
	 * Named after the Activity lifecycle callbacks. Nothing here binds them to an Activity, so the
	 * host has to call them.
	 */
	void onPause();

	void onResume();

}
