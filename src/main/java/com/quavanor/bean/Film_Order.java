/*
 * Models a nested order response as three levels of mutable beans: Film_Order carries error and
 * status strings around one Order, Order carries order and seat fields plus one Plan, and Plan
 * carries showing details that reuse Film_bean.Movies and Film_Cinema_Bean.Cinemas. Order and Plan
 * are non-static inner classes, so each instance is tied to an instance of the class that encloses
 * it. Printing goes top-down through the three toString methods, each calling the next level's
 * toString directly.
 */
package com.quavanor.bean;

public class Film_Order {
	private String error;
	private String status;
	private Order order;
	
	/**
	 * Non-static, so Java code creates one as filmOrder.new Order(); an Order cannot exist without
	 * an enclosing Film_Order.
	 */
	public class Order{
		private String orderId;
		private String mobile;
		private String money;
		private String orderStatus;
		private String seatNo;
		private String seatInfo;

		/**
		 * Also an inner class, of Order this time, so a Plan is created through an Order instance,
		 * e.g. order.new Plan().
		 */
		public class Plan{
			private String featureTime;
			private String hallName;
			private Film_Cinema_Bean.Cinemas cinema;
			private Film_bean.Movies movie;
			private int planId;
			/**
			 * Plan has its own seatNo and seatInfo, separate from the same-named fields on Order;
			 * setting one level does not change the other.
			 */
			private String seatNo;
			private String seatInfo;
			private String screenType;
			
			public Film_Cinema_Bean.Cinemas getCinema() {
				return cinema;
			}
			public String getFeatureTime() {
				return featureTime;
			}
			public String getHallName() {
				return hallName;
			}
			public Film_bean.Movies getMovie() {
				return movie;
			}
			public int getPlanId() {
				return planId;
			}
			public String getScreenType() {
				return screenType;
			}
			public String getSeatInfo() {
				return seatInfo;
			}
			public String getSeatNo() {
				return seatNo;
			}
			public void setCinema(Film_Cinema_Bean.Cinemas cinema) {
				this.cinema = cinema;
			}
			public void setFeatureTime(String featureTime) {
				this.featureTime = featureTime;
			}
			public void setHallName(String hallName) {
				this.hallName = hallName;
			}
			public void setMovie(Film_bean.Movies movie) {
				this.movie = movie;
			}
			public void setPlanId(int planId) {
				this.planId = planId;
			}
			public void setScreenType(String screenType) {
				this.screenType = screenType;
			}
			public void setSeatInfo(String seatInfo) {
				this.seatInfo = seatInfo;
			}
			public void setSeatNo(String seatNo) {
				this.seatNo = seatNo;
			}
			@Override
			public String toString() {
				// cinema is joined by string conversion, so a null cinema prints as null, but
				// movie.toString() is called directly, so movie must be set before this runs.
				return "Plan [featureTime=" + featureTime + ", hallName="
						+ hallName + ", cinema=" + cinema + ", movie=" + movie.toString()
						+ ", planId=" + planId + ", seatNo=" + seatNo
						+ ", seatInfo=" + seatInfo + ", screenType="
						+ screenType + "]";
			}
		}

		/**
		 * Declared after the Plan class but still a plain field of Order; it stays null until
		 * setPlan is called.
		 */
		private Plan plan;
		
		public String getMobile() {
			return mobile;
		}
		public String getMoney() {
			return money;
		}
		public String getOrderId() {
			return orderId;
		}
		public String getOrderStatus() {
			return orderStatus;
		}
		public Plan getPlan() {
			return plan;
		}
		public String getSeatInfo() {
			return seatInfo;
		}
		public String getSeatNo() {
			return seatNo;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}
		public void setPlan(Plan plan) {
			this.plan = plan;
		}
		public void setSeatInfo(String seatInfo) {
			this.seatInfo = seatInfo;
		}
		public void setSeatNo(String seatNo) {
			this.seatNo = seatNo;
		}
		@Override
		public String toString() {
			// Only orderId, mobile, money and plan appear in the text; plan.toString() is called
			// directly, so plan must be set first.
			return "Order [orderId=" + orderId + ", mobile=" + mobile
					+ ", money=" + money 
					+ ", plan=" + plan.toString() + "]";
		}
	}
	
	public String getError() {
		return error;
	}
	public Order getOrder() {
		return order;
	}
	public String getStatus() {
		return status;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setOrder(Order order) {
		this.order = order;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		// Printing a Film_Order therefore needs order, that order's plan and that plan's movie all
		// non-null.
		return "Film_Order [error=" + error + ", status=" + status + ", order="
				+ order.toString() + "]";
	}
}
