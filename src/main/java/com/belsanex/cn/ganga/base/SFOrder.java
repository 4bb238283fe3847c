/*
 * Carries the game's order id into the pay request.
 */
package com.belsanex.cn.ganga.base;

/**
 * The game's order for one purchase.
 */
public class SFOrder {
	public String orderId;
}
