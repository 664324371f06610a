/*
 * Lays out a bill detail as one flat list: a single header row, then one row per bill-head entry,
 * then one per bill-body entry, then one per enclosure, all read from the UADetailItem given at
 * construction. getCount, getItem and getItemViewType share the same offset arithmetic, so a
 * position maps to the same section and index in all three. getView picks a view holder class by
 * that type. The header row's holder class and data source follow the fixed headerType, and
 * binding a bill-list header stores the bill type name and number for body-table cells built
 * afterwards.
 */
package com.norviza.pushchat.bill.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviza.pushchat.adapter.MatchStatPlayerStatViewWrapper;
import com.norviza.pushchat.adapter.UAViewHolderBillListCell;
import com.norviza.pushchat.bill.UAGlobalBillDetailBaseActivity;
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

import java.util.List;

public class UAGlobalBillDetailBaseAdapter extends BaseAdapter {
	
	/**
	 * View type ids must stay between 0 and GlobalBillDetailBaseCellTypeTotal minus one, because
	 * ListView recycles views per type and getViewTypeCount returns the total.
	 */
	private static final int GlobalBillDetailBaseCellType_None = 0;
	private static final int GlobalBillDetailBaseCellType_Header = 1;
	private static final int GlobalBillDetailBaseCellType_HeadKeyValue = 2;
	private static final int GlobalBillDetailBaseCellType_BodyTable = 3;
	private static final int GlobalBillDetailBaseCellType_Enclosure = 4;
	private static final int GlobalBillDetailBaseCellTypeTotal = 5;
	
	private UADetailItem detailItem;
	/**
	 * Fixed for the adapter's life, so every recycled header view carries the same holder class as
	 * its tag.
	 */
	private int headerType;
	/**
	 * Data bound to the header for types 1 to 4; the default bill-list header ignores it and binds
	 * the bill head common item from getItem(0) instead.
	 */
	private Object headerListItem;
	protected LayoutInflater inflater;
	protected UAGlobalBillDetailBaseActivity activity;
	
	public static final String KEY = "key";
	public static final String VALUE = "value";
	/**
	 * Filled only while the default header row binds, and handed to body-table cells when they are
	 * created, so these stay null until that header has been rendered.
	 */
	private String name;
	private String billNo;
	
	public UAGlobalBillDetailBaseAdapter(UAGlobalBillDetailBaseActivity context, UADetailItem item, int headerListType, Object headerObject) {
		super();
		this.detailItem = item;
		this.headerType = headerListType;
		this.headerListItem = headerObject;
		this.inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = context;
	}

	@Override
	public int getCount() {
		// Without a detail item the list is empty; otherwise the header row is counted even when
		// every section list is null.
		if (null == detailItem) {
			return 0;
		}
		
		int headerCellCount = 1;
		int keyValueCount = (null != detailItem.getBillHead()) ? detailItem.getBillHead().size() : 0;
		int bodyCellCount = (null != detailItem.getBillBody()) ? detailItem.getBillBody().size() : 0;
		int enclosureCellCount = (null != detailItem.getBillEnclosure()) ? detailItem.getBillEnclosure().size() : 0;
		
		// Example: 3 head entries, 2 body rows and 1 enclosure give 1 + 3 + 2 + 1 = 7 rows.
		return headerCellCount + keyValueCount + bodyCellCount + enclosureCellCount;
	}
	
