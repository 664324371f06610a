package com.dorvador.api;

import java.io.Serializable;

/**
 * OfdApi (OFD API 封装类)
 */
public class OfdApi implements Serializable {
	
	/**
	 * Every instance method checks this handle: 0 means no context (creation gave 0, or close()
	 * has run), and the method then returns null, 0 or -1, or does nothing, without calling native
	 * code.
	 */
	private JniApi jniApi;
	private long apiCtx;
	/**
	 * The helper objects hold no context of their own. Each call passes apiCtx, so they all work
	 * on the one document opened through this instance.
	 */
	private JniDom jniDom;
	private JniRender jniRender;
	private JniAnnot jniAnnot;
	private JniSignature jniSignature;
	private JniCertificate jniCertificate;
	private JniInvoice jniInvoice;
	
	static {
		// Runs once, when the class is first initialized. If "jniofdapi" is not on the library
		// path, loadLibrary throws UnsatisfiedLinkError and the class cannot be used at all; the
		// two prints show whether loading finished.
		System.out.println("Library load start");
		
		System.loadLibrary("jniofdapi");
		
		System.out.println("Library load finish");
	}
	
	/**
	 * Creates a native API context per instance; release it with close() when done.
	 */
	public OfdApi() {
		jniApi = new JniApi();
		// The context is created before the helpers, because every helper call needs apiCtx.
		apiCtx = jniApi.CreateApiContext();
		
		jniDom = new JniDom();
		jniRender = new JniRender();
		jniAnnot = new JniAnnot();		
		jniSignature = new JniSignature();		
		jniCertificate = new JniCertificate();
		jniInvoice = new JniInvoice();
	}
	
	public long getApiCtx() {
		return apiCtx;
	}	
	
	
	/**
	 * 初始化，注册http回调等依赖的函数，需要程序启动时调用一次
	 * 
	 * @param jsonInit	注册函数的json描述
	 * @return			Result对象，包含是否成功、错误信息等
	 */
	public static Result Init(String jsonInit) {
		return JniApi.Init(jsonInit);
	}

	/**
	 * 反初始化，释放资源，需要程序结束时调用一次
	 * 
	 * @return	空
	 */
	public static void Dispose() {
		JniApi.Dispose();
	}
	
	/**
	 * 打开文件（文件路径）
	 * 
	 * @param filePath		文件路径
	 * @param jsonSettings	打开文件的选项，如设置解密密码等。为json字符串
	 * @return				Result对象，包含是否成功、错误信息等
	 */
	public Result openFile(String filePath, String jsonSettings) {
		if (apiCtx == 0) return null;	
		return jniApi.OpenFile(apiCtx, filePath, jsonSettings);
	}

	/**
	 * 打开文件（Buffer缓冲区）
	 * 
	 * @param ofdBuffer		ofd内存缓存数组
	 * @param jsonSettings	打开文件的选项，如设置解密密码等。为json字符串
	 * @return				Result对象，包含是否成功、错误信息等
	 */
	public Result openFile(byte[] ofdBuffer, String jsonSettings) {
		if (apiCtx == 0) return null;	
		return jniApi.OpenBuffer(apiCtx, ofdBuffer, jsonSettings);
	}

	/**
	 * 打开文件（Stream文件流）
	 * 
	 * @param stream		流对象
	 * @param jsonSettings	打开文件的选项，如设置解密密码等。为json字符串
	 * @return				Result对象，包含是否成功、错误信息等
	 */    
	public Result openFile(OFDStream stream, String jsonSettings) {
		if (apiCtx == 0) return null;
		
		return jniApi.OpenStream(apiCtx, stream, jsonSettings);
	}
    
	/**
	 * 保存文档（保存到原文件）
	 * 
	 * @param jsonSettings	保存选项
	 * @return				Result对象，包含是否成功、错误信息等
	 */
	public Result save(String jsonSettings) {
		if (apiCtx == 0) return null;	
		return jniApi.Save(apiCtx, jsonSettings);
	}

