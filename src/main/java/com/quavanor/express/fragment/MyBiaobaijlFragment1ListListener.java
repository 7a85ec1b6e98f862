/*
 * Pull-to-refresh and load-more handler for MyBiaobaijlFragment1's list, fetching pages of 10 rows
 * through MyBiaobaijlFragment1.loadListFor.
 */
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
		MyBiaobaijlFragment1.loadListFor(fragment, 1, 10);
	}

	@Override
	public void onLoadMore()
	{//加载更多
		// Load-more does nothing when type is 3. Otherwise, with nowPages 2 and totalPages 4 it
		// requests page 3; once nowPages reaches totalPages it ends the loading state and shows
		// the no-more toast.
		if (fragment.type != 3)
		{
			if (fragment.expressedList != null)
			{
				if (fragment.expressedList.getData().getTotalPages() > fragment.expressedList.getData().getNowPages())
				{
					// Clearing loaded before the request means further pulls send nothing until
					// loaded is set true again.
					if (fragment.loaded){fragment.loaded = false;MyBiaobaijlFragment1.loadListFor(fragment, fragment.expressedList.getData().getNowPages() + 1, 10);}
				}else{
					if (fragment.loaded){fragment.loaded = false;}
					fragment.listView.setOnLoad(false);
					AppUtils.getInstance().showToastResource(fragment.getActivity(), R.string.meiyougengduo);
				}
			}else{ fragment.listView.setOnLoad(false);}
		}
	}
}
