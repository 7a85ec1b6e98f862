package com.quavanor.express.fragment;

import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.view.XListView;

class MyBiaobaijlFragment1ListListener implements XListView.IXListViewListener
{
	final MyBiaobaijlFragment1 fragment;
	MyBiaobaijlFragment1ListListener(MyBiaobaijlFragment1 fg){
		fragment = fg;
	}
	@Override
	public void onRefresh()
	{//刷新
		fragment.loadTickets( 1, 10);
	}

	@Override
	public void onLoadMore()
	{//加载更多
		if (fragment.listType != 3)
		{
			if (fragment.expressedList != null)
			{
				if (fragment.expressedList.getData().getTotalPages() > fragment.expressedList.getData().getNowPages())
				{
					if (fragment.loaded){fragment.loaded = false;fragment.loadTickets(fragment.expressedList.getData().getNowPages() + 1, 10);}
				}else{
					if (fragment.loaded){fragment.loaded = false;}
					fragment.listView.setOnLoad(false);
					AppUtils.getInstance().showToastResource(fragment.getActivity(), R.string.meiyougengduo);
				}
			}else{ fragment.listView.setOnLoad(false);}
		}
	}
}