	/**
	 * 保存到文件
	 * 
	 * @param filePath		保存的ofd文件路径
	 * @param jsonSettings	保存选项
	 * @return				Result对象，包含是否成功、错误信息等
	 */
	public Result saveToFile(String filePath, String jsonSettings) {
		if (apiCtx == 0) return null;		
		return jniApi.SaveToFile(apiCtx, filePath, jsonSettings);
	}

	/**
	 * 保存到缓冲区
	 * 
	 * @param jsonSettings	保存选项
	 * @return				Result对象，包含是否成功、错误信息等
	 */
	public Result saveToBuffer(String jsonSettings) {
		if (apiCtx == 0) return null;		
		return jniApi.SaveToBuffer(apiCtx, jsonSettings);
	}

	/**
	 * 保存到流
	 * 
	 * @param stream		流对象
	 * @param jsonSettings	保存选项
	 * @return				Result对象，包含是否成功、错误信息等
	 */
	public Result saveToStream(OFDStream stream, String jsonSettings) {
		if (apiCtx == 0) return null;
		
		return jniApi.SaveToStream(apiCtx, stream, jsonSettings);
	}   
    
	/**
	 * 导出到Buffer缓冲区
	 * 
	 * @param jsonSettings	导出选项
	 * @return				Result对象，包含是否成功、错误信息等。成功时Result.getResult()对应字节组byte[]
	 */
	public Result exportToBuffer(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniApi.ExportToBuffer(apiCtx, jsonSettings);
	}
    
	/**
	 * 导出到文件
	 * 
	 * @param jsonSrcRect 	源区域坐标
	 * @param filePath 		导出文件路径
	 * @param jsonSettings 	导出选项
	 * @return 				Result对象，包含是否成功、错误信息等
	 */
	public Result exportToFile(String jsonSrcRect, String filePath, String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniApi.ExportToFile(apiCtx, jsonSrcRect, filePath, jsonSettings);
	}
    
	/**
	 * 导出到流中
	 * 
	 * @param stream 		流对象
	 * @param jsonSettings 	导出选项
	 * @return 				Result对象，包含是否成功、错误信息等
	 */
	public Result exportToStream(OFDStream stream, String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniApi.ExportToStream(apiCtx, stream, jsonSettings);
	}
	
	/**
	 * 获取错误码
	 * 
	 * @return 		错误码
	 */
	public int getErrorCode() {
		// -1 is returned only here, and only for a closed context; it is not a code read from
		// native code.
		if (apiCtx == 0) return -1;	
		return jniApi.GetErrorCode(apiCtx);
	}

	/**
	 * 释放OfdApi对象，释放API上下文资源。
	 * 
	 * @return		空
	 */
	public void close() {		
		if (apiCtx != 0) {
			jniApi.Close(apiCtx);			
			jniApi.DestoryApiContext(apiCtx);
			apiCtx = 0;
		}
	}
	
	/**
	 * 创建新文档
	 * 
	 * @param filePath 		生成文档路径
	 * @param jsonSettings 	创建文档选项
	 * @return 				Result对象，包含是否成功、错误信息等
	 */
    public Result createDocument(String filePath, String jsonSettings) {
        if (apiCtx == 0) return null;
        return jniDom.CreateDocument(apiCtx, filePath, jsonSettings);
    }
    
    /**
     * 文档拆分
     * 
     * @param jsonSettings 	拆分选项
     * @return 				Result对象，包含是否成功、错误信息等。成功时Result.getResult()为byte[][]
     */
	public Result docSplit(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniDom.DocSplit(apiCtx, jsonSettings);
	}
	
	/**
	 * 获取文档页数
	 * 
	 * @return 		文档页数
	 */
	public int getPageCount() {
		// When closed this returns 0, the same value as for a document with no pages.
		if (apiCtx == 0) return 0;
		return jniDom.GetPageCount(apiCtx);
	}
	
