package com.quavanor.express.huanxin.chatuidemo.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavanor.express.huanxin.chatuidemo.domain.User;

import java.util.List;

/**
 * 环信好友存到本地数据库 contacts.db 的 contacts 表
 */
public class ContactDbHelper extends SQLiteOpenHelper {

	public ContactDbHelper(Context context) {
		super(context, "contacts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE contacts (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 用这份好友列表替换原来保存的
	 */
	public void saveContacts(List<User> contacts) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and the inserts share one transaction, so a failure partway keeps the old
		// list. An empty list clears the table.
		db.beginTransaction();
		try {
			db.delete("contacts", null, null);
			for (User user : contacts) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("header", user.getHeader());
				// If usernames repeat, replace keeps the last one instead of failing on the
				// primary key.
				db.replace("contacts", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The database is closed after every save.
			db.close();
		}
	}
}
