package com.ibm.adapter.j2c.inbound.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Names the business event of a business method of a Stateless Session EJB.
 */
@Target(ElementType.METHOD)
public @interface Event {
	String name();
}
