/*
 * Stand-in, in stubs/: the vendor's Java EE descriptors plug-in that holds this class is served by no registry.
 * A small working replacement, written from its callers: it keeps the EJB module's binding file
 * META-INF/ibm-ejb-jar-bnd.xml in the project's first source folder, through the workspace.
 */
package com.ibm.jee.was.descriptors.ejb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.JavaCore;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.adapter.j2ca.spi.util.ProjectUtils;

public class EjbBindingsDescriptor {
	private static final String NAMESPACE = "http://websphere.ibm.com/xml/ns/javaee"; //$NON-NLS-1$

	private final IFile file;
	private final Document document;

	public EjbBindingsDescriptor(IProject project) throws CoreException {
		IContainer sourceFolder = (IContainer) ProjectUtils.getSourcePackage(JavaCore.create(project)).getResource();
		file = sourceFolder.getFile(new Path("META-INF/ibm-ejb-jar-bnd.xml")); //$NON-NLS-1$
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			if (file.exists()) {
				document = factory.newDocumentBuilder().parse(file.getContents(true));
				// drop the layout it was written with, so that it is indented anew, not twice
				NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath().evaluate("//text()[normalize-space()='']", document, XPathConstants.NODESET); //$NON-NLS-1$
				for (int i = 0; i < blanks.getLength(); i++)
					blanks.item(i).getParentNode().removeChild(blanks.item(i));
			} else {
				document = factory.newDocumentBuilder().newDocument();
				Element root = document.createElementNS(NAMESPACE, "ejb-jar-bnd"); //$NON-NLS-1$
				root.setAttribute("version", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
				document.appendChild(root);
			}
		} catch (CoreException e) {
			throw e;
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "stubs", e.getLocalizedMessage(), e)); //$NON-NLS-1$
		}
	}

	/**
	 * Binds the MessageDriven EJB to its activation spec, replacing an earlier binding of the same bean.
	 * An attribute whose value is null is left out.
	 */
	public void setMessageDrivenBindingJcaAdapter(String beanName, String activationSpecJNDIName, String authenticationAlias, String destinationJNDIName) throws CoreException {
		Element root = document.getDocumentElement();
		NodeList beans = root.getElementsByTagNameNS(NAMESPACE, "message-driven"); //$NON-NLS-1$
		for (int i = beans.getLength() - 1; i >= 0; i--) {
			if (beanName.equals(((Element) beans.item(i)).getAttribute("name"))) //$NON-NLS-1$
				beans.item(i).getParentNode().removeChild(beans.item(i));
		}
		Element bean = document.createElementNS(NAMESPACE, "message-driven"); //$NON-NLS-1$
		bean.setAttribute("name", beanName); //$NON-NLS-1$
		Element adapter = document.createElementNS(NAMESPACE, "jca-adapter"); //$NON-NLS-1$
		if (activationSpecJNDIName != null)
			adapter.setAttribute("activation-spec-binding-name", activationSpecJNDIName); //$NON-NLS-1$
		if (authenticationAlias != null)
			adapter.setAttribute("activation-spec-auth-alias", authenticationAlias); //$NON-NLS-1$
		if (destinationJNDIName != null)
			adapter.setAttribute("destination-binding-name", destinationJNDIName); //$NON-NLS-1$
		bean.appendChild(adapter);
		root.appendChild(bean);
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(document), new StreamResult(out));
			ByteArrayInputStream contents = new ByteArrayInputStream(out.toByteArray());
			if (file.exists()) {
				file.setContents(contents, true, false, null);
			} else {
				if (!file.getParent().exists())
					((IFolder) file.getParent()).create(true, true, null);
				file.create(contents, true, null);
			}
		} catch (CoreException e) {
			throw e;
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "stubs", e.getLocalizedMessage(), e)); //$NON-NLS-1$
		}
	}
}
