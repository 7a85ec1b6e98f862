/*
 * Captures the Goods_Info_Bean type for Gson; ProductsInfoRunnable uses it when parsing the goods
 * info reply.
 */
package com.quavanor.express;

import com.google.gson.reflect.TypeToken;
import com.quavanor.bean.Goods_Info_Bean;

class GoodsInfoTypeToken extends TypeToken<Goods_Info_Bean> {
	final ProductsInfoRunnable owner;

	GoodsInfoTypeToken(ProductsInfoRunnable runnable) {
		owner = runnable;
	}

}
