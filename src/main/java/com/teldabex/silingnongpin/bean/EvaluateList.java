/*
 * Carries one evaluation record for an order as six strings: an order id, a score, a comment text
 * and three store credit values, set by constructor or setters and read back by getters. The score
 * and credits are kept as text, so any numeric check or range is left to whoever reads them. Attr
 * lists the field names as string constants.
 */
package com.teldabex.silingnongpin.bean;

public class EvaluateList {
private String Order_id;
private String score;
private String comment;
private String store_desccredit;
private String store_servicecredit;
private String store_deliverycredi;

public EvaluateList() {

}

/**
 * The field Order_id differs from the parameter order_id only in case, so the assignment needs no
 * this prefix. If the field were renamed to order_id, the parameter would shadow it and the field
 * would stay unset.
 */
public EvaluateList(String order_id, String score, String comment,
		String store_desccredit, String store_servicecredit,
		String store_deliverycredi) {
	super();
	Order_id = order_id;
	this.score = score;
	this.comment = comment;
	this.store_desccredit = store_desccredit;
	this.store_servicecredit = store_servicecredit;
	this.store_deliverycredi = store_deliverycredi;
}

public String getOrder_id() {
	return Order_id;
}

public void setOrder_id(String order_id) {
	Order_id = order_id;
}

public String getScore() {
	return score;
}

public void setScore(String score) {
	this.score = score;
}

public String getComment() {
	return comment;
}

public void setComment(String comment) {
	this.comment = comment;
}

public String getStore_desccredit() {
	return store_desccredit;
}

public void setStore_desccredit(String store_desccredit) {
	this.store_desccredit = store_desccredit;
}

public String getStore_servicecredit() {
	return store_servicecredit;
}

public void setStore_servicecredit(String store_servicecredit) {
	this.store_servicecredit = store_servicecredit;
}

public String getStore_deliverycredi() {
	return store_deliverycredi;
}

public void setStore_deliverycredi(String store_deliverycredi) {
	this.store_deliverycredi = store_deliverycredi;
}

public static class Attr{
	/**
	 * Keeps the capital O of the field name, unlike the other keys, which are all lower case.
	 */
	public static final String ORDER_ID="Order_id";
	public static final String SCORE="score";
	public static final String COMMENT="comment";
	public static final String STORE_DESCCREDIT="store_desccredit";
	public static final String STORE_SERVICECREDIT="store_servicecredit";
	public static final String STORE_DELIVERYCREDI="store_deliverycredi";
	
}

@Override
public String toString() {
	return "EvaluateList [Order_id=" + Order_id + ", score=" + score
			+ ", comment=" + comment + ", store_desccredit="
			+ store_desccredit + ", store_servicecredit="
			+ store_servicecredit + ", store_deliverycredi="
			+ store_deliverycredi + "]";
}

}
