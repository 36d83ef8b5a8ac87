package com.example.shop;

import java.util.List;

/**
 * An order
 */
public class Order {
	/**
	 * Order id
	 */
	private long id;

	/**
	 * Who ordered
	 */
	private Customer customer;

	/**
	 * Ordered items
	 */
	private List<Item> items;

	/**
	 * Where the order stands
	 */
	private Status status;

	/**
	 * Whether the order is paid
	 */
	private boolean paid;

	public long getId() {
		return id;
	}

	public Customer getCustomer() {
		return customer;
	}

	public List<Item> getItems() {
		return items;
	}

	public Status getStatus() {
		return status;
	}

	public boolean isPaid() {
		return paid;
	}

	public enum Status {
		NEW, SHIPPED, CANCELLED
	}
}
