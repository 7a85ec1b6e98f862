/*
 * Lists Users as friend rows whose buttons depend on a mode fixed at construction. Mode 2 shows
 * one send button that opens a confirmation dialog. Mode 3 shows two buttons that post an agree or
 * decline decision, and any other mode shows no buttons. A first entry whose id is "-1" is drawn
 * as a header row with the pending request count instead. Clicks go through FriendActionListener
 * to SendCardConfirmListener, DialogCancelListener or a FriendAgreeCallback, which edits users and
 * refreshes this adapter.
 */
package com.quavanor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavanor.bean.Users;
import com.quavanor.express.App;
import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.ImageOptions;
import com.quavanor.view.CircleImageView;

import java.util.List;

public class FriendAdapter extends BaseAdapter
{

	public FriendAdapter()
	{
	
	}
	/**
	 * Bound to one row: position indexes users, mode picks the action, and agree chooses op 2 or
	 * op 3 in mode 3.
	 */
	public class FriendActionListener implements View.OnClickListener
	{
		int position;
		private int mode;
		boolean agree;
		// outer adapter, read by FriendAgreeCallback
		final FriendAdapter adapter = FriendAdapter.this;
		public FriendActionListener(int mode, int position)
		{
			this.position = position;
			this.mode = mode;
			
		}
		public FriendActionListener(int mode, int position, boolean agree)
		{
			this.position = position;
			this.mode = mode;
			this.agree = agree;
			
		}
		@Override
		public void onClick(View v)
		{
			if (this.mode == 2)
			{// 发送矢信
				showSendCardDialog(context, this.position);
			}
			else if (this.mode == 3)
			{// 好友请求
				// Sends the current user, a device token and the target user's id;
				// FriendAgreeCallback handles the reply and reads this listener's position and
				// agree flag.
				com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
				params.a("from", App.currentUser.getId());
				params.a("token", AppUtils.getInstance().getDeviceIdentifier(context));
				params.a("to", users.get(this.position).getId());
				if (this.agree)
				{
					params.a("op", "2");// 加为好友
				}
				else
				{
					params.a("op", "3");// 忽略
				}
				
				HttpRequestHelper.post(params, "http://api.app.example/index.php?c=friend&m=agree", new FriendAgreeCallback(this, true, context));
			}
			
		}
	}
	
	Context context;
	
	List<Users> users;
	public void showSendCardDialog(final Context context, final int position)
	{
		try
		{
			// The neutral button runs SendCardConfirmListener, which returns the chosen user to
			// the calling Activity; the positive button runs DialogCancelListener.
			AlertDialog.Builder aLertDialog = new AlertDialog.Builder(context);
			aLertDialog.setTitle("提示");
			aLertDialog.setNeutralButton("确定", new SendCardConfirmListener(this, aLertDialog, position, context))
					.setPositiveButton("取消", new DialogCancelListener(this, aLertDialog));
			aLertDialog.setMessage("送卡给：" + users.get(position).getNickname());
			aLertDialog.show();
		}
		catch (Exception e)
		{
			// Any failure while building or showing the dialog, such as a position outside users,
			// is only printed, so no dialog appears.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * mode is set only here, so an adapter keeps one button layout for its whole life.
	 */
	public FriendAdapter(Context context, List<Users> users, int mode)
	{
		
		this.context = context;
		this.users = users;
		this.mode = mode;
	}
	
	public void setUsers(List<Users> users)
	{
		this.users = users;
		this.notifyDataSetChanged();
	}
	private int mode;
	
	@Override
	public int getCount()
	{
		return this.users.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return this.users.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new holder is made on every call and never stored as a tag, and a new row is inflated
		// each time, so convertView is not reused.
		FriendViewHolder holder = new FriendViewHolder();
		View contentView;
		// The header needs both position 0 and id "-1"; a "-1" id at any other position renders as
		// a normal row.
		if ((position == 0) && ("-1".equals(this.users.get(position).getId())))
		{
			contentView = View.inflate(this.context, R.layout.friends_new_itme, null);
			holder.primaryButton = ((TextView) contentView.findViewById(R.id.friends_new_tv));
			// The null checks short-circuit before parseInt, so a missing configuration or count
			// hides the badge, and a count of 0 or below hides it too. setVisibility 0 is VISIBLE
			// and 8 is GONE.
			if (((App.configuration != null) && (App.configuration.getFriendRequestCount() != null)) && (Integer.parseInt(App.configuration.getFriendRequestCount()) > 0))
			{
				
				holder.primaryButton.setText(App.configuration.getFriendRequestCount());
				holder.primaryButton.setVisibility(0);
			}
			else
			{
				holder.primaryButton.setVisibility(8);
			}
		}
		else
		{
			contentView = View.inflate(this.context, R.layout.haoyou_list_item, null);
			holder.primaryButton = ((TextView) contentView.findViewById(R.id.haoyou_list_item_img1));
			holder.secondaryButton = ((TextView) contentView.findViewById(R.id.haoyou_list_item_img2));
			holder.avatar = ((CircleImageView) contentView.findViewById(R.id.haoyou_list_item_touxiang));
			holder.nameView = ((TextView) contentView.findViewById(R.id.haoyou_list_item_name));
			if (this.mode == 2)
			{
				holder.secondaryButton.setVisibility(8);
				holder.primaryButton.setText(R.string.button_send);
				holder.primaryButton.setVisibility(0);
				holder.primaryButton.setOnClickListener(new FriendActionListener(this.mode, position));
				
			}
			else if (this.mode == 3)
			{// 新的朋友
				holder.primaryButton.setText(R.string.jieshou);
				holder.secondaryButton.setText(R.string.hulue);
				holder.primaryButton.setVisibility(0);
				holder.secondaryButton.setVisibility(0);
				holder.primaryButton.setOnClickListener(new FriendActionListener(this.mode, position, true));
				holder.secondaryButton.setOnClickListener(new FriendActionListener(this.mode, position, false));
			}
			else
			{
				holder.primaryButton.setVisibility(8);
				holder.secondaryButton.setVisibility(8);
			}
			holder.nameView.setText(this.users.get(position).getNickname());
			ImageOptions.createAvatarOptions(this.context,	R.drawable.default_avatar, R.drawable.default_avatar).display(holder.avatar, this.users.get(position).getHeadimgurl());
		}
		
		return contentView;// 加载布局view
	}
	
	class FriendViewHolder
	{
		TextView nameView;// 昵称
		TextView primaryButton;
		TextView secondaryButton;
		CircleImageView avatar;//头像
	}
}
