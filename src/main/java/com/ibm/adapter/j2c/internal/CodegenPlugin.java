/*
 * An OSGi activator that keeps the running instance in a static field. The field is set only after
 * the superclass has started and cleared before it stops, so getDefault gives null outside that
 * span.
 */
package com.ibm.adapter.j2c.internal;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the J2C code generation plug-in.
 */
public class CodegenPlugin extends Plugin {
	private static CodegenPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static CodegenPlugin getDefault() {
		return plugin;
	}
}
