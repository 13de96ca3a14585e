package com.ibm.adapter.j2c.inbound.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Binds a business method of a Stateless Session EJB to a method of the native EIS.
 */
@Target(ElementType.METHOD)
public @interface InboundMethodBinding {
	String nativeMethod();
}
