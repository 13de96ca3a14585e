/*
 * Stand-in, in stubs/: the vendor's J2C adapter plug-in that holds this type is served by no registry.
 * A small working replacement, written from its callers; RegistryFactory hands it out.
 */
package com.ibm.adapter.j2ca;

import org.eclipse.jdt.core.IJavaProject;

public interface IResourceAdapterRegistry {

	/**
	 * @return the resource adapters on the project's resolved classpath
	 */
	IResourceAdapterDescriptor[] getResourceAdaptersReferencedByProject(IJavaProject project);
}
