/*
 * Gives Gson the Type for Film_Selection_Bean; LoadSelectionRunnable calls getType on it to parse
 * the seat JSON.
 */
package com.quavanor.express;

import com.google.gson.reflect.TypeToken;
import com.quavanor.bean.Film_Selection_Bean;

class SelectionBeanTypeToken extends TypeToken<Film_Selection_Bean> {

    private final LoadSelectionRunnable owner;

    SelectionBeanTypeToken(LoadSelectionRunnable loadSelectionRunnable) {
        owner = loadSelectionRunnable;
    }

}