	/**
	 * 获取页面信息（高和宽度）
	 * 
	 * @param pageIndex 	页面索引（从0开始）
	 * @param jsonSettings 	获取页面信息选项，JSON格式字符串
	 * @return 				Result对象，包含是否成功、错误信息等
	 */
	public Result getPageInfo(int pageIndex, String jsonSettings) {
		if (apiCtx == 0) return null;		
		return jniDom.GetPageInfo(apiCtx, pageIndex, jsonSettings);
	}
    
	/**
	 * 获取文档的公共元数据
	 * 
	 * @return		Result对象，包含是否成功、错误信息等。成功时Result.getResult()为MetadataCommon对象
	 */
	public Result getStandardMetadata() {
		if (apiCtx == 0) return null;
		return jniDom.GetStandardMetadata(apiCtx);
	}
    
	/**
	 * 获取文档的自定义元数据
	 * 
	 * @param jsonSettings 	获取自定义元数据选项，json格式字符串（"获取方式（Object或json）"、"自定义键值（key/value或field）"）
	 * @return 				Result对象，包含是否成功、错误信息等。成功时Result.getResult()对应MetadataCustom对象、或者JSONObject字符串
	 */
	public Result getCustomMetadata(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniDom.GetCustomMetadata(apiCtx, jsonSettings);
	}
	
	/**
	 * 添加自定义元数据
	 * 
	 * @param jsonSettings 	自定义元数据选项
	 * @return 				Result对象，包含是否成功、错误信息等
	 */
	public Result addCustomMetadata(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniDom.AddCustomMetadata(apiCtx, jsonSettings);
	}
    
	/**
	 * 更新、删除自定义元数据
	 * 
	 * @param jsonSettings 	更新或删除选项
	 * @return 				Result对象，包含是否成功、错误信息等
	 */
	public Result processMetadata(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniDom.ProcessMetadata(apiCtx, jsonSettings);
	}

	/**
	 * 获取全部元数据（包括公共元数据和自定义元数据）
	 * 
	 * @return 		JSONObject字符串
	 */
	public Result getAllMetadata() {
		if (apiCtx == 0) return null;
		return jniDom.GetAllMetadata(apiCtx);
	}
	
    /**
     * 获取附件数量
     * 
	 * @return 附件数量
	 */	
	public int getAttachmentCount() {
		// When closed this returns 0, the same value as for a document with no attachments.
		if (apiCtx == 0) return 0;
		return jniDom.GetAttachmentCount(apiCtx);
	}
	
    /**
     * 获取附件信息（附件名称、附件标识等）
     * 
	 * @return JSONArray字符串
	 */	
	public Result getAttachmentInfo(String jsonSettings) {
		if (apiCtx == 0) return null;		
		return jniDom.GetAttachmentInfo(apiCtx, jsonSettings);
	}
	
    /**
     * 导出附件到文件
     * 
	 * @return Result对象，包含是否成功、错误信息等
	 */	
	public Result exportAttachmentToFile(String jsonSettings) {
		if (apiCtx == 0) return null;		
		return jniDom.ExportAttachmentToFile(apiCtx, jsonSettings);
	}
	
	/**
	 * 文本分析
	 * 
	 * @param jsonSettings 	文本分析选项
	 * @return 		Result对象，包含是否成功、错误信息等。成功时Result.getResult()对应JSONArray字符串
	 */
	public Result selectText(String jsonSettings) {
		if (apiCtx == 0) return null;		
		return jniDom.SelectText(apiCtx, jsonSettings);
	}
	
    /**
     * 删除页面
     * 
     * @param jsonSettings 	删除页面选项。json格式字符串(删除页页码列表)
     * @return 		Result对象，包含是否成功、错误信息等
	 */
	public Result removePages(String jsonSettings) {
		if (apiCtx == 0) return null;		
		return jniDom.RemovePages(apiCtx, jsonSettings);
	}
    
	/**
	 * 添加资源到文档并返回资源ID
	 * 
	 * @param jsonSettings 	json格式字符串
	 * @return 				Result对象，包含是否成功、错误信息等。成功时Result.getResult()对应资源ID
	 */
	public Result addResource(String jsonSettings) {
		if (apiCtx == 0) return null;		
		return jniDom.AddResource(apiCtx, jsonSettings);
	}
	
