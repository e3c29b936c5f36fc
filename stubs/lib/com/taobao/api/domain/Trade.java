/*
 * Stand-in for the marketplace's Java API client: a sold trade, with the members that the app reads.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.Date;
import java.util.List;

/**
 * Setters exist only for the buyer message, seller memo and seller flag, whereas the SDK class has
 * a setter for every field.
 */
public class Trade extends TaobaoObject {

	private static final long serialVersionUID = 1L;

	@ApiField("tid")
	private Long tid;

	@ApiField("status")
	private String status;

	@ApiField("buyer_nick")
	private String buyerNick;

	@ApiField("created")
	private Date created;

	@ApiField("end_time")
	private Date endTime;

	@ApiField("total_fee")
	private String totalFee;

	@ApiField("post_fee")
	private String postFee;

	@ApiField("payment")
	private String payment;

	@ApiField("shipping_type")
	private String shippingType;

	@ApiField("buyer_message")
	private String buyerMessage;

	@ApiField("seller_memo")
	private String sellerMemo;

	@ApiField("seller_flag")
	private Long sellerFlag;

	@ApiField("receiver_state")
	private String receiverState;

	@ApiField("receiver_city")
	private String receiverCity;

	@ApiField("receiver_district")
	private String receiverDistrict;

	@ApiField("receiver_address")
	private String receiverAddress;

	@ApiField("receiver_name")
	private String receiverName;

	@ApiField("receiver_mobile")
	private String receiverMobile;

	@ApiField("receiver_phone")
	private String receiverPhone;

	@ApiListField("orders")
	@ApiField("order")
	private List<Order> orders;

	public Long getTid() {
		return tid;
	}

	public String getStatus() {
		return status;
	}

	public String getBuyerNick() {
		return buyerNick;
	}

	public Date getCreated() {
		return created;
	}

	public Date getEndTime() {
		return endTime;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public String getPostFee() {
		return postFee;
	}

	public String getPayment() {
		return payment;
	}

	public String getShippingType() {
		return shippingType;
	}

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}

	public String getSellerMemo() {
		return sellerMemo;
	}

	public void setSellerMemo(String sellerMemo) {
		this.sellerMemo = sellerMemo;
	}

	public Long getSellerFlag() {
		return sellerFlag;
	}

	public void setSellerFlag(Long sellerFlag) {
		this.sellerFlag = sellerFlag;
	}

	public String getReceiverState() {
		return receiverState;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public String getReceiverDistrict() {
		return receiverDistrict;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public List<Order> getOrders() {
		return orders;
	}
}
