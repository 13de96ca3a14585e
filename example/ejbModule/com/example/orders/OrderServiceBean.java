/*
 * A stateless local bean whose methods only set an order's status. Each method is bound to a
 * native EIS method name and an event name.
 */
package com.example.orders;

import javax.ejb.Local;
import javax.ejb.Stateless;

import com.ibm.adapter.j2c.inbound.annotations.Event;
import com.ibm.adapter.j2c.inbound.annotations.InboundMethodBinding;

@Stateless
@Local
public class OrderServiceBean implements OrderService {

	@InboundMethodBinding(nativeMethod = "CREATE_ORDER")
	@Event(name = "CreateOrder")
	public Order createOrder(Order order) {
		// The caller's own object is changed in place and returned.
		order.setStatus("CREATED");
		return order;
	}

	@InboundMethodBinding(nativeMethod = "DELETE_ORDER")
	@Event(name = "DeleteOrder")
	public void deleteOrder(Order order) {
		order.setStatus("DELETED");
	}
}
