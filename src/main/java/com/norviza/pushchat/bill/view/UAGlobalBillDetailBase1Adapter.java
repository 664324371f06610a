/*
 * Lays out one bill detail as a flat list: position 0 is a header cell, then one row per head
 * key-value item, one per body table and one per enclosure, in that order. getCount, getItem and
 * getItemViewType each work out these section boundaries on their own from the sizes of the
 * detail's head, body and enclosure lists, so all three must change together. getView creates or
 * reuses a cell for the row's view type, keeps the cell object in the view's tag, and then fills
 * it. Binding the header stores the bill type name and number in fields. The body table wrapper
 * receives those fields only when it is first built, so they reach it only if the header was bound
 * first.
 */
package com.norviza.pushchat.bill.view;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviza.pushchat.adapter.MatchStatPlayerStatViewWrapper;
import com.norviza.pushchat.adapter.UAViewHolderBillListCell;
import com.norviza.pushchat.meetings.model.UAMeetingsListItem;
import com.norviza.pushchat.meetings.view.UAMeetingsListCell;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.item.UADetailBillEnclosureItem;
import com.norviza.pushchat.model.item.UADetailBillHeadItem;
import com.norviza.pushchat.model.item.UADetailItem;
import com.norviza.pushchat.notiboard.model.UANotiBoardListItem;
import com.norviza.pushchat.notiboard.view.UANotiBoardListCell;
import com.norviza.pushchat.oa.model.UAOAListItem;
import com.norviza.pushchat.oa.view.UAOAListCell;
import com.norviza.pushchat.utils.GLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UAGlobalBillDetailBase1Adapter  extends BaseAdapter{
	// --------------------- 变量 --------------------------------

	protected LayoutInflater inflater;
	/**
	 * Context for every cell built in getView; the header, table and enclosure cells all take it.
	 */
	protected Activity activity;
	
	/**
	 * Chooses the header cell: 1 gives the OA cell, 2 or 3 the meetings cell, 4 the notice-board
	 * cell, and any other value the bill list cell. Value 2 also hides enclosures from getCount
	 * and fixes the table name.
	 */
	private int headerType;
	/**
	 * Cast in getView to the list item class that matches headerType, so the two values must be
	 * given as a matching pair.
	 */
	private Object headerListItem;
	/**
	 * When null, the list is empty and every position reports type None.
	 */
	private UADetailItem detailItem;

	/**
	 * Filled from the header item when position 0 is bound; both are passed only to the
	 * constructor of a new body table wrapper.
	 */
	private String name;
	private String billNo;
	// --------------------- 类型定义 --------------------------------
	private final static int GlobalBillDetailBaseCellType_None = 0;
	/**
	 * View types must stay below GlobalBillDetailBaseCellTypeTotal, because getViewTypeCount
	 * returns that value and the list requires every type to be smaller.
	 */
	private final static int GlobalBillDetailBaseCellType_Header = 1;
	private final static int GlobalBillDetailBaseCellType_HeadKeyValue = 2;// 头部的：“键-值”
	// Cell
	private final static int GlobalBillDetailBaseCellType_BodyTable = 3;// body部分，表格样式
	private final static int GlobalBillDetailBaseCellType_Enclosure = 4;
	private final static int GlobalBillDetailBaseCellTypeTotal = 5;
	

	// --------------------------------------------------------------

	// 头部Cell的“键-值”
	public final static String KEY = "key";// 键
	public final static String VALUE = "value";// 值

	// --------------------- 构造方法 --------------------------------

	@SuppressWarnings("static-access")
	public UAGlobalBillDetailBase1Adapter(Activity activity, UADetailItem item, int type, Object listItem) {
		this.detailItem = item;
		this.headerType = type;
		this.headerListItem = listItem;
		this.inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		this.activity  = activity;
	}

	// --------------------- 核心方法 --------------------------------

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		if (this.detailItem == null) {
			return 0;
		}
		int headItemCount = 0;
		if (this.detailItem.getBillHead() != null) {
			headItemCount = this.detailItem.getBillHead().size();
		}
		int bodyItemCount = 0;
		if (this.detailItem.getBillBody() != null) {
			bodyItemCount = this.detailItem.getBillBody().size();
		}
		int encItemCount = 0;
		// With headerType 2, enclosures are not counted, so their rows never show even though
		// getItem and getItemViewType still map them. For example, head 2, body 1 and enclosure 3
		// give 7 rows, but only 4 when headerType is 2.
		if(this.headerType == 2){
			this.detailItem.getBillEnclosure();
		}else{
			if (this.detailItem.getBillEnclosure() != null) {
				encItemCount = this.detailItem.getBillEnclosure().size();
			}
		}
		
		// The 1 is the header row, so a detail with all three lists null still yields one row.
		return 1 + headItemCount + bodyItemCount + encItemCount;
	}

	@Override
	public Object getItem(int position) {
		if (this.detailItem == null) {
			return null;
		}
		if (position == 0) { //表头
			return this.detailItem.getBillHeadCommon();
		}
		// ------------- 头部项 -------------
		int headItemCount = 0;
		if (this.detailItem.getBillHead() != null) {
			headItemCount = this.detailItem.getBillHead().size();
		}
		// Worked example with head 2 and body 1: position 3 gives dataItemP 2, which is not below
		// 2; after subtracting 2 it becomes 0, which is body item 0. Position 4 maps to enclosure
		// 0.
		int dataItemP = position - 1;
		if (dataItemP < headItemCount) {
			return this.detailItem.getBillHead().get(dataItemP);
		}
		// ------------- BodyTable项 -------------
		int bodyItemCount = 0;
		if (this.detailItem.getBillBody() != null) {
			bodyItemCount = this.detailItem.getBillBody().size();
		}
		dataItemP -= headItemCount;
		if (dataItemP < bodyItemCount) {
			return this.detailItem.getBillBody().get(dataItemP);
		}
		
		// ------------- 附件项 -------------
		int encItemCount = 0;
		if (this.detailItem.getBillEnclosure() != null) {
			encItemCount = this.detailItem.getBillEnclosure().size();
		}
		dataItemP -= bodyItemCount;
		if (dataItemP < encItemCount) {
			return this.detailItem.getBillEnclosure().get(dataItemP);
		}
		// A position past the last enclosure yields null.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return GlobalBillDetailBaseCellTypeTotal;
	}

	@Override
	public int getItemViewType(int position) { // position 从0开始
		if (this.detailItem == null) {
			return GlobalBillDetailBaseCellType_None;
		}
		if (position == 0) {
			return GlobalBillDetailBaseCellType_Header; // 第一个是给定的表头
		}
		// ------------- 头部项 -------------
		int headItemCount = 0;
		if (this.detailItem.getBillHead() != null) {
			headItemCount = this.detailItem.getBillHead().size();
		}
		int dataItemPosition = position - 1;
		// Same subtraction chain as getItem, so a position's type always matches the kind of
		// object getItem returns for it.
		if (dataItemPosition < headItemCount) {
			return GlobalBillDetailBaseCellType_HeadKeyValue;
		}
		// ------------- BodyTable项 -------------
		int bodyItemCount = 0;
		if (this.detailItem.getBillBody() != null) {
			bodyItemCount = this.detailItem.getBillBody().size();
		}
		dataItemPosition -= headItemCount;
		if (dataItemPosition < bodyItemCount) {
			return GlobalBillDetailBaseCellType_BodyTable;
		}
		
		// ------------- 附件项 -------------
		int encItemCount = 0;
		if (this.detailItem.getBillEnclosure() != null) {
			encItemCount = this.detailItem.getBillEnclosure().size();
		}
		dataItemPosition -= bodyItemCount;
		if (dataItemPosition < encItemCount) {
			return GlobalBillDetailBaseCellType_Enclosure;
		}
		return GlobalBillDetailBaseCellType_None;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UAOAListCell oaListCell = null;
		UAMeetingsListCell meetingsListCell = null;
		UAViewHolderBillListCell cell = null;
		UANotiBoardListCell notiCell = null;
		
		UABillDetailBillEnclosureCell enclosureCell = null;
		MatchStatPlayerStatViewWrapper wrapper = null;
		UABillDetailHeadKeyValueCell11 headKeyValueCell = null;
		
		int viewType = getItemViewType(position);
		View layout = null;
		// No recycled view, so a new cell is built and stored in the tag so that later reuse can
		// find it.
		if (convertView == null) {// 构造视图
			if (viewType == GlobalBillDetailBaseCellType_Header) {
				if(this.headerType == 1){
					oaListCell = new UAOAListCell(activity);
					layout = oaListCell.loadUI();
					layout.setTag(oaListCell);
				}else if(this.headerType == 2 || this.headerType == 3){
					meetingsListCell  =new UAMeetingsListCell(activity);
					layout = meetingsListCell.loadUI();
					layout.setTag(meetingsListCell);
				}else if(this.headerType == 4){
					notiCell  =new UANotiBoardListCell(activity);
					layout = notiCell.loadUI();
					layout.setTag(notiCell);
				}
				else{
					cell = new UAViewHolderBillListCell(activity);
					layout = cell.loadUI();
					layout.setTag(cell);
				}
			} else if (viewType == GlobalBillDetailBaseCellType_HeadKeyValue) {
				headKeyValueCell = new UABillDetailHeadKeyValueCell11();
				layout = headKeyValueCell.loadUI(this.inflater);
				layout.setTag(headKeyValueCell);
			} else if (viewType == GlobalBillDetailBaseCellType_BodyTable) {
				// For meetings headers the table title is fixed instead of taken from the bill
				// header.
				if(this.headerType == 2){
					this.name  = "会议通知";
				}
				// Each body item is a list of rows of strings; it is reshaped before it reaches
				// the wrapper, which also gets the whole body and enclosure lists.
				wrapper = new MatchStatPlayerStatViewWrapper(activity,columnRowChanged((List<List<String>>) getItem(position)),1,this.name,this.billNo,this.detailItem.getBillBody(),this.detailItem.getBillEnclosure());
				layout = wrapper.inflateConvertView(parent);
				layout.setTag(wrapper);
			} else if (viewType == GlobalBillDetailBaseCellType_Enclosure) {
				enclosureCell = new UABillDetailBillEnclosureCell();
				layout = enclosureCell.loadUI(this.inflater,this.activity);
				layout.setTag(enclosureCell);
			}
		} else {
			// The list recycles views only within the same view type, and headerType never changes
			// after construction, so the tag holds the cell class these casts expect.
			layout = convertView;
			GLog.d("baseAdapter", "Adapter_:" + (layout == null));
			if (viewType == GlobalBillDetailBaseCellType_Header) {
				if(this.headerType == 1){
					oaListCell = (UAOAListCell) layout.getTag();
				}else if(this.headerType == 2 || this.headerType == 3){
					meetingsListCell = (UAMeetingsListCell) layout.getTag();
				}else if(this.headerType == 4){
					notiCell  =(UANotiBoardListCell) layout.getTag();
				}else{
					cell = (UAViewHolderBillListCell) layout.getTag();
				} 
			} else if (viewType == GlobalBillDetailBaseCellType_HeadKeyValue) {
				headKeyValueCell = (UABillDetailHeadKeyValueCell11) layout.getTag();
			} else if (viewType == GlobalBillDetailBaseCellType_BodyTable) {
				wrapper = (MatchStatPlayerStatViewWrapper) layout.getTag();
			} else if (viewType == GlobalBillDetailBaseCellType_Enclosure) {
				enclosureCell = (UABillDetailBillEnclosureCell) layout.getTag();
			}
		}

		if (viewType == GlobalBillDetailBaseCellType_Header) {
			// Position 0 is getBillHeadCommon, read here as a UABillItem; it is null when the
			// detail came without one.
			UABillItem headCommon = (UABillItem)getItem(position);
			if (null != headCommon) {
				this.name = headCommon.getBilltypename();
				this.billNo = headCommon.getBillno();
			}
			if(this.headerType == 1){
				oaListCell.setDataWithOAListItem((UAOAListItem)this.headerListItem);
			}else if(this.headerType == 2 || this.headerType == 3){
				meetingsListCell.setDataWithMeetingsListItem((UAMeetingsListItem)this.headerListItem);
			}else if(this.headerType == 4){
				notiCell.setDataWithNotiBoardListItem((UANotiBoardListItem)this.headerListItem);
			}else if (null != headCommon){
				cell.setDataWithBillItem(headCommon);
			}
		} else if (viewType == GlobalBillDetailBaseCellType_HeadKeyValue) {
			headKeyValueCell.setDataWithBillItem((UADetailBillHeadItem) getItem(position));
		} else if (viewType == GlobalBillDetailBaseCellType_BodyTable) {
			// A reused wrapper is refilled with the reshaped table for this position, with an
			// empty string as the first argument.
			wrapper.fillDataToView("", columnRowChanged((List<List<String>>) getItem(position)));
		} else if (viewType == GlobalBillDetailBaseCellType_Enclosure) {
			UADetailBillEnclosureItem encItem = (UADetailBillEnclosureItem)getItem(position);
			// Every enclosure row is marked as not last, whatever its position.
			enclosureCell.setIsLast(false);
			enclosureCell.setDataWithBillEnclosureItem(encItem);
		}

		

		return layout;
	}
	
	// 行列互换，去掉空列和“不上会”的列，再去掉第二行
	private String[][] columnRowChanged(List<List<String>> oldList){
		// oldList must not be empty. s has one row for each of the first three original columns and
		// one column per original row.
		String[][] s = new String[3][oldList.size()];
		Log.e("oldList", new Gson().toJson(oldList));
		// Only the first three entries of each original row are copied, and s[y][x] swaps rows and
		// columns. For example, [["A","B","C","D"],["1","2"]] gives s =
		// [["A","1"],["B","2"],["C",null]].
		for(int x = 0;x < oldList.size();x++){
			for(int y = 0;y < oldList.get(x).size();y++){
				if(y == 0 || y == 1 || y == 2){
					Log.e("oldList++", new Gson().toJson(oldList.get(x).get(y)));
				s[y][x] = oldList.get(x).get(y);
				}
			}
		}
		List<List<String>> textList = new ArrayList<List<String>>();
		// The null slots left by short original rows are dropped, so later values move left; in
		// the example, the row ["C",null] becomes ["C"].
		for(int x = 0;x < s.length;x++){
			List<String> tempList = new ArrayList<String>();
			for(int y = 0;y < s[x].length;y++){
				if(s[x][y] != null){
					tempList.add(s[x][y]);
				}
			}
			textList.add(x, tempList);
		}
		Log.e("listTest", new Gson().toJson(textList));
		List<List<String>> nonEmptyRows = new ArrayList<List<String>>();
		// Rows left empty are dropped, so index 1 below is the second surviving row, not
		// necessarily the original second column.
		for(int x = 0; x < textList.size();x++){
			if(textList.get(x).size() != 0){
				nonEmptyRows.add(textList.get(x));
			}
		}
		Log.e("listTest1", new Gson().toJson(nonEmptyRows));
		List<List<String>> filteredRows = new ArrayList<List<String>>();
		// In the example, row 1 is ["B","2"] and neither value is "不上会", so all rows stay whole.
		for(int x = 0; x < nonEmptyRows.size();x++){
			List<String> temp = new ArrayList<String>();
			for(int y = 0; y < nonEmptyRows.get(x).size(); y++){
					// Row 1, when present, is the filter key: column y is kept in every row only if
					// row 1 holds something other than "不上会" there. Row 1 must therefore be at
					// least as long as every other row.
					if(nonEmptyRows.size() < 2 || !nonEmptyRows.get(1).get(y).equals("不上会")){
						temp.add(nonEmptyRows.get(x).get(y));
					}
			}
			filteredRows.add(temp);
		}
		Log.e("listtest2", new Gson().toJson(filteredRows));
		// The filter row is removed after it has been used, so it is never displayed; a single row
		// is kept as it is.
		if(filteredRows.size()>1){
		filteredRows.remove(1);
		}
		// z is as wide as the longest row, so shorter rows end in nulls.
		int width = 0;
		for (List<String> row : filteredRows) width = Math.max(width, row.size());
		// Finishing the example, removing row 1 leaves [["A","1"],["C"]], and z becomes
		// [["A","1"],["C",null]].
		String[][] z = new String[filteredRows.size()][width];
		for(int p = 0; p < filteredRows.size();p++){
			for(int q = 0; q < filteredRows.get(p).size();q++){
				z[p][q] = filteredRows.get(p).get(q);		
			}
		}
		Log.e("z**", new Gson().toJson(z));
		Log.e("oldList**", new Gson().toJson(s));
		return z;
	}
}
