package com.quavanor.bean;

/**
 * 当前登录用户；App.saveUser 把 data 逐项存入 SharedPreferences "users"
 */
public class User_Bean {
	private Data data;
	private String info;
	private String status;

	public Data getData() {
		return data;
	}
	public String getInfo() {
		return info;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Replaces the whole user at once; the fields of the old Data are not merged in.
	 */
	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * All fields are strings, including counts such as integral and cardscount, so parse
		 * before doing arithmetic.
		 */
		private String biaobaiId;
		private String blogid;
		private String blogname;
		private String blogtime;
		private String blogtoken;
		/**
		 * cardscount is the only field without a setter, so it cannot be changed on a stored user.
		 */
		private String cardscount;
		/**
		 * cityid is a string here, while FilmAdapter takes an int, so convert it before passing it
		 * on.
		 */
		private String cityid;
		private String cityname;
		private String headimgurl;
		private String id;
		private String imname;
		private String integral;
		private String mobile;
		private String nickname;
		private String pwd;
		private String ry_id;
		private String ry_token;
		private String unionid;
		private String wxname;

		public String getBiaobaiId() {
			return biaobaiId;
		}
		public String getBlogid() {
			return blogid;
		}
		public String getBlogname() {
			return blogname;
		}
		public String getBlogtime() {
			return blogtime;
		}
		public String getBlogtoken() {
			return blogtoken;
		}
		public String getCardscount() {
			return cardscount;
		}
		public String getCityid() {
			return cityid;
		}
		public String getCityname() {
			return cityname;
		}
		public String getHeadimgurl() {
			return headimgurl;
		}
		public String getId() {
			return id;
		}
		public String getImname() {
			return imname;
		}
		public String getIntegral() {
			return integral;
		}
		public String getMobile() {
			return mobile;
		}
		public String getNickname() {
			return nickname;
		}
		public String getPwd() {
			return pwd;
		}
		public String getRy_id() {
			return ry_id;
		}
		public String getRy_token() {
			return ry_token;
		}
		public String getUnionid() {
			return unionid;
		}
		public String getWxname() {
			return wxname;
		}
		/**
		 * The setters let a Data be filled one field at a time, matching how App.saveUser stores
		 * it field by field.
		 */
		public void setBiaobaiId(String biaobaiId) {
			this.biaobaiId = biaobaiId;
		}
		public void setBlogid(String blogid) {
			this.blogid = blogid;
		}
		public void setBlogname(String blogname) {
			this.blogname = blogname;
		}
		public void setBlogtime(String blogtime) {
			this.blogtime = blogtime;
		}
		public void setBlogtoken(String blogtoken) {
			this.blogtoken = blogtoken;
		}
		public void setCityid(String cityid) {
			this.cityid = cityid;
		}
		public void setCityname(String cityname) {
			this.cityname = cityname;
		}
		public void setHeadimgurl(String headimgurl) {
			this.headimgurl = headimgurl;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setImname(String imname) {
			this.imname = imname;
		}
		public void setIntegral(String integral) {
			this.integral = integral;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setPwd(String pwd) {
			this.pwd = pwd;
		}
		public void setRy_id(String ry_id) {
			this.ry_id = ry_id;
		}
		public void setRy_token(String ry_token) {
			this.ry_token = ry_token;
		}
		public void setUnionid(String unionid) {
			this.unionid = unionid;
		}
		public void setWxname(String wxname) {
			this.wxname = wxname;
		}
	}
}
