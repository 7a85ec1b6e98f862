/*
 * Gives Gson the Type for Film_Cinema_changci; LoadCinemaChangciRunnable calls getType on it to
 * parse schedule JSON.
 */
package com.quavanor.express;

import com.google.gson.reflect.TypeToken;
import com.quavanor.bean.Film_Cinema_changci;

class CinemaChangciTypeToken extends
        TypeToken<Film_Cinema_changci> {

    private final LoadCinemaChangciRunnable owner;

    CinemaChangciTypeToken(LoadCinemaChangciRunnable loadCinemaChangciRunnable) {
        owner = loadCinemaChangciRunnable;
    }

}
