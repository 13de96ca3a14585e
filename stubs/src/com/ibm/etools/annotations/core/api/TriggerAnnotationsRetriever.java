/*
 * Stand-in, in stubs/: the vendor's annotations plug-in that holds this class is served by no registry.
 * A small working replacement, written from its callers, over the workspace's Java model.
 */
package com.ibm.etools.annotations.core.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class TriggerAnnotationsRetriever {
	// what each name was last answered with, so that an annotation whose type is gone is handed back once more
	private static final Map<String, List<IAnnotation>> returned = new HashMap<String, List<IAnnotation>>();

	/**
	 * @param name a qualified annotation type name, or a simple name
	 * @return the annotations of that type on the types, fields and methods in the sources of the open Java projects
	 */
	public static synchronized List<IAnnotation> getAnnotations(String name) {
		List<IAnnotation> found = new ArrayList<IAnnotation>();
		try {
			for (IJavaProject project : JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()).getJavaProjects()) {
				if (!project.getProject().isOpen())
					continue;
				for (IPackageFragmentRoot root : project.getPackageFragmentRoots()) {
					if (root.getKind() != IPackageFragmentRoot.K_SOURCE)
						continue;
					for (IJavaElement fragment : root.getChildren())
						for (ICompilationUnit unit : ((IPackageFragment) fragment).getCompilationUnits())
							for (IType type : unit.getAllTypes()) {
								collect(type, type, name, found);
								for (IAnnotatable member : type.getFields())
									collect(member, type, name, found);
								for (IAnnotatable member : type.getMethods())
									collect(member, type, name, found);
							}
				}
			}
		} catch (JavaModelException e) {
			// what was found so far is answered
		}
		List<IAnnotation> result = new ArrayList<IAnnotation>(found);
		List<IAnnotation> before = returned.put(name, found);
		if (before != null)
			for (IAnnotation annotation : before)
				if (!annotation.getAncestor(IJavaElement.TYPE).exists())
					result.add(annotation);
		return result;
	}

	private static void collect(IAnnotatable element, IType type, String name, List<IAnnotation> found) throws JavaModelException {
		for (IAnnotation annotation : element.getAnnotations()) {
			String written = annotation.getElementName();
			if (name.indexOf('.') < 0) {
				if (name.equals(written.substring(written.lastIndexOf('.') + 1)))
					found.add(annotation);
			} else {
				String[][] resolved = type.resolveType(written);
				if (resolved != null && name.equals(resolved[0][0] + "." + resolved[0][1])) //$NON-NLS-1$
					found.add(annotation);
			}
		}
	}
}
