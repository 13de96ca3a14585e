package com.ibm.adapter.j2c.inbound.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a MessageDriven EJB as the endpoint of a J2C inbound adapter.
 */
@Target(ElementType.TYPE)
public @interface InboundAdapter {
	ActivationSpecification activationSpec();

	/** The qualified class name of the function selector of the adapter. */
	String functionSelectorClass();
}
