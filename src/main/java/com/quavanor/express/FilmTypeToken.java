/*
 * Gives Gson the Film_bean type that FilmLoadTask uses when parsing movies.
 */
package com.quavanor.express;

import com.google.gson.reflect.TypeToken;
import com.quavanor.bean.Film_bean;

class FilmTypeToken extends TypeToken<Film_bean> {
	final FilmLoadTask task;
	
	FilmTypeToken(FilmLoadTask filmLoadTask) {
		this.task = filmLoadTask;
	}
}
