/*
 * Feeds a list with one bill's detail as a single flat sequence: position 0 is the head common
 * item, followed by head rows, then body rows, then enclosures. getCount, getItem and
 * getItemViewType each recompute those boundaries from the current list sizes. getView builds or
 * reuses a holder per type, kept in the view tag, and binds it with the item from getItem. Each
 * body row is a list of string lists that columnRowChanged or meetingColumnRowChanged reshapes
 * into a String[][], chosen by the bill type name. The name and billNo fields are shared state
 * that binding fills in and that holder creation and body binding read.
 */
package com.norviza.pushchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.bill.view.UABillDetailBillEnclosureCell;
import com.norviza.pushchat.bill.view.UABillDetailHeadKeyValueCell;
import com.norviza.pushchat.model.item.UABillItem;
import com.norviza.pushchat.model.item.UADetailBillEnclosureItem;
import com.norviza.pushchat.model.item.UADetailBillHeadItem;
import com.norviza.pushchat.model.item.UADetailItem;
import com.norviza.pushchat.utils.GLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UADetailBillAdapter extends BaseAdapter
{
	/**
	 * These are the view type ids given to the list, so they must stay in
	 * 0..DetailBillCellTypeTotal-1 to match getViewTypeCount.
	 */
	private static final int DetailBillCellType_None = 0;
	private static final int DetailBillCellType_Header = 1;
	private static final int DetailBillCellType_HeadKeyValue = 2;
	private static final int DetailBillCellType_BodyTable = 3;
	private static final int DetailBillCellType_Enclosure = 4;
	private static final int DetailBillCellTypeTotal = 5;

	protected LayoutInflater inflater;

	private UADetailItem detailItem;

	/**
	 * name is set when row 0 binds, or by the first body row that binds; billNo is set only when
	 * row 0 binds.
	 */
	private String name;
	private String billNo;

	public static final String KEY = "key";
	public static final String VALUE = "value";
	
	protected Activity activity;

	public UADetailBillAdapter(Activity activity, UADetailItem item)
	{
		this.detailItem = item;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		if (this.detailItem == null)
		{
			return 0;
		}

		// 表头公共信息固定占一行
		int headCommonNum = 1;
		int headNum = (this.detailItem.getBillHead() != null ? this.detailItem.getBillHead().size() : 0);
		int bodyNum = (this.detailItem.getBillBody() != null ? this.detailItem.getBillBody().size() : 0);
		// getBillHeadCommon must not be null. For the two bill type names tested here, enclosures
		// are not counted. Example: 3 head, 2 body and 4 enclosures gives 1+3+2+4 = 10 rows, or 6
		// rows for those two types.
		int enclosureNum = (this.detailItem.getBillHeadCommon().getBilltypename().equals("会议通知")
				|| this.detailItem.getBillHeadCommon().getBilltypename().equals("股东会征求意见表") ? 0
				: this.detailItem.getBillEnclosure() != null ? this.detailItem.getBillEnclosure().size() : 0);

		return headCommonNum + headNum + bodyNum + enclosureNum;
	}

	@Override
	public Object getItem(int position)
	{
		if (this.detailItem == null)
		{
			return null;
		}

		//common
		if (position == 0)
		{
			return this.detailItem.getBillHeadCommon();
		}

		int headNum = (this.detailItem.getBillHead() != null ? this.detailItem.getBillHead().size() : 0);

		// Example with 3 head and 2 body items: positions 1-3 map to head 0-2, positions 4-5 map
		// to body 0-1, and position 6 onward maps to enclosures.
		if (position - 1 < headNum)
		{
			return this.detailItem.getBillHead().get(position - 1);
		}

		int bodyNum = (this.detailItem.getBillBody() != null ? this.detailItem.getBillBody().size() : 0);

		if (position - 1 - headNum < bodyNum)
		{
			return this.detailItem.getBillBody().get(position - 1 - headNum);
		}

		int enclosureNum = (this.detailItem.getBillEnclosure() != null ? this.detailItem.getBillEnclosure().size() : 0);

		if (position - 1 - headNum - bodyNum < enclosureNum)
		{
			return this.detailItem.getBillEnclosure().get(position - 1 - headNum - bodyNum);
		}

		// A position past the enclosures has no item.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		return DetailBillCellTypeTotal;
	}

	@Override
	public int getItemViewType(int position)
	{
		if (this.detailItem == null)
		{
			// With no detail item, every position gets the plain None type.
			return DetailBillCellType_None;
		}

		if (position == 0)
		{
			return DetailBillCellType_Header;
		}

		int headNum = (this.detailItem.getBillHead() != null ? this.detailItem.getBillHead().size() : 0);

		if (position - 1 < headNum)
		{
			return DetailBillCellType_HeadKeyValue;
		}

		int bodyNum = (this.detailItem.getBillBody() != null ? this.detailItem.getBillBody().size() : 0);

		if (position - 1 - headNum < bodyNum)
		{
			return DetailBillCellType_BodyTable;
		}

		int enclosureNum = (this.detailItem.getBillEnclosure() != null ? this.detailItem.getBillEnclosure().size() : 0);

		if (position - 1 - headNum - bodyNum < enclosureNum)
		{
			return DetailBillCellType_Enclosure;
		}

		return DetailBillCellType_None;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int type = this.getItemViewType(position);

		if (type == DetailBillCellType_BodyTable && this.name == null)
		{
			this.name = this.detailItem.getBillHeadCommon().getBilltypename();
		}

		UAViewHolderBillListCell holderBillListCell = null;
		UABillDetailHeadKeyValueCell holderHeadKeyValueCell = null;
		MatchStatPlayerStatViewWrapper holderTableCell = null;
		UABillDetailBillEnclosureCell holderEnclosurecell = null;

		View view = convertView;

		// A null convertView means a fresh row, so the holder for this type is built and stored in
		// the view tag for reuse.
		if (view == null)
		{
			if (type == DetailBillCellType_Header)
			{
				holderBillListCell = new UAViewHolderBillListCell(this.activity);
				view = holderBillListCell.loadUI();
				view.setTag(holderBillListCell);
			}
			else if (type == DetailBillCellType_HeadKeyValue)
			{
				// billNo is captured at construction, so a holder built before row 0 has bound
				// receives null.
				holderHeadKeyValueCell = new UABillDetailHeadKeyValueCell(this.activity, this.billNo);
				view = holderHeadKeyValueCell.loadUI(this.inflater);
				view.setTag(holderHeadKeyValueCell);
			}
			else if (type == DetailBillCellType_BodyTable)
			{
				// For the two special bill type names, body rows go through
				// meetingColumnRowChanged and the wrapper also receives the enclosure list.
				if (this.detailItem.getBillHeadCommon().getBilltypename().equals("会议通知")
						|| this.detailItem.getBillHeadCommon().getBilltypename().equals("股东会征求意见表"))
				{
					holderTableCell = new MatchStatPlayerStatViewWrapper(this.activity,
							this.meetingColumnRowChanged((List<List<String>>) this.getItem(position)), 1, this.name,
							this.billNo, this.detailItem.getBillBody(), this.detailItem.getBillEnclosure());
				}
				else
				{
					holderTableCell = new MatchStatPlayerStatViewWrapper(this.activity,
							this.columnRowChanged((List<List<String>>) this.getItem(position)), 1, this.name, this.billNo,this.detailItem.getBillBody());
				}
				view = holderTableCell.inflateConvertView(parent);

				view.setTag(holderTableCell);
			}
			else if (type == DetailBillCellType_Enclosure)
			{
				holderEnclosurecell = new UABillDetailBillEnclosureCell();
				view = holderEnclosurecell.loadUI(this.inflater,this.activity);
				view.setTag(holderEnclosurecell);
			}
		}
		else
		{
			// The list hands back only views of the same type, so each tag cast below matches the
			// view built for that type.
			GLog.d("baseAdapter", "Adapter_:"+(null==convertView));

			if (type == DetailBillCellType_Header)
			{
				holderBillListCell = (UAViewHolderBillListCell) view.getTag();
			}
			else if (type == DetailBillCellType_HeadKeyValue)
			{
				holderHeadKeyValueCell = (UABillDetailHeadKeyValueCell) view.getTag();
			}
			else if (type == DetailBillCellType_BodyTable)
			{
				holderTableCell = (MatchStatPlayerStatViewWrapper) view.getTag();
			}
			else if (type == DetailBillCellType_Enclosure)
			{
				holderEnclosurecell = (UABillDetailBillEnclosureCell) view.getTag();
			}
		}

		if (type == DetailBillCellType_Header)
		{
			UABillItem item = (UABillItem) this.getItem(position);
			holderBillListCell.setDataWithBillItem(item);
			// name and billNo are set here. A body row bound before row 0 takes name from the
			// head common item at the top of getView.
			this.name = ((UABillItem) this.getItem(position)).getBilltypename();
			this.billNo = ((UABillItem) this.getItem(position)).getBillno();
		}
		else if (type == DetailBillCellType_HeadKeyValue)
		{
			holderHeadKeyValueCell.setDataWithBillItem((UADetailBillHeadItem) this.getItem(position));
		}
		else if (type == DetailBillCellType_BodyTable)
		{
			if (this.name.equals("会议通知") || this.name.equals("股东会征求意见表"))
			{
				holderTableCell.fillDataToView("",meetingColumnRowChanged((List<List<String>>) this.getItem(position)));
			}
			else
			{
				holderTableCell.fillDataToView("",columnRowChanged((List<List<String>>) this.getItem(position)));
			}
		}
		else if (type == DetailBillCellType_Enclosure)
		{
			UADetailBillEnclosureItem item = (UADetailBillEnclosureItem) this.getItem(position);
			
			// Every enclosure row is bound with setIsLast(false), including the final one.
			holderEnclosurecell.setIsLast(false);
			holderEnclosurecell.setDataWithBillEnclosureItem(item);
		}
		
		return view;
	}


	/**
	 * Transposes the rows into columns, and the first inner list sets the column count, so there
	 * must be at least one inner list and none longer than the first. Example: [[a,b],[c,d],[e,f]]
	 * becomes [[a,c,e],[b,d,f]].
	 */
	private String[][] columnRowChanged(List<List<String>> oldList)
	{
		String[][] oldData = new String[oldList.get(0).size()][oldList.size()];

		// 行列转置
		for (int t = 0; t < oldList.size(); t++)
		{
			for (int x = 0; x < oldList.get(t).size(); x++)
			{
				oldData[x][t] = oldList.get(t).get(x);
			}
		}

		return oldData;
	}

	/**
	 * For the first special type name with UAApplication.isHuiYiTZ equal to 1, it keeps three
	 * inner entries, drops columns marked in row 1, then removes row 1. Every other call
	 * transposes, drops nulls and empty rows, and removes the last row.
	 */
	private String[][] meetingColumnRowChanged(List<List<String>> oldList)
	{
		String[][] oldData = new String[oldList.get(0).size()][oldList.size()], table;
		if (name.equals("会议通知") && UAApplication.isHuiYiTZ == 1)
		{
			Log.e("oldList", new Gson().toJson(oldList));

			// 只保留前三列
			for (int t = 0; t < oldList.size(); t++)
			{
				for (int x = 0; x < oldList.get(t).size(); x++)
				{
					// Only inner indexes 0-2 are copied. Example: inner lists of 5 values leave
					// transposed rows 3 and 4 all null, so the next two steps drop them.
					if (x == 0 || x == 1 || x == 2)
					{
						Log.e("oldList++", new Gson().toJson(oldList.get(t).get(x)));
						oldData[x][t] = oldList.get(t).get(x);
					}
				}
			}

			List<List<String>> list = new ArrayList<>();
			// 去掉null
			for (int i = 0; i < oldData.length; i++)
			{
				List<String> temp = new ArrayList<>();
				for (int j = 0; j < oldData[i].length; j++)
				{
					if (oldData[i][j] != null)
					{
						// Values are appended in order, skipping nulls.
						temp.add(oldData[i][j]);
					}
				}
				list.add(i, temp);
			}
			Log.e("listTest", new Gson().toJson(list));

			List<List<String>> nonEmptyRows = new ArrayList<>();
			// 去掉list的全空列
			for (int i = 0; i < list.size(); i++)
			{
				if (list.get(i).size() == 0)
				{
				}
				else
				{
					nonEmptyRows.add(list.get(i));
				}
			}
			Log.e("listTest1", new Gson().toJson(nonEmptyRows));

			List<List<String>> tableRows = new ArrayList<>();

									// 去掉不上会的记录
									for (int i = 0; i < nonEmptyRows.size(); i++)
									{
										List<String> temp = new ArrayList<>();
										for (int j = 0; j < nonEmptyRows.get(i).size(); j++)
										{
											// Column j is kept in every row only when row 1 at j
											// does not equal the marker string. Row 1 must exist
											// and be at least as long as row i.
											if (nonEmptyRows.get(1).get(j).equals("不上会"))
											{
											}
											else
											{
												temp.add(nonEmptyRows.get(i).get(j));
											}
										}
										tableRows.add(temp);
									}
									Log.e("listtest2", new Gson().toJson(tableRows));

			// Row 1, whose values drove the column filter above, is then removed.
			if(tableRows.size() >= 1)
				tableRows.remove(1);

			// Row 0 sets the width, so any shorter row leaves null cells at its end.
			table = new String[tableRows.size()][tableRows.get(0).size()];
			// 转为String数组
			for (int i = 0; i < tableRows.size(); i++)
			{
				for (int j = 0; j < tableRows.get(i).size(); j++)
				{
					table[i][j] = tableRows.get(i).get(j);
				}
			}
			Log.e("z**", new Gson().toJson(table));
			Log.e("oldList**", new Gson().toJson(oldData));

			return table;
		}
		Log.e("oldList", new Gson().toJson(oldList));

		// Plain transpose, the same as columnRowChanged.
		for (int t = 0; t < oldList.size(); t++)
		{
			for (int x = 0; x < oldList.get(t).size(); x++)
			{
				oldData[x][t] = oldList.get(t).get(x);
			}
		}

		List<List<String>> list = new ArrayList<>();
		// 去掉null
		for (int i = 0; i < oldData.length; i++)
		{
			List<String> temp = new ArrayList<>();
			for (int j = 0; j < oldData[i].length; j++)
			{
				if (oldData[i][j] != null)
				{
					temp.add(oldData[i][j]);
				}
			}
			list.add(i, temp);
		}

		List<List<String>> nonEmptyRows = new ArrayList<>();
		// 去掉list的全空列
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).size() == 0)
			{
			}
			else
			{
				nonEmptyRows.add(list.get(i));
			}
		}

		List<List<String>> tableRows = new ArrayList<>();
		for (int i = 0; i < nonEmptyRows.size(); i++)
		{
			List<String> temp = new ArrayList<>();
			for (int j = 0; j < nonEmptyRows.get(i).size(); j++)
			{
				temp.add(nonEmptyRows.get(i).get(j));
			}
			tableRows.add(temp);
		}

		// 去掉bodyTable最后一列
		if(tableRows.size() >= 1)
			tableRows.remove(tableRows.size() - 1);
		
		// An empty tableRows gives a 0-by-0 array instead of failing on get(0).
		table = new String[tableRows.size()][tableRows.isEmpty() ? 0 : tableRows.get(0).size()];
		// 转为String数组
		for (int i = 0; i < tableRows.size(); i++)
		{
			for (int j = 0; j < tableRows.get(i).size(); j++)
			{
				table[i][j] = tableRows.get(i).get(j);
			}
		}
		return table;

	}
}