    /**
     * 获取指定资源ID对应的媒体资源
     * 
     * @param resourceId 	资源ID
     * @return 				Result对象，包含是否成功、错误信息等。成功时Result.getResult()为媒体资源字节数组byte[]
	 */
	public Result getMediaResource(long resourceId) {
		if (apiCtx == 0) return null;		
		return jniDom.GetMediaResource(apiCtx, resourceId);
	}
    
	/**
	 * 修改指定资源ID的媒体资源
	 *
	 * @param resourceId 	资源ID
	 * @param jsonSettings 	json格式字符串
	 * @param filePath 		指定资源ID对应的媒体资源的资源路径
	 * @return 				Result对象，包含是否成功、错误信息等
	 */
	public Result resetMediaResource(long resourceId, String jsonSettings, String filePath) {
		if (apiCtx == 0) return null;		
		return jniDom.ResetMediaResource(apiCtx, resourceId, jsonSettings, filePath);
	}
    
	/**
     * 向文档添加书签
     * 
     * @param jsonSettings 	添加书签选项
     * @return 				Result对象，包含是否成功、错误信息等。成功时Result.getResult()对应新创建书签在集合中的索引
     */
    public Result addBookmark(String jsonSettings) {
    	if (apiCtx == 0) return null;		
        return jniDom.AddBookmark(apiCtx, jsonSettings);
    }
    
    /**
     * 获取书签集合
     * 
     * @param jsonSettings 	获取书签选项
     * @return 				Result对象，包含是否成功、错误信息等。成功时Result.getResult()为书签信息json字符串
     */
    public Result getBookmark(String jsonSettings) {
    	if (apiCtx == 0) return null;		
        return jniDom.GetBookmark(apiCtx, jsonSettings);
    }
    
    /**
     * 修改书签
     * 
     * @param jsonSettings 	修改书签选项
     * @return 				Result对象，包含是否成功、错误信息等。成功时Result.getResult()为书签信息json字符串
     */
    public Result modifyBookmark(String jsonSettings) {
    	if (apiCtx == 0) return null;		
        return jniDom.ModifyBookmark(apiCtx, jsonSettings);
    }
    
    /**
     * 删除书签
     * 
     * @param jsonSettings 	删除书签选项
     * @return 				Result对象，包含是否成功、错误信息等
     */
    public Result removeBookmark(String jsonSettings) {
    	if (apiCtx == 0) return null;		
        return jniDom.RemoveBookmark(apiCtx, jsonSettings);
    }

    /**
     * 获取大纲
     * 
     * @param jsonSettings 	获取大纲选项
     * @return 				Result对象，包含是否成功、错误信息等。成功时Result.getResult()为大纲信息json字符串
     */
    public Result getOutline(String jsonSettings) {
    	if (apiCtx == 0) return null;		
        return jniDom.GetOutline(apiCtx, jsonSettings);
    }
    
    /**
     * 删除大纲
     * 
     * @return 	Result对象，包含是否成功、错误信息等
     */
    public Result removeOutline(String jsonSettings) {
    	if (apiCtx == 0) return null;	
        return jniDom.RemoveOutline(apiCtx, jsonSettings);
    }
    
    /**
     * 获取权限列表
     * 
     * @return 	Result对象，包含是否成功、错误信息等。成功时Result.getResult()为权限列表
     */
    public Result getPermissions() {
    	if (apiCtx == 0) return null;	
        return jniDom.GetPermissions(apiCtx);
    }  
    
    /**
     * 插入文档
     * 
     * @param jsonSettings 	插入方式
     * @return 	Result对象，包含是否成功、错误信息等。成功时Result.getResult()被插入文档的总页数
     */
	public Result insertDocument(String jsonSettings) {
		if (apiCtx == 0) return null;		
		return jniDom.InsertDocument(apiCtx, jsonSettings);
	}  
	
