/*
 * The factory through which the mirror-based apt tool finds the processor. It claims the four
 * inbound annotation types by qualified name and accepts no processor options. It hands out a new
 * InboundAdapterAnnotationsProcessor on each request.
 */
package com.ibm.adapter.j2c.internal.codegen.inbound.apt;

import com.ibm.adapter.j2c.inbound.annotations.Event;
import com.ibm.adapter.j2c.inbound.annotations.EventEndPointConfiguration;
import com.ibm.adapter.j2c.inbound.annotations.InboundAdapter;
import com.ibm.adapter.j2c.inbound.annotations.InboundMethodBinding;
import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * Creates the InboundAdapterAnnotationsProcessor for the beans that carry the inbound adapter annotations.
 */
public class InboundAdapterAnnotationsProcessorFactory implements AnnotationProcessorFactory {

	public Collection<String> supportedOptions() {
		return Collections.emptyList();
	}

	/**
	 * The names come from the annotation classes themselves, so renaming an annotation keeps this
	 * list in step.
	 */
	public Collection<String> supportedAnnotationTypes() {
		return Arrays.asList(InboundAdapter.class.getName(), EventEndPointConfiguration.class.getName(),
				InboundMethodBinding.class.getName(), Event.class.getName());
	}

	/**
	 * Only the environment reaches the processor; the set of matched declarations is not passed
	 * on.
	 */
	public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> declarations, AnnotationProcessorEnvironment env) {
		return new InboundAdapterAnnotationsProcessor(env);
	}
}
