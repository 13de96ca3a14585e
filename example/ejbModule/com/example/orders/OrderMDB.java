/*
 * A message-driven bean with no listener method of its own; its annotations carry the inbound
 * adapter setup: the activation spec's JNDI name, class and alias, the function selector class,
 * and the JMS end point for its events. The tests show the annotation processor turning this bean
 * into OrderMDBHelper, OrderMDBEventInterceptor and an entry in ibm-ejb-jar-bnd.xml.
 */
package com.example.orders;

import javax.ejb.EJB;
import javax.ejb.MessageDriven;

import com.ibm.adapter.j2c.inbound.annotations.ActivationSpecification;
import com.ibm.adapter.j2c.inbound.annotations.EventEndPointConfiguration;
import com.ibm.adapter.j2c.inbound.annotations.InboundAdapter;

@MessageDriven
@InboundAdapter(
		activationSpec = @ActivationSpecification(
				jndiName = "jca/OrderActivationSpec",
				activationSpecClass = "com.example.adapter.OrderActivationSpec",
				authenticationAlias = "OrderAdapterAlias"),
		functionSelectorClass = "com.example.orders.OrderFunctionSelector")
@EventEndPointConfiguration(
		jmsConnectionFactoryJNDIName = "jms/OrderEventFactory",
		jmsDestinationJNDIName = "jms/OrderEventQueue",
		namingProviderURL_Host = "eventserver",
		namingProviderURL_Port = "2809",
		jmsConnectionAuthentication_ClientName = "eventuser",
		jmsConnectionAuthentication_ClientPassword = "eventpassword",
		monitor = true)
public class OrderMDB {
	@EJB
	private OrderService orderService;

	public OrderService getOrderService() {
		return orderService;
	}
}