	/**
	 * 文本搜索
	 * 
	 * @param jsonSettings 	文本搜索选项
	 * @return 		Result对象，包含是否成功、错误信息等。成功时Result.getResult()为JSONArray json字符串
	 */
	public Result searchText(String jsonSettings) {
		if (apiCtx == 0) return null;		
		return jniDom.SearchText(apiCtx, jsonSettings);
	}
	
	/**
	 * 获取OFD文档全部版式内容的语义结构（包括形式对象、文字对象等）
	 * 
	 * @return     返回语义质体结构的json字符串
	 */
	public Result getSemantics() {
		if (apiCtx == 0) return null;		
		return jniDom.GetCustomTags(apiCtx);
	}
	
	/**
	 * 获取OFD文档版式内容的语义结构
	 * 
	 * @param pageIndex 	   页码（页面序号，即页面索引，从0开始）
	 * @param semanticsIndex   语义结构的索引号（即索引号，从0开始计数）get 返回json中的 DomIndex 字段
	 * @return     返回语义质体结构的json字符串
	 */
	public Result getSemanticsRects(int pageIndex, int semanticsIndex) {
		// semanticsIndex is the DomIndex field from the JSON that getSemantics() returns.
		if (apiCtx == 0) return null;		
		return jniDom.GetPageObjectJson(apiCtx, pageIndex, semanticsIndex);
	}
	
	/**
	 * 根据PageID获取页面下标 
	 * 
	 * @param pageID	页面ID
	 * @return     返回页码下标
	 */
	public int getPageIndexByPageID(int pageID) {
		// When closed this returns 0, the same value as the first page index.
		if (apiCtx == 0) return 0;		
		return jniDom.GetPageIndexByPageID(apiCtx, pageID);
	}
	
	/**
	 * 打开文档获取阅读自定义域（用于获取交互式图片的(当前页)坐标与实际数据的映射json）
	 * 
	 * @param pageIndex		页面序号
	 * @return		JSONArray字符串，解析后获取交互式图片的坐标与实际数据
	 */
	public Result getAVIActions(int pageIndex) {
		if (apiCtx == 0) return null;		
		return jniDom.GetAVIActions(apiCtx, pageIndex);
	}
	
	/**
	 * 渲染页面到位图
	 * 
	 * @param jsonRenderParams 	渲染参数，JSON格式字符串
	 * @return		Result对象，包含是否成功、错误信息等，以及Result.getResult()（位图句柄，需要用getBitmapBuffer或bitmapDestroy释放资源）
	 */
	public Result renderPageBitmap(String jsonRenderParams) {
		// The handle in getResult() belongs to the caller and must be released with
		// getBitmapBuffer or bitmapDestroy.
		if (apiCtx == 0) return null;
		return jniRender.RenderPage(apiCtx, jsonRenderParams);
	}

	/**
	 * 获取位图宽度
	 * 
	 * @param	BitmapHandle	位图句柄
	 * @return		            位图宽度（像素）
	 */
	public int getBitmapWidth(long BitmapHandle) {
		// The bitmap is read by its handle alone; apiCtx only gates the call, and 0 is returned
		// when closed.
		if (apiCtx == 0) return 0;
		return JniApiUtility.DIBitmapGetWidth(BitmapHandle);
	}

	/**
	 * 获取位图高度
	 * 
	 * @param	BitmapHandle	位图句柄	
	 * @return		            位图高度（像素）
	 */
	public int getBitmapHeight(long BitmapHandle) {
		if (apiCtx == 0) return 0;
		return JniApiUtility.DIBitmapGetHeight(BitmapHandle);
	}

	/**
	 * 获取位图缓冲区内容
	 * 
	 * @param	BitmapHandle	位图句柄
	 * @return		            Result对象，包含是否成功、错误信息等，以及Result.getResult()（对应byte[]）
	 */
	public Result getBitmapBuffer(long BitmapHandle) {
		if (apiCtx == 0) return null;
		return JniApiUtility.DIBitmapGetBuffer(BitmapHandle);
	}
	
