/*
 * Lists system messages with time and text, and in mode 1 adds a checkbox to each row for
 * multi-selection. The selection is a list of row positions: toggleSelection edits it and
 * isSelected scans it, and SystemMessageCheckListener links each checkbox to toggleSelection.
 * Passing mode 0 to setSelectionMode or setMessagesAndMode drops the selection. Those two setters
 * and setMessages redraw the list.
 */
package com.quavanor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavanor.bean.System_msseg_Bean;
import com.quavanor.express.App;
import com.quavanor.express.R;
import com.quavanor.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter
{
	
	public SystemMessageAdapter()
	{
	
	}
	
	private Context context;
	/**
	 * Holds row positions, not message objects. It is null until the first toggle or a mode-0
	 * reset, and getSelectedPositions returns this same list.
	 */
	private List<Integer> selectedPositions;
	private List<System_msseg_Bean.Data.Info> messages;
	
	public List<Integer> getSelectedPositions()
	{
		return this.selectedPositions;
	}
	
	/**
	 * A value of 1 shows checkboxes; every other value hides them.
	 */
	private int mode = 0;
	
	public void setSelectionMode(int mode)
	{
		this.mode = mode;
		if (mode == 0)
		{
			this.selectedPositions = new ArrayList<>();
		}
		super.notifyDataSetChanged();
	}
	
	public void setMessages(List<System_msseg_Bean.Data.Info> messages)
	{
		this.messages = messages;
		super.notifyDataSetChanged();
	}
	
	public void setMessagesAndMode(List<System_msseg_Bean.Data.Info> messages, int mode)
	{
		this.messages = messages;
		this.mode = mode;
		if (mode == 0)
		{
			this.selectedPositions = new ArrayList<>();
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * Unlike the other setters, this neither clears the selection nor redraws, so the change shows
	 * only on the next bind.
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
	}
	
	/**
	 * Example: with [3, 5] selected, toggling 5 finds it at slot 1 and removes that slot, giving
	 * [3]; toggling 7 then gives [3, 7].
	 */
	public void toggleSelection(int index)
	{
		int position = -1;
		if (this.selectedPositions == null)
		{
			this.selectedPositions = new ArrayList<>();
		}
		if (this.selectedPositions.size() > 0)
		{
			for (int i = 0; i < this.selectedPositions.size(); i++)
			{
				if (index == ((Integer) this.selectedPositions.get(i)).intValue())
				{
					position = i;
					break;
				}
			}
		}
		if (position > -1)
		{
			// The int argument makes this remove by slot, which is why the loop finds the slot
			// first instead of passing index.
			this.selectedPositions.remove(position);
		}
		else
		{
			this.selectedPositions.add(Integer.valueOf(index));
		}
		super.notifyDataSetChanged();
	}
	
	public boolean isSelected(int index)
	{
		if (this.selectedPositions == null || this.selectedPositions.size() <= 0)
		{
			return false;
		}
		for (int i = 0; i < this.selectedPositions.size(); i++)
		{
			if (index == ((Integer) this.selectedPositions.get(i)).intValue())
			{
				return true;
			}
		}
		return false;
	}
	
	public SystemMessageAdapter(Context context, List<System_msseg_Bean.Data.Info> messages, int mode)
	{
		
		this.context = context;
		this.messages = messages;
		this.mode = mode;
	}
	
	@Override
	public int getCount()
	{
		return this.messages.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return this.messages.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SystemMessageViewHolder holder;
		if (convertView == null)
		{
			holder = new SystemMessageViewHolder();
			convertView = View.inflate(this.context, R.layout.system_message_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.system_time);
			holder.text = (TextView) convertView.findViewById(R.id.system_text);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.system_list_item_ck);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.system_llbg);
			
			ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
			params.width = (int) App.screenWidth - AppUtils.dpToPx(context, 20.0F);
			
			holder.layout.setLayoutParams(params);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (SystemMessageViewHolder) convertView.getTag();
		}
		holder.time.setText(((System_msseg_Bean.Data.Info) this.messages.get(position)).getAdd_time());
		holder.text.setText(((System_msseg_Bean.Data.Info) this.messages.get(position)).getContent());
		LinearLayout.LayoutParams layParams;
		if (1 == this.mode)
		{
			// -2 is WRAP_CONTENT for both width and height.
			layParams = new LinearLayout.LayoutParams(-2, -2);
			// The checkbox's left margin is the height of the decoded express_ck_p bitmap plus 10
			// px, and the bitmap is decoded again on every bind in mode 1.
			layParams.setMargins(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.express_ck_p).getHeight() + 10, 0, 0, 0);
			holder.checkBox.setLayoutParams(layParams);
			holder.checkBox.setVisibility(0);
			holder.checkBox.setChecked(isSelected(position));
			// Each bind makes a listener that carries this row's position into toggleSelection,
			// which redraws the list.
			holder.checkBox.setOnClickListener(new SystemMessageCheckListener(this, position));
		}
		else
		{
			layParams = new LinearLayout.LayoutParams(-2, -2);
			layParams.setMargins(0, 0, 0, 0);
			holder.checkBox.setLayoutParams(layParams);
			// Margins are reset so that a recycled row last bound in mode 1 does not keep the
			// checkbox offset.
			holder.checkBox.setVisibility(8);
		}
		return convertView;
	}
	
	static class SystemMessageViewHolder
	{
		CheckBox checkBox;
		TextView text;
		TextView time;
		LinearLayout layout;
	}
	
}
