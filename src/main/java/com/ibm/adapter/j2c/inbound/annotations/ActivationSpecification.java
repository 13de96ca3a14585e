package com.ibm.adapter.j2c.inbound.annotations;

import java.lang.annotation.Target;

/**
 * The activation specification of an {@link InboundAdapter}.
 */
@Target({})
public @interface ActivationSpecification {
	String jndiName();

	/** The qualified class name, as the resource adapter's ra.xml names it. */
	String activationSpecClass();

	String authenticationAlias() default "";
}
