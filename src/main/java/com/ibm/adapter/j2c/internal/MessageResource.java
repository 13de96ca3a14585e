package com.ibm.adapter.j2c.internal;

import org.eclipse.osgi.util.NLS;

/**
 * The translatable messages of the J2C code generation plug-in.
 */
public class MessageResource extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.adapter.j2c.internal.messages"; //$NON-NLS-1$

	public static String ERR_CANNOT_CREATE_COMPILATION_UNIT;
	public static String GENERATED_ANNOTATION_COMMENT;
	public static String GENERATED_ANNOTATION_VALUE;

	static {
		NLS.initializeMessages(BUNDLE_NAME, MessageResource.class);
	}
}