	/**
	 * 销毁位图，释放资源
	 * 
	 * @param	BitmapHandle	位图句柄
	 * @return		            空
	 */
	public void bitmapDestroy(long BitmapHandle) {
		// Unlike the other bitmap methods, there is no apiCtx check here, so a bitmap can still be
		// destroyed after close().
		JniApiUtility.DIBitmapDestroy(BitmapHandle);
	}
	
	/**
	 * 读取json文件或字符串，并在文档中渲染实际的数据，并保存到原文件中
	 * 
	 * @param jsonData	渲染数据，JSON格式字符串
	 * @return		Result对象，包含是否成功、错误信息等
	 */
	public Result addWatermark(String jsonData) {
		if (apiCtx == 0) return null;
		return jniAnnot.AddWatermark(apiCtx, jsonData);
	}

	/**
	 * 修改标注的缩放矩阵，位置坐标
	 * 
	 * @param subscript 	页面序号
	 * @param annotId 		批注ID（用于标识单个批注）
	 * @param jsonViewSetting 	json格式的字符串（Matrix、Boundary）
	 * @return		空
	 */
	public void transformAnnotByID(int subscript, long annotId, String jsonViewSetting) {
		if (apiCtx == 0) return;
		jniAnnot.TransformAnnotByID(apiCtx, subscript, annotId, jsonViewSetting);
	}

	/**
	 * 设置批注属性
	 * 
	 * @param subscript 	页面序号
	 * @param annotId 		批注ID（用于标识单个批注）
	 * @param jsonViewSetting 	json格式字符串
	 * @return		空
	 */
	public void setAnnotPropertiesByID(int subscript, long annotId, String jsonViewSetting) {
		if (apiCtx == 0) return;
		jniAnnot.SetAnnotPropertiesByID(apiCtx, subscript, annotId, jsonViewSetting);
	}

	/**
	 * 设置标注参数
	 * 
	 * @param subscript		页面序号
	 * @param annotId		批注ID（用于标识单个批注）
	 * @param jsonViewSetting	json格式的字符串
	 * @return		空
	 */
	public void setAnnotParamsByID(int subscript, long annotId, String jsonViewSetting) {
		if (apiCtx == 0) return;
		jniAnnot.SetAnnotParamsByID(apiCtx, subscript, annotId, jsonViewSetting);
	}

	/**
	 * 设置批注视觉效果
	 * 
	 * @param subscript 	页面序号
	 * @param annotId 		批注ID（用于标识单个批注）
	 * @param jsonViewSetting 	json格式字符串（AppearanceDefault、AppearanceRollover、AppearanceMouseDown）
	 * @return		空
	 */
	public void setAnnotAppearanceByID(int subscript, long annotId, String jsonViewSetting) {
		if (apiCtx == 0) return;
		jniAnnot.SetAnnotAppearanceByID(apiCtx, subscript, annotId, jsonViewSetting);
	}
	
	/**
	 * 根据id设置批注
	 * 
	 * @param subscript 	页面序号
	 * @param annotId 		批注ID
	 * @param jsonViewSetting 	json格式字符串
	 * @return		空
	 */
	public void setAnnotByID(int subscript, int annotId, String jsonViewSetting) {
		if (apiCtx == 0) return;
		jniAnnot.SetAnnotByID(apiCtx, subscript, annotId, jsonViewSetting);
	}
	
	/**
	 * 获取批注属性
	 * 
	 * @return		Result对象，包含是否成功、错误信息等，以及Result.getResult()（对应JSONObject字符串）
	 */
	public Result getPurposeAnnotParams() {
		if (apiCtx == 0) return null;
		return jniAnnot.GetPurposeAnnotParams(apiCtx);
	}

	/**
	 * 获取批注数量
	 * 
	 * @param subscript 	页面序号
	 * @return		        批注数量
	 */
	public int getAnnotCount(int subscript) {
		if (apiCtx == 0) return 0;
		return jniAnnot.GetAnnotCount(apiCtx, subscript);
	}
	
