package com.quavanor.express;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/** The phone's contact list, as the contacts provider serves it: each contact with one number. */
public class PhoneContacts extends ContentProvider {
	/**
	 * Static, so the instance Robolectric creates sees what fill set. It stays empty until fill is
	 * called.
	 */
	private static String[][] rows = {};

	/** Fills the contact list with rows of { name, number }. */
	public static void fill(String[]... contacts) {
		rows = contacts;
		// Registering under the contacts authority routes the app's ContactsContract queries here.
		Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// Phone URIs get every row, whatever the projection, selection or sort.
		if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
			MatrixCursor phones = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			for (String[] row : rows) {
				phones.addRow(row);
			}
			return phones;
		}
		// Any other URI answers as a single contact, id "1", with a phone number.
		MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.HAS_PHONE_NUMBER });
		contact.addRow(new Object[] { "1", "1" });
		return contact;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
