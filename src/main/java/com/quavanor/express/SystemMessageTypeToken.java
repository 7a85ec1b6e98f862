/*
 * Subclasses Gson's TypeToken so that getType() yields System_msseg_Bean for
 * SystemMessageFetcher's parsing; the owner field is not read here.
 */
package com.quavanor.express;

import com.google.gson.reflect.TypeToken;
import com.quavanor.bean.System_msseg_Bean;

class SystemMessageTypeToken extends TypeToken<System_msseg_Bean> {

    final SystemMessageFetcher owner;

    SystemMessageTypeToken(SystemMessageFetcher owner) {
        this.owner = owner;
    }
}
