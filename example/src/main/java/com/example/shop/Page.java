package com.example.shop;

import java.util.List;

/**
 * One page of results
 *
 * @param <T> the type of the records
 */
public class Page<T> {
	/**
	 * The records of this page
	 */
	private List<T> records;

	/**
	 * Number of records on all pages
	 */
	private long total;

	public List<T> getRecords() {
		return records;
	}

	public long getTotal() {
		return total;
	}
}
