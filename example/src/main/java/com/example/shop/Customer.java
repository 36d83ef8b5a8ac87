package com.example.shop;

/**
 * A customer of the shop
 */
public class Customer {
	/**
	 * Customer id
	 */
	private long id;

	/**
	 * Full name
	 */
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
