/*
 * Holds an order's one mutable status, which OrderServiceBean sets.
 */
package com.example.orders;

public class Order {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
