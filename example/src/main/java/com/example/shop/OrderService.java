package com.example.shop;

import java.util.List;

import online.melnenex.gitee.mojo.annotation.IntfDomain;
import online.melnenex.gitee.mojo.annotation.ShotName;

/**
 * Order service
 * Places and lists the orders of the shop.
 */
@IntfDomain("shop")
@ShotName("Orders")
public interface OrderService {

	/**
	 * Places an order
	 *
	 * @param customer the customer who orders
	 * @param items    the ordered items,
	 *                 at least one
	 * @return the placed order
	 */
	@ShotName("Place an order")
	Order place(Customer customer, List<Item> items);

	/**
	 * Lists a customer's orders page by page
	 *
	 * @param customerId the customer's id
	 * @param page       the page number, from 1
	 * @return one page of orders
	 */
	Page<Order> list(long customerId, int page);

	/**
	 * Cancels an order
	 *
	 * @param orderId the order's id
	 */
	@Deprecated
	void cancel(long orderId);
}