	/**
	 * 插入批注
	 * 
	 * @param subscript			页面序号
	 * @param position      	表示插入批注的索引位置。当其值为负数时表示尾部插入批注。
	 * @param jsonAnnotParams	Annot参数
	 * @return                  如果失败，则返回 0。否则返回批注 ID。
	 */
	public long insertAnnot(int subscript, int position, String jsonAnnotParams) {
		// When closed this returns 0, the same value the native call uses for failure.
		if (apiCtx == 0) return 0;
		return jniAnnot.InsertAnnot(apiCtx, subscript, position, jsonAnnotParams);
	}
	
	/**
	 * 获取标注
	 * 
	 * @param subscript		页面序号
	 * @param annotId		批注ID
	 * @return				Result对象，包含是否成功、错误信息等。成功时Result.getResult()为JSONObject字符串（需要用removeAnnotByID释放内存）
	 */
	public Result getAnnotByID(int subscript, long annotId) {
		if (apiCtx == 0) return null;
		return jniAnnot.GetAnnotByID(apiCtx, subscript, annotId);
	}

	/**
	 * 获取标注（按索引）
	 * 
	 * @param subscript		页面序号
	 * @param annotindex	批注索引
	 * @return				Result对象，包含是否成功、错误信息等。成功时Result.getResult()为JSONObject字符串（需要用removeAnnotByID释放内存）
	 */
	public Result getAnnotByIndex(int subscript, int annotindex) {
		if (apiCtx == 0) return null;
		return jniAnnot.GetAnnot(apiCtx, subscript, annotindex);
	}

	/**
	 * 移除或删除指定批注
	 * 
	 * @param subscript 	页面序号
	 * @param annotId 		批注ID
	 * @return		空
	 */
	public void removeAnnotByID(int subscript, long annotId) {
		if (apiCtx == 0) return;
		jniAnnot.RemoveAnnotByID(apiCtx, subscript, annotId);
	}
	
	/**
	 * （按批注索引）移除或删除指定批注
	 * 
	 * @param subscript 	页面序号
	 * @param annotindex 	批注索引
	 * @return		空
	 */
	public void removeAnnotByIndex(int subscript, int annotindex) {
		if (apiCtx == 0) return;
		jniAnnot.RemoveAnnot(apiCtx, subscript, annotindex);
	}
	
	/**
	 * 签批一个或多个Annot（使用内置签章），保存到指定的路径
	 * 
	 * @param sealImagePath	印章图片路径和签章数据参数，json格式字符串
	 * @return				Result对象，包含是否成功、错误信息等
	 */
	public Result sign(String sealImagePath) {
		if (apiCtx == 0) return null;
		return jniSignature.Sign(apiCtx, sealImagePath);
	}
	
	/**
	 * 应用手写签名，保存到指定的文件
	 * 
	 * @param signatureJson	签名路径和签章数据参数，json格式字符串
	 * @return				Result对象，包含是否成功、错误信息等。成功时Result.getResult()为base64图片或签名数据
	 */
	public Result applySignature(String signatureJson) {
		if (apiCtx == 0) return null;
		return jniSignature.ApplySignature(apiCtx, signatureJson);
	} 
	
	/**
	 * 添加OES插件
	 * 
	 * @param osAdtePluginPath	OES扩展插件文件所在目录
	 * @param osAdtePluginName	OES扩展插件文件名
	 */
	public static void addOesPluginPath(String osAdtePluginPath, String osAdtePluginName) {
		 JniSignature.AddOesPluginPath(osAdtePluginPath, osAdtePluginName);
	}
	
	/**
	 * 电子签章验证
	 * 
	 * @param json	添加电子签章选项，参数依次是路径、关键字或者其他验证选项等，不同验证功能需要的参数不同。json格式字符串
	 * @return		Result对象，包含是否成功、错误信息等。成功时Result.getResult()对应JSONObject字符串
	 */
	public Result verify(String json) {
		if (apiCtx == 0) return null;
		return jniSignature.Verify(apiCtx, json);
	}
	
