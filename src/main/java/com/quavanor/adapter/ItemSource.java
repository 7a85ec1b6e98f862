package com.quavanor.adapter;

/**
 * Supplies text per position, a display kind and an item count to a list.
 */
public interface ItemSource {

	/**
	 * 返回某一项的文字数据
	 * 
	 * @param position
	 *            某一项的位置
	 */
	public String getText(int position);

	/**
	 * 显示种类
	 */
	public int getKind();

	/**
	 * Number of items that getText can be asked for.
	 */
	public int getCount();
}
