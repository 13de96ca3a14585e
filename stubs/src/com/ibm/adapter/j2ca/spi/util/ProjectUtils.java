/*
 * Stand-in, in stubs/: the vendor's J2C adapter plug-in that holds this class is served by no registry.
 * A small working replacement, written from its callers, over the project's Java model.
 */
package com.ibm.adapter.j2ca.spi.util;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;

public class ProjectUtils {

	/**
	 * @return the first source folder of the project, or null when it has none
	 */
	public static IPackageFragmentRoot getSourcePackage(IJavaProject project) throws JavaModelException {
		for (IPackageFragmentRoot root : project.getPackageFragmentRoots()) {
			if (root.getKind() == IPackageFragmentRoot.K_SOURCE)
				return root;
		}
		return null;
	}
}
