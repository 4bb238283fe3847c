/*
 * Plain data for one purchase request, filled in by the game before it pays.
 */
package com.belsanex.cn.ganga.base;

/**
 * What the game asks to buy: the item, its unit price in fen and how many.
 */
public class PayInfo {
	public String itemName;
	public int unitPrice;
	public int defaultCount;
}
