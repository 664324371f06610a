/*
 * Declares native document-structure operations on a context. They cover metadata, pages, document
 * insertion and splitting, text search, attachments, outlines, bookmarks and media resources. Most
 * return a Result, while counts and page lookups return plain ints.
 */
package com.dorvador.api;

import java.io.Serializable;

class JniDom implements Serializable {


    protected native Result GetAllMetadata(long rptrContext);

    protected native Result GetStandardMetadata(long rptrContext);

    protected native Result GetCustomMetadata(long rptrContext, String pKey);

    protected native Result ProcessMetadata(long rptrContext, String pValues);

    protected native Result AddCustomMetadata(long rptrContext, String pValues);

    protected native int GetPageCount(long rptrContext);

    /**
     * Maps a page ID to the page index that GetPageInfo, MovePage, SwapPage and GetPageObjectJson
     * take. GetAVIActions, by contrast, takes the ID directly.
     */
    protected native int GetPageIndexByPageID(long rptrContext, int PageID);

    protected native Result GetPageInfo(long rptrContext, int pageIndex, String params);

    /**
     * The page indices to remove travel as one string, not as ints.
     */
    protected native Result RemovePages(long rptrContext, String pageIndexList);

    protected native Result MovePage(long rptrContext, int sourcePageIndex, int targetPageIndex);

    protected native Result SwapPage(long rptrContext, int firstIndex, int secondIndex);

    protected native Result InsertDocument(long rptrContext, String params);

    protected native Result DocSplit(long rptrContext, String splitTargets);

    protected native Result SearchText(long rptrContext, String params);

    protected native Result SelectText(long rptrContext, String params);

    protected native Result GetPageObjectJson(long rptrContext, int page_index, int flag);

    protected native Result GetPermissions(long rptrContext);

    protected native Result AddResource(long rptrContext, String params);

    protected native Result GetCustomTags(long rptrContext);

    protected native Result RemoveLastEndorsment(long rptrContext,String text, String ecs);

    protected native Result CreateDocument(long context, String pageInformation, String params);

    /**
     * The count is an int, yet GetAttachmentInfo and RemoveAttachment take the index as a String,
     * so callers convert it; for example 0 becomes "0".
     */
    protected native int GetAttachmentCount(long context);

    protected native Result GetAttachmentInfo(long context, String index);

    protected native Result ExportAttachmentToFile(long context, String params);

    protected native Result AddAttachment(long context, String params);

    protected native Result RemoveAttachment(long context, String index);

    /**
     * Outline calls take a page range string, while bookmark calls take params or a bookmark name.
     */
    protected native Result GetOutline(long context, String pageRange);

    protected native Result RemoveOutline(long context, String pageRange);

    protected native Result GetBookmark(long context, String params);

    protected native Result AddBookmark(long context, String params);

    protected native Result ModifyBookmark(long context, String params);

    protected native Result RemoveBookmark(long context, String bmName);

    protected native Result GetAVIActions(long context, int page_id);

    /**
     * Media resources are looked up by a long annotation ID. ResetMediaResource replaces one with
     * data of the given MIME type.
     */
    protected native Result GetMediaResource(long context, long annot_id);
    protected native Result ResetMediaResource(long context, long annot_id, String mimeType,String data);


}
