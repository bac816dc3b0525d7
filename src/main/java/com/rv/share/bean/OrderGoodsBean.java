/*
 * Models the response to the order-creation request in PreCardWebviewPresenter.createOrder, which
 * passes this class with request code 1: a rel flag plus one OrderGoodsData record. The record is
 * Serializable with public fields. Its money values are BigDecimal to keep exact decimal amounts,
 * while crtTime and updTime are strings rather than the long timestamps used in AllGoodsListBean.
 */
package com.rv.share.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderGoodsBean extends BaseBean {

	private OrderGoodsData data;
	private boolean rel;

	public OrderGoodsData getData() {
		return data;
	}

	public void setData(OrderGoodsData data) {
		this.data = data;
	}

	public boolean isRel() {
		return rel;
	}

	public void setRel(boolean rel) {
		this.rel = rel;
	}

	public static class OrderGoodsData implements Serializable {
		public int id;
		public String crtHost;
		public String crtTime;
		public String updTime;
		public int version;
		public String no;
		public String picture;
		public String name;
		public long userId;
		public long parentUserId;
		public int type;
		public int status;
		public int refundStatus;
		public int orderOrigin;
		public int payOrigin;
		public BigDecimal damagesAmount;
		public int hasDiscount;
		public BigDecimal couponAmount;
		public BigDecimal violateAmount;
		public BigDecimal goodsAmount;
		public int hasPay;
		public int memberLevel;
		public long invoiceStatus;
		public BigDecimal orderAmount;
		public int hasMemberRight;
		public BigDecimal realAmount;
		public BigDecimal extraAmount;
	}
}
