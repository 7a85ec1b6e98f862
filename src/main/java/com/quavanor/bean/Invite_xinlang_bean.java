/*
 * Holds one page of users as a list of Xinlang entries plus an integer next_cursor; each entry
 * carries a string id, a name and a profile image URL.
 */
package com.quavanor.bean;

import java.util.List;

public class Invite_xinlang_bean {
	private int next_cursor;
	private List<Xinlang> users;
	
	/**
	 * Non-static inner class, so each Xinlang belongs to an Invite_xinlang_bean instance and is
	 * created as bean.new Xinlang() from Java code.
	 */
	public class Xinlang{
		private String idstr;
		private String name;
		private String profile_image_url;
		public String getIdstr() {
			return idstr;
		}
		public String getName() {
			return name;
		}
		public String getProfile_image_url() {
			return profile_image_url;
		}
		public void setIdstr(String idstr) {
			this.idstr = idstr;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setProfile_image_url(String profile_image_url) {
			this.profile_image_url = profile_image_url;
		}
		@Override
		public String toString() {
			// profile_image_url is left out of the text.
			return "Xinlang [idstr=" + idstr + ", name=" + name + "]";
		}
	}
	
	public int getNext_cursor() {
		return next_cursor;
	}
	public List<Xinlang> getUsers() {
		return users;
	}
	public void setNext_cursor(int next_cursor) {
		this.next_cursor = next_cursor;
	}
	public void setUsers(List<Xinlang> users) {
		this.users = users;
	}
	@Override
	public String toString() {
		return "Invite_xinlang_bean [users=" + users + ", next_cursor="
				+ next_cursor + "]";
	}
}
