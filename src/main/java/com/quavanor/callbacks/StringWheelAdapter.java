/*
 * Serves a fixed String array to a wheel picker through ItemSource, returning null from getText
 * for an index outside the array and always reporting kind 5.
 */
package com.quavanor.callbacks;

import com.quavanor.adapter.ItemSource;

//选择器的数据适配器
public class StringWheelAdapter implements ItemSource {

    private String[] items;
    
    public StringWheelAdapter(String[] items) {
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items.length;
    }
    
    @Override
    public String getText(int index) {
        if (index >= 0 && index < getCount()) {
            return items[index];
        }
        return null;
    }

	@Override
	public int getKind() {
		return 5;
	}

	public String[] getItems() {
		return items;
	}
}
