package com.ibm.adapter.j2c.inbound.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * The JMS end point to which the inbound events of a MessageDriven EJB are sent.
 */
@Target(ElementType.TYPE)
public @interface EventEndPointConfiguration {
	String jmsConnectionFactoryJNDIName();

	String jmsDestinationJNDIName();

	String namingProviderURL_Host() default "";

	String namingProviderURL_Port() default "";

	String jmsConnectionAuthentication_ClientName() default "";

	String jmsConnectionAuthentication_ClientPassword() default "";

	boolean monitor() default false;
}
