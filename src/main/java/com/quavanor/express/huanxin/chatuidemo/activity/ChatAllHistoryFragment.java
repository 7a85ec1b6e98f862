package com.quavanor.express.huanxin.chatuidemo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.quavanor.express.R;
import com.quavanor.express.huanxin.chatuidemo.adapter.ConversationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 显示所有聊天记录fragment
 *
 */
public class ChatAllHistoryFragment extends Fragment {


	private InputMethodManager inputMethodManager;
	private ListView listView;
	/**
	 * Mirrors onHiddenChanged so onResume skips a refresh while the fragment is hidden; it starts
	 * false.
	 */
	private boolean hidden;

	/**
	 * The same list instance is handed to the adapter. refresh mutates it in place so the adapter
	 * keeps seeing the current data.
	 */
	private List<EMConversation> conversations;

	ConversationAdapter adapter;
	public RelativeLayout networkErrorLayout;
	 PopupWindow popupWindow;
	 /**
	  * Loaded once in onActivityCreated and not reloaded by refresh.
	  */
	 List<EMGroup> groups;
	public TextView networkErrorText;
	private TextView emptyHistoryText;
	private LinearLayout historyLayout;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A state bundle that was saved during a conflict skips all setup below, so the views,
		// list and adapter fields stay null.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		networkErrorLayout = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
		emptyHistoryText = (TextView) getView().findViewById(R.id.history_tv);
		networkErrorText = (TextView) networkErrorLayout 
				.findViewById(R.id.tv_connect_errormsg);
		historyLayout = (LinearLayout) getView().findViewById(R.id.history_ll);
		// This must come after emptyHistoryText and historyLayout are found, because
		// loadConversations toggles their visibility.
		conversations = loadConversations();
		listView = ((ListView) getView().findViewById(R.id.list));
		adapter = new ConversationAdapter(getActivity(), 1, conversations);
		// 设置adapter
		listView.setAdapter(adapter);
		groups= EMGroupManager.getInstance().getAllGroups();
		// Each of the three listeners is given a reference to this fragment.
		listView.setOnItemClickListener(new HistoryItemClickListener(this));

		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));

		listView.setOnTouchListener(new HistoryTouchListener(this));

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_conversation_history, container, false);
	}
	
	/**
	 * 获取所有会话
	 * 
	 * @return
	 */
	private List<EMConversation> loadConversations() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		// 过滤掉messages size为0的conversation
		List<EMConversation> sortlist = new ArrayList<EMConversation>();
		// Keeps conversations that have at least one message, except the one whose user name is
		// "biaobai001". For example, conversations holding 5, 0 and 2 messages yield a list of
		// two.
		for(EMConversation conversation : conversations.values()){
			if(conversation.getAllMessages().size()!=0&&!"biaobai001".equals(conversation.getUserName())){
				sortlist.add(conversation);
			}

		}
		// Sorts in place with ConversationComparator, which is given this fragment.
		sortConversations(sortlist);
		// sortlist is never null here. An empty result shows the empty-history text and hides the
		// list layout, and a non-empty result does the reverse.
		if(sortlist!=null&&sortlist.size()>0){
			emptyHistoryText.setVisibility(View.GONE);
			historyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyHistoryText.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
		}
		return sortlist;
	}

	/**
	 * 对会话列表排序
	 * 
	 */
	private void sortConversations(List<EMConversation> conversationList) {
		Collections.sort(conversationList, new ConversationComparator(this));
	}

	/**
	 * 隐藏软键盘
	 */
	 void hideSoftInput() {
		// Hides the keyboard only when the window's soft input mode is not already the hidden
		// state and some view has focus, since hideSoftInputFromWindow needs that view's window
		// token.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void refresh() {
		// Clearing and refilling the list, instead of reassigning it, keeps the adapter bound to
		// the same data.
		conversations.clear();
		conversations.addAll(loadConversations());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		if (popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Casting assumes the host is MainActivity, otherwise a ClassCastException is thrown. A
		// set conflict flag suppresses the refresh.
		if (!hidden && !((MainActivity)getActivity()).conflict) {
			refresh();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (((MainActivity)getActivity()).conflict) {
			// onActivityCreated reads this key and skips setup when it is true.
			outState.putBoolean("isConflict", true);
		} 
		super.onSaveInstanceState(outState);
	}
	

}
