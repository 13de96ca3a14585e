/*
 * Stand-in, in stubs/: the vendor's J2C adapter plug-in that holds this type is served by no registry.
 * A small working replacement, written from its callers: a resource adapter as its ra.xml describes it.
 */
package com.ibm.adapter.j2ca;

public interface IResourceAdapterDescriptor {

	interface IMessageListenerDescriptor {
		/** @return the qualified class name of the listener's activation spec */
		String getActivationSpecName();
	}

	interface IConnector {
		String getDisplayName();
	}

	IMessageListenerDescriptor[] getMessageListeners();

	IConnector getConnector();
}