	@Override
	public Object getItem(int position) {
		if (null == detailItem) {
			return null;
		}
		
		// Each offset subtracts the header and every earlier section; with 3 head entries and 2
		// body rows, position 5 maps to body index 5 - 1 - 3 = 1 and position 6 to enclosure index
		// 0.
		if (0 == position) {
			return this.detailItem.getBillHeadCommon();
		} else {
			int keyValueListLen = (null != detailItem.getBillHead()) ? detailItem.getBillHead().size() : 0;
			if ((position - 1) < keyValueListLen) {
				return this.detailItem.getBillHead().get(position - 1);
			} else {
				int bterLen = (null != detailItem.getBillBody()) ? detailItem.getBillBody().size() : 0;
				if ((position - 1 - keyValueListLen) < bterLen) {
					return this.detailItem.getBillBody().get(position - 1 - keyValueListLen);
				} else {
					int enclosureLen = (null != detailItem.getBillEnclosure()) ? detailItem.getBillEnclosure().size() : 0;
					if ((position - 1 - keyValueListLen - bterLen) < enclosureLen) {
						return this.detailItem.getBillEnclosure().get(position - 1 - keyValueListLen - bterLen);
					} else {
						// Reached only for positions at or past getCount.
						return null;
					}
				}
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (null == detailItem) {
			return GlobalBillDetailBaseCellType_None;
		}
		
		// Mirrors getItem's offsets; any change to the section order must be made in both methods,
		// or rows get bound with the wrong item class.
		if (0 == position) {
			return GlobalBillDetailBaseCellType_Header;
		} else {
			int keyValueListLen = (null != detailItem.getBillHead()) ? detailItem.getBillHead().size() : 0;
			if ((position - 1) < keyValueListLen) {
				return GlobalBillDetailBaseCellType_HeadKeyValue;
			} else {
				int bterLen = (null != detailItem.getBillBody()) ? detailItem.getBillBody().size() : 0;
				if ((position - 1 - keyValueListLen) < bterLen) {
					return GlobalBillDetailBaseCellType_BodyTable;
				} else {
					int enclosureLen = (null != detailItem.getBillEnclosure()) ? detailItem.getBillEnclosure().size() : 0;
					if ((position - 1 - keyValueListLen - bterLen) < enclosureLen) {
						return GlobalBillDetailBaseCellType_Enclosure;
					} else {
						return GlobalBillDetailBaseCellType_None;
					}
				}
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Type None is counted too, so every value getItemViewType returns stays below this total.
		return GlobalBillDetailBaseCellTypeTotal;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decides which holder is created or read back from the recycled view's tag and
		// which bind step runs below; at most one holder variable becomes non-null.
		int cellType = getItemViewType(position);
		
		UAOAListCell oaCell = null;
		UAMeetingsListCell meetingCell = null;
		UAViewHolderBillListCell billListCell = null;
		UANotiBoardListCell notiBoardcell = null;
		UABillDetailHeadKeyValueCell keyvalueCell = null;
		MatchStatPlayerStatViewWrapper statCell = null;
		UABillDetailBillEnclosureCell enclosureCell = null;
		
		View rowView = convertView;
		
		// header types: 1 = OA, 2 and 3 = meetings, 4 = notice board, others = bill list
		if (convertView == null) {
			if (GlobalBillDetailBaseCellType_Header == cellType) {
				switch (headerType) {
				case 1:
					oaCell = new UAOAListCell(activity);
					rowView = oaCell.loadUI();
					rowView.setTag(oaCell);
					break;
				case 2:
				case 3:
					meetingCell = new UAMeetingsListCell(activity);
					rowView = meetingCell.loadUI();
					rowView.setTag(meetingCell);
					break;
				case 4:
					notiBoardcell = new UANotiBoardListCell(activity);
					rowView = notiBoardcell.loadUI();
					rowView.setTag(notiBoardcell);
					break;
				default:
					billListCell = new UAViewHolderBillListCell(activity);
					rowView = billListCell.loadUI();
					rowView.setTag(billListCell);
					break;
				}
			} else if (GlobalBillDetailBaseCellType_HeadKeyValue == cellType) {
				keyvalueCell = new UABillDetailHeadKeyValueCell();
				rowView = keyvalueCell.loadUI(inflater);
				rowView.setTag(keyvalueCell);
			} else if (GlobalBillDetailBaseCellType_BodyTable == cellType) {
				// The wrapper is built once with the transposed row, the whole body list and the
				// stored name and bill number; later reuse only refills values through
				// fillDataToView.
				statCell = new MatchStatPlayerStatViewWrapper(activity, columnRowChanged((List<List<String>>) getItem(position)),
						1, name, billNo, detailItem.getBillBody());
				rowView = statCell.inflateConvertView(parent);
				rowView.setTag(statCell);
			} else if (GlobalBillDetailBaseCellType_Enclosure == cellType) {
				enclosureCell = new UABillDetailBillEnclosureCell();
				rowView = enclosureCell.loadUI(inflater, activity);
				rowView.setTag(enclosureCell);
			}
		} else {
			GLog.d("baseAdapter", "Adapter_:" + (convertView == null));
			// Recycled views come back for the same view type, so these tag casts match the
			// classes set when each view was created.
			if (GlobalBillDetailBaseCellType_Header == cellType) {
				switch (headerType) {
				case 1:
					oaCell = (UAOAListCell)convertView.getTag();
					break;
				case 2:
				case 3:
					meetingCell = (UAMeetingsListCell)convertView.getTag();
					break;
				case 4:
					notiBoardcell = (UANotiBoardListCell)convertView.getTag();
					break;
				default:
					billListCell = (UAViewHolderBillListCell)convertView.getTag();
					break;
				}
			} else if (GlobalBillDetailBaseCellType_HeadKeyValue == cellType) {
				keyvalueCell = (UABillDetailHeadKeyValueCell)convertView.getTag();
			} else if (GlobalBillDetailBaseCellType_BodyTable == cellType) {
				statCell = (MatchStatPlayerStatViewWrapper)convertView.getTag();
			} else if (GlobalBillDetailBaseCellType_Enclosure == cellType) {
				enclosureCell = (UABillDetailBillEnclosureCell)convertView.getTag();
			}
		}
		
		if (GlobalBillDetailBaseCellType_Header == cellType) {
			switch (headerType) {
			case 1:
				oaCell.setDataWithOAListItem((UAOAListItem)headerListItem);
				break;
			case 2:
			case 3:
				meetingCell.setDataWithMeetingsListItem((UAMeetingsListItem)headerListItem);
				break;
			case 4:
				notiBoardcell.setDataWithNotiBoardListItem((UANotiBoardListItem)headerListItem);
				break;
			default:
				// Position 0 returns the bill head common object, which this header treats as a
				// UABillItem; a null item leaves the cell and the stored name and number
				// untouched.
				UABillItem billItem = (UABillItem)getItem(position);
				if (null != billItem) {
					billListCell.setDataWithBillItem(billItem);
					name = billItem.getBilltypename();
					billNo = billItem.getBillno();
				}
				break;
			}
		} else if (GlobalBillDetailBaseCellType_HeadKeyValue == cellType) {
			keyvalueCell.setDataWithBillItem((UADetailBillHeadItem)getItem(position));
		} else if (GlobalBillDetailBaseCellType_BodyTable == cellType) {
			// Rows of the body entry are transposed to columns before display, matching the layout
			// handed to the wrapper at creation.
			statCell.fillDataToView("", (String[][]) columnRowChanged( (List<List<String>>)getItem(position)));
		} else if (GlobalBillDetailBaseCellType_Enclosure == cellType) {
			UADetailBillEnclosureItem modelItem = (UADetailBillEnclosureItem)getItem(position);
			// Every enclosure row is marked as not last, including the final one.
			enclosureCell.setIsLast(false);
			enclosureCell.setDataWithBillEnclosureItem(modelItem);
		}
		
		return rowView;
	}
	
	
	/**
	 * Transposes rows into columns: [[a,b,c],[d,e,f]] becomes [[a,d],[b,e],[c,f]]. The column
	 * count comes from the longest inner list, so a shorter row leaves nulls.
	 */
	private String[][] columnRowChanged(List<List<String>> list) {
		// Example: [[a,b],[c]] becomes [[a,c],[b,null]]; an empty list yields a 0 by 0 array.
		int columns = 0;
		for (List<String> row : list) columns = Math.max(columns, row.size());
		String[][] prim = new String[columns][list.size()];//   size() 取得列表大小
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).size(); j++) {
				prim[j][i] = list.get(i).get(j);
			}
		}

		return prim;
	}
	
	

}
