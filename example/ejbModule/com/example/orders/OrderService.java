/*
 * The create and delete operations that OrderServiceBean implements.
 */
package com.example.orders;

public interface OrderService {
	Order createOrder(Order order);

	void deleteOrder(Order order);
}
