package com.example.shop;

import java.math.BigDecimal;

/**
 * One line of an order
 */
public class Item {
	/**
	 * Product code
	 */
	private String product;

	/**
	 * How many
	 */
	private int quantity;

	/**
	 * Price of one
	 */
	private BigDecimal price;

	public String getProduct() {
		return product;
	}

	public int getQuantity() {
		return quantity;
	}

	public BigDecimal getPrice() {
		return price;
	}
}