	/**
	 * 获取签名数量
	 * 
	 * @return		签名数量
	 */
	public int getSignatureCount() {
		if (apiCtx == 0) return 0;
		return jniSignature.GetSignatureCount(apiCtx);
	}
	
	/**
	 * 获取签名信息
	 * 
	 * @param jsonSettings	获取签名信息选项，json格式字符串
	 * @return				Result对象，包含是否成功、错误信息等。成功时Result.getResult()为对象SignatureInfo
	 */
	public Result getSignatureInfo(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniSignature.GetSignatureInfo(apiCtx, jsonSettings);
	}
    
	/**
	 * 获取可用的OES版式签名插件
	 * 
	 * @return		Result对象，包含是否成功、错误信息等。成功时Result.getResult()为字符串
	 */
	public Result getOESPlugins() {
		if (apiCtx == 0) return null;
		return jniSignature.GetOESPlugins(apiCtx);
	}
	
	/**
	 * 获取印章列表
	 * 
	 * @param jsonSettings	获取印章列表选项，json格式字符串（插件名称、序列号）
	 * @return		Result对象，包含是否成功、错误信息等。成功时Result.getResult()为JSONArray json字符串
	 */
	public Result getSealList(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniSignature.GetSealList(apiCtx, jsonSettings);
	}
	
	/**
	 * 获取电子印章图片
	 * 
	 * @param jsonSettings	获取电子印章图片选项，json格式字符串（插件名称、序列号）
	 * @return		Result对象，包含是否成功、错误信息等。成功时Result.getResult()为base64图片格式的内存数据数组
	 */
	public Result getSealImage(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniSignature.GetSealImage(apiCtx, jsonSettings);
	}
	
	/**
	 * 获取电子印章信息
	 * 
	 * @param jsonSettings	获取电子印章信息选项，json格式字符串（插件名称、序列号、印章ID等）
	 * @return				Result对象，包含是否成功、错误信息等。成功时Result.getResult()为字节数组byte[]
	 */
	public Result getSealInfo(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniSignature.GetSealInfo(apiCtx, jsonSettings);
	}  
	
	/**
	 * 获取证书列表
	 * 
	 * @param jsonSettings	获取证书列表选项，json格式字符串（插件名称、序列号等）
	 * @return		Result对象，包含是否成功、错误信息等。成功时Result.getResult()为JSONArray json字符串
	 */
	public Result getCertList(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniSignature.GetCertList(apiCtx, jsonSettings);
	}

	/**
	 * 获取签名值
	 * 
	 * @param jsonSettings	获取签名值选项
	 * @return		Result对象，包含是否成功、错误信息等。成功时Result.getResult()为字节组byte[] 
	 */
	public Result getSignatureValue(String jsonSettings) {
		if (apiCtx == 0) return null;
		return jniSignature.GetSignatureValue(apiCtx, jsonSettings);
	}

	/**
	 * 获取证书信息
	 * 
	 * @param index		证书列表中的证书索引
	 * @return			Result对象，包含是否成功、错误信息等。成功时Result.getResult()为JavaBean对象：Certificate（getPFX、getExtension等）
	 */
	public Result getCertificateInfo(int index) {
		if (apiCtx == 0) return null;
		return jniCertificate.GetCertificateInfo(apiCtx, index);
	}
	
	/**
	 * 获取签名域企业信息
	 * 
	 * @param index		签名域的索引号
	 * @return			Result对象，包含是否成功、错误信息等。成功时Result.getResult()对应JavaBean对象：InvoiceDetailInfo
	 */
	public Result getInvoiceInfo(int index) {
		if (apiCtx == 0) return null;
		return jniInvoice.GetInvoiceInfo(apiCtx, index);
	}

	/**
	 * 判断文档是否包含有效且可信的签名域
	 * 
	 * @return		Result对象，包含是否成功、错误信息等
	 */
	public Result isInvoiced() {
		if (apiCtx == 0) return null;
		return jniInvoice.IsInvoiced(apiCtx);
	}	
}
