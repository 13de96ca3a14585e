/*
 * Stand-in, in stubs/: the vendor's J2C adapter plug-in that holds this class is served by no registry.
 * A small working replacement, written from its callers: the resource adapters that a project references
 * are the libraries on its resolved classpath, archives or folders, that hold META-INF/ra.xml.
 */
package com.ibm.adapter.j2ca;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RegistryFactory {
	private static final RegistryFactory factory = new RegistryFactory();

	public static RegistryFactory getFactory() {
		return factory;
	}

	public IResourceAdapterRegistry getAPIResourceAdapterRegistry() {
		return RegistryFactory::getResourceAdaptersReferencedByProject;
	}

	private static IResourceAdapterDescriptor[] getResourceAdaptersReferencedByProject(IJavaProject project) {
		List<IResourceAdapterDescriptor> adapters = new ArrayList<IResourceAdapterDescriptor>();
		IClasspathEntry[] entries;
		try {
			entries = project.getResolvedClasspath(true);
		} catch (JavaModelException e) {
			return new IResourceAdapterDescriptor[0];
		}
		for (IClasspathEntry entry : entries) {
			if (entry.getEntryKind() != IClasspathEntry.CPE_LIBRARY)
				continue;
			IResource member = ResourcesPlugin.getWorkspace().getRoot().findMember(entry.getPath());
			File library = member != null ? member.getLocation().toFile() : entry.getPath().toFile();
			try {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document raXml = null;
				if (library.isDirectory()) {
					File file = new File(library, "META-INF/ra.xml"); //$NON-NLS-1$
					if (file.isFile())
						raXml = builder.parse(file);
				} else if (library.isFile()) {
					try (ZipFile archive = new ZipFile(library)) {
						ZipEntry file = archive.getEntry("META-INF/ra.xml"); //$NON-NLS-1$
						if (file != null)
							raXml = builder.parse(archive.getInputStream(file));
					}
				}
				if (raXml != null)
					adapters.add(describe(raXml));
			} catch (Exception e) {
				// a library that cannot be read holds no resource adapter
			}
		}
		return adapters.toArray(new IResourceAdapterDescriptor[0]);
	}

	private static IResourceAdapterDescriptor describe(Document raXml) {
		NodeList listeners = raXml.getElementsByTagName("messagelistener"); //$NON-NLS-1$
		IResourceAdapterDescriptor.IMessageListenerDescriptor[] messageListeners = new IResourceAdapterDescriptor.IMessageListenerDescriptor[listeners.getLength()];
		for (int i = 0; i < messageListeners.length; i++) {
			String activationSpecName = firstText((Element) listeners.item(i), "activationspec-class"); //$NON-NLS-1$
			messageListeners[i] = () -> activationSpecName;
		}
		String displayName = firstText(raXml.getDocumentElement(), "display-name"); //$NON-NLS-1$
		return new IResourceAdapterDescriptor() {
			public IMessageListenerDescriptor[] getMessageListeners() {
				return messageListeners;
			}

			public IConnector getConnector() {
				return () -> displayName;
			}
		};
	}

	private static String firstText(Element element, String tagName) {
		NodeList found = element.getElementsByTagName(tagName);
		return found.getLength() == 0 ? null : found.item(0).getTextContent().trim();
	}
}
