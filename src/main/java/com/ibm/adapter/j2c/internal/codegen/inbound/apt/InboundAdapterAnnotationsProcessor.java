package com.ibm.adapter.j2c.internal.codegen.inbound.apt;

import com.ibm.adapter.j2c.inbound.annotations.ActivationSpecification;
import com.ibm.adapter.j2c.inbound.annotations.InboundAdapter;
import com.ibm.adapter.j2c.internal.CodegenPlugin;
import com.ibm.adapter.j2c.internal.MessageResource;
import com.ibm.adapter.j2ca.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.IResourceAdapterRegistry;
import com.ibm.adapter.j2ca.RegistryFactory;
import com.ibm.adapter.j2ca.spi.util.ProjectUtils;
import com.ibm.etools.annotations.core.api.TriggerAnnotationsRetriever;
import com.ibm.jee.was.descriptors.ejb.EjbBindingsDescriptor;
import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.apt.core.env.EclipseAnnotationProcessorEnvironment;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMemberValuePair;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jface.text.Document;
import org.eclipse.osgi.util.NLS;
import org.eclipse.text.edits.TextEdit;

public class InboundAdapterAnnotationsProcessor implements AnnotationProcessor{
	
	private AnnotationProcessorEnvironment env = null;
	private IJavaProject javaProject = null;
	
	//Assumption: There is only one IJavaProject associated with the AnnotationProcessor instance.
	private static Map<String, MessageDrivenTypeMetadata> messageDrivenTypeMetadataTable = new HashMap<String, MessageDrivenTypeMetadata>();
	private static Map<String, StatelessTypeMetadata> statelessTypeMetadataTable = new HashMap<String, StatelessTypeMetadata>();
	
	
	/**
	 * Common base Class that holds data common to MessageDrivenTypeMetadata and StatelessTypeMetadata
	 */
	private class CommonInboundAdapterMetadata {
		protected String localInterfaceClassName;
		
		private boolean updated;

		public String getLocalInterfaceClassName() {
			return localInterfaceClassName;
		}

		public void setLocalInterfaceClassName(String localInterfaceClassName) {
			this.localInterfaceClassName = localInterfaceClassName;
		}
		
		public boolean isUpdated() {
			return updated;
		}

		public void setUpdated(boolean updated) {
			this.updated = updated;
		}

		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			
			if (this == object) {
				return true;
			}
			
			if (!(object instanceof CommonInboundAdapterMetadata)) {
				return false;
			}
			
			CommonInboundAdapterMetadata other = (CommonInboundAdapterMetadata)object;
			
			if (((localInterfaceClassName == null) ^ (other.localInterfaceClassName == null))){
				return false;
			}
			
			if (localInterfaceClassName != null && !localInterfaceClassName.equals(other.localInterfaceClassName)) {
				return false;
			}
			
			return true;
		}
		
	}
	
	/**
	 * A class that holds all metadata about a Java class annotated with @MessageDriven
	 */
	private class MessageDrivenTypeMetadata extends CommonInboundAdapterMetadata {
		private String messageDrivenBeanClassName;
		private String functionSelectorClassName;
		private String activationSpecClassName;
		private String activationSpecJNDIName;
		private String authenticationAlias;
		private EventEndPointConfigurationTypeMetadata eventEndPointConfigurationTypeMetadata;
		private IJavaProject project;
		
		public MessageDrivenTypeMetadata(IJavaProject aProject) {
			super();
			project = aProject;
		}
		
		public String getKey() {
			StringBuffer sb = new StringBuffer(project.getProject().getName());
			sb.append("::");
			sb.append(messageDrivenBeanClassName);
			
			return sb.toString();
		}
		
		public boolean hasCompleteMetadata(){
			if (messageDrivenBeanClassName == null || 
				functionSelectorClassName == null ||
				localInterfaceClassName == null ||
				activationSpecClassName == null ||
				activationSpecJNDIName == null) {
				return false;
			}
			
			return true;
		}
		public String getMessageDrivenBeanClassName() {
			return messageDrivenBeanClassName;
		}
		public void setMessageDrivenBeanClassName(String messageDrivenBeanClassName) {
			this.messageDrivenBeanClassName = messageDrivenBeanClassName;
		}
		public String getFunctionSelectorClassName() {
			return functionSelectorClassName;
		}
		public void setFunctionSelectorClassName(String functionSelectorClassName) {
			this.functionSelectorClassName = functionSelectorClassName;
		}
		public String getActivationSpecClassName() {
			return activationSpecClassName;
		}
		public void setActivationSpecClassName(String activationSpecClassName) {
			this.activationSpecClassName = activationSpecClassName;
		}
		public String getActivationSpecJNDIName() {
			return activationSpecJNDIName;
		}
		public void setActivationSpecJNDIName(String activationSpecJNDIName) {
			this.activationSpecJNDIName = activationSpecJNDIName;
		}
		public String getAuthenticationAlias() {
			return authenticationAlias;
		}
		public void setAuthenticationAlias(String authenticationAlias) {
			this.authenticationAlias = authenticationAlias;
		}
		public EventEndPointConfigurationTypeMetadata getEventEndPointConfigurationTypeMetadata() {
			return eventEndPointConfigurationTypeMetadata;
		}
		public void setEventEndPointConfigurationTypeMetadata(EventEndPointConfigurationTypeMetadata eventEndPointConfigurationTypeMetadata) {
			this.eventEndPointConfigurationTypeMetadata = eventEndPointConfigurationTypeMetadata;
		}
		
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			
			if (this == object) {
				return true;
			}
			
			if (!(object instanceof MessageDrivenTypeMetadata)) {
				return false;
			}
			
			if (!super.equals(object)) {
				return false;
			}
			
			MessageDrivenTypeMetadata other = (MessageDrivenTypeMetadata)object;
 
			if (((project == null) ^ (other.project == null))){
				return false;
			}
			
			if (project != null && !project.equals(other.project)) {
				return false;
			}
			
			if (((messageDrivenBeanClassName == null) ^ (other.messageDrivenBeanClassName == null))){
				return false;
			}
			
			if (messageDrivenBeanClassName != null && !messageDrivenBeanClassName.equals(other.messageDrivenBeanClassName)) {
				return false;
			}
			
			if (((functionSelectorClassName == null) ^ (other.functionSelectorClassName == null))){
				return false;
			}
			
			if (functionSelectorClassName != null && !functionSelectorClassName.equals(other.functionSelectorClassName)) {
				return false;
			}
			
			if (((activationSpecClassName == null) ^ (other.activationSpecClassName == null))){
				return false;
			}
			
			if (activationSpecClassName != null && !activationSpecClassName.equals(other.activationSpecClassName)) {
				return false;
			}
			
			if (((activationSpecJNDIName == null) ^ (other.activationSpecJNDIName == null))){
				return false;
			}
			
			if (activationSpecJNDIName != null && !activationSpecJNDIName.equals(other.activationSpecJNDIName)) {
				return false;
			}
			
			if (((authenticationAlias == null) ^ (other.authenticationAlias == null))){
				return false;
			}
			
			if (authenticationAlias != null && !authenticationAlias.equals(other.authenticationAlias)) {
				return false;
			}
			
			if (((eventEndPointConfigurationTypeMetadata == null) ^ (other.eventEndPointConfigurationTypeMetadata == null))){
				return false;
			}
			
			if (eventEndPointConfigurationTypeMetadata != null && !eventEndPointConfigurationTypeMetadata.equals(other.eventEndPointConfigurationTypeMetadata)) {
				return false;
			}
			
			return true;
		}
		
		public int hashCode() {
			return localInterfaceClassName.hashCode() + messageDrivenBeanClassName.hashCode() + functionSelectorClassName.hashCode() +
			activationSpecClassName.hashCode() + activationSpecJNDIName.hashCode();
		}
		
		public void setProject(IJavaProject aProject) {
			project = aProject;
		}
		
		public IJavaProject getProject() {
			return project;
		}
	}
	
	/**
	 * A class that holds a table of event names. The key of the table is the methodName from native EIS
	 */
	private class EventTypeMetadata {
		private Map<String, String> eventNameTable = new HashMap<String, String>();
		
		public Set<Entry<String, String>> getEventNameEntries() {
			return eventNameTable.entrySet();
		}
		
	    public String getEventName(String methodName) {
	    	return eventNameTable.get(methodName);
	    }

	    public void addEventName(String methodName, String eventName) {
	    	eventNameTable.put(methodName, eventName);
	    }
	    
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			
			if (this == object) {
				return true;
			}
			
			if (!(object instanceof EventTypeMetadata)) {
				return false;
			}
			
			EventTypeMetadata other = (EventTypeMetadata)object;
			
			return eventNameTable.entrySet().equals(other.getEventNameEntries());
		}
		
		public int hashCode() {
			return eventNameTable.hashCode();
		}
	}
	
	/**
	 * A class that holds the information needed to configure the InboundEventInterceptor
	 */
	private class EventEndPointConfigurationTypeMetadata {
		private String namingProviderHostName;
		private String namingProviderPort;
		private String jmsConnectionFactoryJNDIName;
		private String jmsDestinationJNDIName;
		private String jmsConnectionAuthenticationClientName;
		private String jmsConnectionAuthenticationClientPassword;
		private boolean monitor;
		
		public String getNamingProviderHostName() {
			return namingProviderHostName;
		}
		public void setNamingProviderHostName(String namingProviderHostName) {
			this.namingProviderHostName = namingProviderHostName;
		}
		public String getNamingProviderPort() {
			return namingProviderPort;
		}
		public void setNamingProviderPort(String namingProviderPort) {
			this.namingProviderPort = namingProviderPort;
		}
		public String getJmsConnectionFactoryJNDIName() {
			return jmsConnectionFactoryJNDIName;
		}
		public void setJmsConnectionFactoryJNDIName(String jmsConnectionFactoryJNDIName) {
			this.jmsConnectionFactoryJNDIName = jmsConnectionFactoryJNDIName;
		}
		public String getJmsDestinationJNDIName() {
			return jmsDestinationJNDIName;
		}
		public void setJmsDestinationJNDIName(String jmsDestinationJNDIName) {
			this.jmsDestinationJNDIName = jmsDestinationJNDIName;
		}
		public String getJmsConnectionAuthenticationClientName() {
			return jmsConnectionAuthenticationClientName;
		}
		public void setJmsConnectionAuthenticationClientName(String jmsConnectionAuthenticationClientName) {
			this.jmsConnectionAuthenticationClientName = jmsConnectionAuthenticationClientName;
		}
		public String getJmsConnectionAuthenticationClientPassword() {
			return jmsConnectionAuthenticationClientPassword;
		}
		public void setJmsConnectionAuthenticationClientPassword(String jmsConnectionAuthenticationClientPassword) {
			this.jmsConnectionAuthenticationClientPassword = jmsConnectionAuthenticationClientPassword;
		}
		public boolean getMonitor() {
			return monitor;
		}
		public void setMonitor(boolean monitor) {
			this.monitor = monitor;
		}
		
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			
			if (this == object) {
				return true;
			}
			
			if (!(object instanceof EventEndPointConfigurationTypeMetadata)) {
				return false;
			}
			
			EventEndPointConfigurationTypeMetadata other = (EventEndPointConfigurationTypeMetadata)object;

			if (((namingProviderHostName == null) ^ (other.namingProviderHostName == null))){
				return false;
			}
			
			if (namingProviderHostName != null && !namingProviderHostName.equals(other.namingProviderHostName)) {
				return false;
			}
			
			if (((namingProviderPort == null) ^ (other.namingProviderPort == null))){
				return false;
			}
			
			if (namingProviderPort != null && !namingProviderPort.equals(other.namingProviderPort)) {
				return false;
			}
			
			if (((jmsConnectionFactoryJNDIName == null) ^ (other.jmsConnectionFactoryJNDIName == null))){
				return false;
			}
			
			if (jmsConnectionFactoryJNDIName != null && !jmsConnectionFactoryJNDIName.equals(other.jmsConnectionFactoryJNDIName)) {
				return false;
			}
			
			if (((jmsDestinationJNDIName == null) ^ (other.jmsDestinationJNDIName == null))){
				return false;
			}
			
			if (jmsDestinationJNDIName != null && !jmsDestinationJNDIName.equals(other.jmsDestinationJNDIName)) {
				return false;
			}
			
			if (((jmsConnectionAuthenticationClientName == null) ^ (other.jmsConnectionAuthenticationClientName == null))){
				return false;
			}
			
			if (jmsConnectionAuthenticationClientName != null && !jmsConnectionAuthenticationClientName.equals(other.jmsConnectionAuthenticationClientName)) {
				return false;
			}
			
			if (((jmsConnectionAuthenticationClientPassword == null) ^ (other.jmsConnectionAuthenticationClientPassword == null))){
				return false;
			}
			
			if (jmsConnectionAuthenticationClientPassword != null && !jmsConnectionAuthenticationClientPassword.equals(other.jmsConnectionAuthenticationClientPassword)) {
				return false;
			}
			
			if (monitor == other.monitor) {
				return true;
			} else {
				return false;
			}
		} 

		@Override
		public int hashCode() {
			return jmsConnectionFactoryJNDIName.hashCode() + jmsDestinationJNDIName.hashCode();
		}
		
	}
	
	/**
	 * A class that holds the information (data) for targetLocalInterface and targetMethodName
	 */
	private class StatelessTypeMetadata extends CommonInboundAdapterMetadata{
		private String statelessSessionBeanClassName;
		private Map<String, String> methodNameTable = new HashMap<String, String>();
		private Map<String, String> inputDataTable = new HashMap<String, String>();
		private Map<String, String> outputDataTable = new HashMap<String, String>();
		private EventTypeMetadata eventTypeMetadata;
		private IJavaProject project;
		
		public StatelessTypeMetadata(IJavaProject aProject) {
			super();
			project = aProject;
		}
		
		public String getKey() {
			StringBuffer sb = new StringBuffer(project.getProject().getName());
			sb.append("::");
			sb.append(statelessSessionBeanClassName);
			
			return sb.toString();
		}
		
		public boolean hasCompleteMetadata(){
			if(localInterfaceClassName == null ||
				methodNameTable.isEmpty())
				return false;
			
			return true;
		}
		
		public void addMethodEntry(String nativeMethod, String method) {
			methodNameTable.put(nativeMethod, method);
		}
		
		public Set<Entry<String, String>> getMethodNameEntries() {
			return methodNameTable.entrySet();
		}
		
		public void addInputRecordEntry(String method, String inputRecord) {
			inputDataTable.put(method, inputRecord);
		}
		
		public Set<Entry<String, String>> getInputDataEntries() {
			return inputDataTable.entrySet();
		}
		
		public void addOutputRecordEntry(String method, String outputRecord) {
			outputDataTable.put(method, outputRecord);
		}
		
		public Set<Entry<String, String>> getOutputDataEntries() {
			return outputDataTable.entrySet();
		}

		
		public String getStatelessSessionBeanClassName() {
			return statelessSessionBeanClassName;
		}
		
		public void setStatelessSessionBeanClassName(String statelessSessionBeanClassName) {
			this.statelessSessionBeanClassName = statelessSessionBeanClassName;
		}

		public EventTypeMetadata getEventTypeMetadata() {
			return eventTypeMetadata;
		}

		public void setEventTypeMetadata(EventTypeMetadata eventTypeMetadata) {
			this.eventTypeMetadata = eventTypeMetadata;
		}
		
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			
			if (this == object) {
				return true;
			}
			
			if (!(object instanceof StatelessTypeMetadata)) {
				return false;
			}
			
			if (!super.equals(object)) {
				return false;
			}
			
			StatelessTypeMetadata other = (StatelessTypeMetadata)object;
 
			if (((project == null) ^ (other.project == null))){
				return false;
			}
			
			if (project != null && !project.equals(other.project)) {
				return false;
			}
			
			if (((statelessSessionBeanClassName == null) ^ (other.statelessSessionBeanClassName == null))){
				return false;
			}
			
			if (statelessSessionBeanClassName != null && !statelessSessionBeanClassName.equals(other.statelessSessionBeanClassName)) {
				return false;
			}
			
			if (((methodNameTable == null) ^ (other.methodNameTable == null))){
				return false;
			}
			
			if (methodNameTable != null && !methodNameTable.entrySet().equals(other.methodNameTable.entrySet())) {
				return false;
			}
			
			if (((inputDataTable == null) ^ (other.inputDataTable == null))){
				return false;
			}
			
			if (inputDataTable != null && !inputDataTable.entrySet().equals(other.inputDataTable.entrySet())) {
				return false;
			}
			
			if (((outputDataTable == null) ^ (other.outputDataTable == null))){
				return false;
			}
			
			if (outputDataTable != null && !outputDataTable.entrySet().equals(other.outputDataTable.entrySet())) {
				return false;
			}
			
			if (((eventTypeMetadata == null) ^ (other.eventTypeMetadata == null))){
				return false;
			}
			
			if (eventTypeMetadata != null && !eventTypeMetadata.equals(other.eventTypeMetadata)) {
				return false;
			}
			
			return true;
		}
		
		public int hashCode() {
			return localInterfaceClassName.hashCode() + statelessSessionBeanClassName.hashCode() + methodNameTable.hashCode() + inputDataTable.hashCode() + outputDataTable.hashCode();
		}
		
		public void setProject(IJavaProject aProject) {
			project = aProject;
		}
		
		public IJavaProject getProject() {
			return project;
		}
	}
	
	/**
	 * An internal class for producing J2C inbound adapter artifacts
	 */
	private class InboundAdapterArtifactsGenerationModel {
		private MessageDrivenTypeMetadata messageDrivenTypeMetadata;
		private StatelessTypeMetadata statelessTypeMetadata;
		
		public InboundAdapterArtifactsGenerationModel() {
		}

		public MessageDrivenTypeMetadata getMessageDrivenTypeMetadata() {
			return messageDrivenTypeMetadata;
		}

		public void setMessageDrivenTypeMetadata(MessageDrivenTypeMetadata messageDrivenTypeMetadata) {
			this.messageDrivenTypeMetadata = messageDrivenTypeMetadata;
		}

		public StatelessTypeMetadata getStatelessTypeMetadata() {
			return statelessTypeMetadata;
		}

		public void setStatelessTypeMetadata(StatelessTypeMetadata statelessTypeMetadata) {
			this.statelessTypeMetadata = statelessTypeMetadata;
		}
		
		public boolean updated() {
			if(messageDrivenTypeMetadata.isUpdated() ||
				statelessTypeMetadata.isUpdated())
				return true;
			
			return false;
		}
	}
	
	/**
	 * The constructor for the AnnotationProcessor implementation.
	 * @param env The environment within which the AnnotationProcessor object is being created.
	 */
	public InboundAdapterAnnotationsProcessor(AnnotationProcessorEnvironment env){
		this.env = env;
		
		javaProject = ((EclipseAnnotationProcessorEnvironment)env).getJavaProject();
	}
	
	/**
	 * This method is used by the environment in which the annotation processor is running to trigger the
	 * extensibility capabilities of the AnnotationProcessor implementation.
	 */
	public void process() {
		ArrayList<InboundAdapterArtifactsGenerationModel> modelsToGen = new  ArrayList<InboundAdapterArtifactsGenerationModel>();
		
		//Serialize access to the shared metadata tables
		synchronized(messageDrivenTypeMetadataTable) {

			boolean processed = processMessageDrivenTypeMetadata();
			
			if(!processed)
				return;
				
			processed = processStatelessTypeMetadata();
			
			if(!processed)
				return;
			
			//Build up a list of InboundAdapterArtifactsGenerationModel for this Java Project 
			Map<String, InboundAdapterArtifactsGenerationModel>	modelTable = initializeInboundAdapterArtifactsGenerationModel();
			
			if(!modelTable.isEmpty()) {
				cleanupDeadMarkers();
				
				Collection<InboundAdapterArtifactsGenerationModel> generationModels = modelTable.values();
				//Collect the models whose Inbound Adapter artifacts need to be generated
				for(InboundAdapterArtifactsGenerationModel generationModel : generationModels) {
					if(generationModel.updated() || 
							!MDBHelperExists(generationModel)) {
						modelsToGen.add(generationModel);
						//Reset the updated flags
						generationModel.getMessageDrivenTypeMetadata().setUpdated(false);
						generationModel.getStatelessTypeMetadata().setUpdated(false);
					}
				}
			}
		}
		
		if(!modelsToGen.isEmpty()) {
		//Generate resources
		this.generate(modelsToGen);
		}
	}
	
	/**
	 * This method returns the AnnotationProcessorEnvironment instance which was passed in this implementation class's constructor.
	 */
	public AnnotationProcessorEnvironment getEnvironment() {
		return env;
	}
	
	private void generate(ArrayList<InboundAdapterArtifactsGenerationModel> generationModels){
		for(InboundAdapterArtifactsGenerationModel generationModel : generationModels) {
			
			//Generate MDBHelper 
			generateMDBHelper(generationModel);
			
			//Generate Binding Descriptors
			generateEJBBindingsDescriptor(generationModel);
			
			//Generate the EventInterceptor 
			generateInboundEventInterceptor(generationModel);
		}
	}
	
	private Map<String, InboundAdapterArtifactsGenerationModel> initializeInboundAdapterArtifactsGenerationModel() {
		HashMap<String, InboundAdapterArtifactsGenerationModel> modelTable = new HashMap<String, InboundAdapterArtifactsGenerationModel>();
		Map<String, MessageDrivenTypeMetadata> mdbTable = new HashMap<String, MessageDrivenTypeMetadata>();
		
		Collection<MessageDrivenTypeMetadata> messageDrivenTypeMetadataValues = messageDrivenTypeMetadataTable.values();
		
		for(MessageDrivenTypeMetadata messageDrivenTypeMetadata : messageDrivenTypeMetadataValues) {
			mdbTable.put(new StringBuffer(messageDrivenTypeMetadata.getProject().getProject().getName()).append("::").append(messageDrivenTypeMetadata.getLocalInterfaceClassName()).toString(), messageDrivenTypeMetadata);
		}

		Collection<StatelessTypeMetadata> statelessTypeMetadataValues = statelessTypeMetadataTable.values();
		
		for(StatelessTypeMetadata statelessTypeMetadata : statelessTypeMetadataValues) {
			MessageDrivenTypeMetadata messageDrivenTypeMetadata = mdbTable.get(new StringBuffer(statelessTypeMetadata.getProject().getProject().getName()).append("::").append(statelessTypeMetadata.getLocalInterfaceClassName()).toString());
			
			if(messageDrivenTypeMetadata != null && 
				messageDrivenTypeMetadata.getProject().equals(javaProject)) {
			InboundAdapterArtifactsGenerationModel generationModel = new InboundAdapterArtifactsGenerationModel();
			generationModel.setMessageDrivenTypeMetadata(messageDrivenTypeMetadata);
			generationModel.setStatelessTypeMetadata(statelessTypeMetadata);
			
			modelTable.put(messageDrivenTypeMetadata.getMessageDrivenBeanClassName(), generationModel);
			}
		}
		
		return modelTable;
	}
	
	private boolean processMessageDrivenTypeMetadata() {
		boolean processed = false;
		
		List<IAnnotation> inboundAdapterAnnotations = TriggerAnnotationsRetriever.getAnnotations(InboundAdapter.class.getName());
		
		for(IAnnotation inboundAdapterAnnotation : inboundAdapterAnnotations){
			IJavaProject project = inboundAdapterAnnotation.getJavaProject();
			
			if (project.equals(javaProject)) {
				IType messageDrivenBeanType = (IType) inboundAdapterAnnotation.getParent();
				
				if (!messageDrivenBeanType.exists()) {
					MessageDrivenTypeMetadata mdtMetadata = new MessageDrivenTypeMetadata(project);
					mdtMetadata.setMessageDrivenBeanClassName(messageDrivenBeanType.getFullyQualifiedName());
					
					messageDrivenTypeMetadataTable.remove(mdtMetadata.getKey());
	
					continue;
				}

				EventEndPointConfigurationTypeMetadata eventEndPointConfigTypeMetadata = null;
				IAnnotation eventEndPointConfigAnnotation = messageDrivenBeanType.getAnnotation("EventEndPointConfiguration"); //$NON-NLS-1$
				
				if (eventEndPointConfigAnnotation.exists()) {
					eventEndPointConfigTypeMetadata = new EventEndPointConfigurationTypeMetadata();
					try {
						IMemberValuePair[] eventEndPointConfigAnnotationMembers = eventEndPointConfigAnnotation.getMemberValuePairs();
						for(IMemberValuePair eventEndPointConfigAnnotationMember : eventEndPointConfigAnnotationMembers) {
							String memberName = eventEndPointConfigAnnotationMember.getMemberName();
						
							if ("jmsConnectionFactoryJNDIName".equals(memberName)) { //$NON-NLS-1$
								eventEndPointConfigTypeMetadata.setJmsConnectionFactoryJNDIName((String)(eventEndPointConfigAnnotationMember.getValue()));
							} else 	if ("jmsDestinationJNDIName".equals(memberName)) {	 //$NON-NLS-1$
								eventEndPointConfigTypeMetadata.setJmsDestinationJNDIName((String)(eventEndPointConfigAnnotationMember.getValue()));
							} else 	if ("namingProviderURL_Host".equals(memberName)) {	 //$NON-NLS-1$
								eventEndPointConfigTypeMetadata.setNamingProviderHostName((String)(eventEndPointConfigAnnotationMember.getValue()));
							} else 	if ("namingProviderURL_Port".equals(memberName)) {	 //$NON-NLS-1$
								eventEndPointConfigTypeMetadata.setNamingProviderPort((String)(eventEndPointConfigAnnotationMember.getValue()));
							} else 	if ("jmsConnectionAuthentication_ClientName".equals(memberName)) {	 //$NON-NLS-1$
								eventEndPointConfigTypeMetadata.setJmsConnectionAuthenticationClientName((String)(eventEndPointConfigAnnotationMember.getValue()));
							} else 	if ("jmsConnectionAuthentication_ClientPassword".equals(memberName)) {	 //$NON-NLS-1$
								eventEndPointConfigTypeMetadata.setJmsConnectionAuthenticationClientPassword((String)(eventEndPointConfigAnnotationMember.getValue()));
							} else 	if ("monitor".equals(memberName)) {	 //$NON-NLS-1$
								eventEndPointConfigTypeMetadata.setMonitor((Boolean)(eventEndPointConfigAnnotationMember.getValue()));
							}
						}
					} catch (JavaModelException jme) {
						// log the error to the error log view
						IStatus status = new Status(IStatus.ERROR, "com.ibm.adapter.j2c.codegen", IStatus.ERROR, jme.getLocalizedMessage(), jme); //$NON-NLS-1$
						ILog logger = CodegenPlugin.getDefault().getLog();
						
						logger.log(status);
						
						return false;
					}
				}
				
				IAnnotation messageDrivenAnnotation = messageDrivenBeanType.getAnnotation("MessageDriven"); //$NON-NLS-1$
				
				//Only types that are also annotated with @MessageDriven are processed
				if (messageDrivenAnnotation.exists()) {	
					String messageDrivenBeanClassName = messageDrivenBeanType.getFullyQualifiedName();
					MessageDrivenTypeMetadata messageDrivenTypeMetadata = new MessageDrivenTypeMetadata(project);
					if(eventEndPointConfigTypeMetadata != null) {
						messageDrivenTypeMetadata.setEventEndPointConfigurationTypeMetadata(eventEndPointConfigTypeMetadata);
					}

					messageDrivenTypeMetadata.setMessageDrivenBeanClassName(messageDrivenBeanClassName);
					
					try {
						IMemberValuePair[] inboundAdapterAnnotationMembers = inboundAdapterAnnotation.getMemberValuePairs();
						for(IMemberValuePair member : inboundAdapterAnnotationMembers) {
							if ("activationSpec".equals(member.getMemberName()) && //$NON-NLS-1$
								member.getValue() instanceof IAnnotation &&
								ActivationSpecification.class.getSimpleName().equals(((IAnnotation)member.getValue()).getElementName())) {
								
								IMemberValuePair[] activationSpecAnnotationMembers = ((IAnnotation)member.getValue()).getMemberValuePairs();

								for(IMemberValuePair activationSpecAnnotationMember : activationSpecAnnotationMembers) {
									String memberName = activationSpecAnnotationMember.getMemberName();
								
									if ("jndiName".equals(memberName)) { //$NON-NLS-1$
										messageDrivenTypeMetadata.setActivationSpecJNDIName((String)(activationSpecAnnotationMember.getValue()));
									} else 	if ("activationSpecClass".equals(memberName)) {	 //$NON-NLS-1$
										messageDrivenTypeMetadata.setActivationSpecClassName((String)activationSpecAnnotationMember.getValue());
									} else if ("authenticationAlias".equals(memberName)) { //$NON-NLS-1$
										messageDrivenTypeMetadata.setAuthenticationAlias((String)activationSpecAnnotationMember.getValue());
									}
								}
							} else 	if ("functionSelectorClass".equals(member.getMemberName())) {	 //$NON-NLS-1$
								messageDrivenTypeMetadata.setFunctionSelectorClassName((String)member.getValue());
							} 
							
						}
							
						IField[] fields = messageDrivenBeanType.getFields();
						
						for(IField field : fields) {
							IAnnotation statelessSessionEJBReferenceAnnotation = field.getAnnotation("EJB"); //$NON-NLS-1$
							
							if(statelessSessionEJBReferenceAnnotation.exists()) {
								String localInterfaceName = Signature.toString(field.getTypeSignature());
								
								IImportDeclaration[] imports  = messageDrivenBeanType.getCompilationUnit().getImports();
								
								//Look up the local interface among the imports
								boolean foundInterface = false;
								
								for(IImportDeclaration localInterfaceImport : imports) {
									if(localInterfaceImport.getElementName().endsWith("." + localInterfaceName)) { //$NON-NLS-1$
										messageDrivenTypeMetadata.setLocalInterfaceClassName(localInterfaceImport.getElementName());
										foundInterface = true;
										break;
									}
								}
								//Not imported: assume the interface is in the bean's package
								if(!foundInterface) {
									
									//Has to infer the package name
									String packageName = messageDrivenBeanType.getCompilationUnit().getPackageDeclarations()[0].getElementName();
									
									String localInterfaceClassName = new StringBuilder(packageName).append(".").append(localInterfaceName).toString();
									
									messageDrivenTypeMetadata.setLocalInterfaceClassName(localInterfaceClassName);
								}
							}
						}
					} catch (JavaModelException jme) {
						// log the error to the error log view
						IStatus status = new Status(IStatus.ERROR, "com.ibm.adapter.j2c.codegen", IStatus.ERROR, jme.getLocalizedMessage(), jme); //$NON-NLS-1$
						ILog logger = CodegenPlugin.getDefault().getLog();
						logger.log(status);
							
						return false;
					}

					if(messageDrivenTypeMetadata.hasCompleteMetadata()) {
						//Only updates the table if there is new or changed data
						if(!messageDrivenTypeMetadataTable.containsKey(messageDrivenTypeMetadata.getKey())) {
							messageDrivenTypeMetadata.setUpdated(true);
	
							messageDrivenTypeMetadataTable.put(messageDrivenTypeMetadata.getKey(), messageDrivenTypeMetadata);
						} else {
							MessageDrivenTypeMetadata currentMessageDrivenTypeMetadata = messageDrivenTypeMetadataTable.get(messageDrivenTypeMetadata.getKey());
							if (!currentMessageDrivenTypeMetadata.equals(messageDrivenTypeMetadata)) {
								messageDrivenTypeMetadata.setUpdated(true);
								
								messageDrivenTypeMetadataTable.put(messageDrivenTypeMetadata.getKey(), messageDrivenTypeMetadata);
							} else {
								currentMessageDrivenTypeMetadata.setUpdated(false);
							}
							
						}
					
						processed = true;
					}
					
				}
			}
		}
		
		return processed;
	}
	
	private boolean processStatelessTypeMetadata() {
		boolean processed = false;
		
		List<IAnnotation> statelessAnnotations = TriggerAnnotationsRetriever.getAnnotations("Stateless"); //$NON-NLS-1$
		
		for(IAnnotation statelessAnnotation : statelessAnnotations){
			IJavaProject project = statelessAnnotation.getJavaProject();
			
			//Only process annotations that belong to the javaProject
			if (project.equals(javaProject)) {
				try {
					IType statelessSessionBeanType = (IType) statelessAnnotation.getParent();
					
					if (!statelessSessionBeanType.exists()) {
						StatelessTypeMetadata stMetadata = new StatelessTypeMetadata(project);
						stMetadata.setStatelessSessionBeanClassName(statelessSessionBeanType.getFullyQualifiedName());
						
						statelessTypeMetadataTable.remove(stMetadata.getKey());

						continue;
					}
					
					ITypeHierarchy hierarchy = statelessSessionBeanType.newSupertypeHierarchy(null);
					
					IType[] interfaces = hierarchy.getSuperInterfaces(statelessSessionBeanType);

					interfaces:
					for(IType interfaceType : interfaces) {
						IAnnotation localInterfaceAnnotation = statelessSessionBeanType.getAnnotation("Local"); //$NON-NLS-1$
						
						if(localInterfaceAnnotation.exists()){
							IMemberValuePair[] localInterfaceAnnotationMembers = localInterfaceAnnotation.getMemberValuePairs();
							for(IMemberValuePair member : localInterfaceAnnotationMembers) {
	
								String interfaceName = (String)member.getValue();
								
								//Only the interface named by @Local, as written, is the local interface
								if(!interfaceName.equals(interfaceType.getFullyQualifiedName()) && !interfaceName.equals(interfaceType.getElementName())) {
									continue interfaces;
								}
							}
								
								String statelessSessionBeanClassName = statelessSessionBeanType.getFullyQualifiedName();
								StatelessTypeMetadata statelessTypeMetadata = new StatelessTypeMetadata(project);
								statelessTypeMetadata.setStatelessSessionBeanClassName(statelessSessionBeanClassName);
								statelessTypeMetadata.setLocalInterfaceClassName(interfaceType.getFullyQualifiedName());
								
								EventTypeMetadata eventTypeMetadata = new EventTypeMetadata();
								IMethod[] methods = statelessSessionBeanType.getMethods();
								
								for(IMethod method : methods){
									String methodName  = method.getElementName();
									
									IAnnotation inboundMethodBindingAnnotation = method.getAnnotation("InboundMethodBinding"); //$NON-NLS-1$
									if(inboundMethodBindingAnnotation.exists()) {
										IMemberValuePair[] inboundMethodBindingAnnotationMembers = inboundMethodBindingAnnotation.getMemberValuePairs();
										String nativeMethodName = null;
										
										for(IMemberValuePair member : inboundMethodBindingAnnotationMembers) {
											if("nativeMethod".equals(member.getMemberName())) { //$NON-NLS-1$
												nativeMethodName = (String)member.getValue();
										}
									}

										statelessTypeMetadata.addMethodEntry(nativeMethodName, methodName);

										String returnType = Signature.toString(method.getReturnType());
										
										if(!"void".equals(returnType)) { //$NON-NLS-1$
											statelessTypeMetadata.addOutputRecordEntry(methodName, resolveClassName(statelessSessionBeanType, returnType));
										}

										String[] parameters = method.getParameterTypes();

										if(parameters.length > 0) {
											statelessTypeMetadata.addInputRecordEntry(methodName, resolveClassName(statelessSessionBeanType, Signature.toString(parameters[0])));
										}
									}
									
									IAnnotation eventAnnotation = method.getAnnotation("Event"); //$NON-NLS-1$
									if(eventAnnotation.exists()) {
										IMemberValuePair[] eventAnnotationMembers = eventAnnotation.getMemberValuePairs();
										String name = null;
										
										for(IMemberValuePair member : eventAnnotationMembers) {
									
											if("name".equals(member.getMemberName())) { //$NON-NLS-1$
												name = (String)member.getValue();
												if (eventTypeMetadata != null){
													eventTypeMetadata.addEventName(methodName, name);
												}
											}
										}
									}
								}
								
								if(eventTypeMetadata != null
										&& !eventTypeMetadata.getEventNameEntries().isEmpty())
									statelessTypeMetadata.setEventTypeMetadata(eventTypeMetadata);
								
								if(statelessTypeMetadata.hasCompleteMetadata()) {
									if(!statelessTypeMetadataTable.containsKey(statelessTypeMetadata.getKey())) {
										statelessTypeMetadataTable.put(statelessTypeMetadata.getKey(), statelessTypeMetadata);
										statelessTypeMetadata.setUpdated(true);
									} else {
										StatelessTypeMetadata currentStatelessTypeMetadata = statelessTypeMetadataTable.get(statelessTypeMetadata.getKey());

										if(!currentStatelessTypeMetadata.equals(statelessTypeMetadata)) {
											statelessTypeMetadata.setUpdated(true);
										
											statelessTypeMetadataTable.put(statelessTypeMetadata.getKey(), statelessTypeMetadata);
										} else {
											currentStatelessTypeMetadata.setUpdated(false);										
										}
									}
									
									processed = true;
								}
						}
					}
				} catch (JavaModelException jme) {
					// log the error to the error log view
					IStatus status = new Status(IStatus.ERROR, "com.ibm.adapter.j2c.codegen", IStatus.ERROR, jme.getLocalizedMessage(), jme); //$NON-NLS-1$
					ILog logger = CodegenPlugin.getDefault().getLog();
					logger.log(status);
							
					return false;
				}
			}
		}
		
		return processed;
		
	}
	
	private String resolveClassName(IType type, String className) throws JavaModelException {
		String[][] resolvedNames = type.resolveType(className);
		
		//Keep the name as written where it names no single class
		if(resolvedNames == null || resolvedNames.length != 1) {
			return className;
		}
		
		return Signature.toQualifiedName(resolvedNames[0]);
	}
	
	private void generateEJBBindingsDescriptor(InboundAdapterArtifactsGenerationModel generationModel) {
		if(javaProject == null || !javaProject.exists()){
			return;
		}
		
		try {
			IProject project = javaProject.getProject();					
			EjbBindingsDescriptor descriptor = new EjbBindingsDescriptor(project);
			
			String qualifiedClassName = generationModel.getMessageDrivenTypeMetadata().getMessageDrivenBeanClassName();	
			//Get only the leaf name
			String className = qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1); //$NON-NLS-1$
			
				String activationSpecJNDIName = generationModel.getMessageDrivenTypeMetadata().getActivationSpecJNDIName();
				String authenticationAlias = generationModel.getMessageDrivenTypeMetadata().getAuthenticationAlias();
				
				descriptor.setMessageDrivenBindingJcaAdapter(className, activationSpecJNDIName, authenticationAlias, null);
		} catch(CoreException ce) {
			// log the error to the error log view
			IStatus status = new Status(IStatus.ERROR, "com.ibm.adapter.j2c.codegen", IStatus.ERROR, ce.getLocalizedMessage(), ce); //$NON-NLS-1$
			ILog logger = CodegenPlugin.getDefault().getLog();
			
			logger.log(status);
		}
		
	}
	
	private void generateMDBHelper(InboundAdapterArtifactsGenerationModel generationModel) {
		try {
			if(javaProject == null || !javaProject.exists()) {
				return;
			}
		
			String content = buildMDBHelperCompilationUnitContent(generationModel);
			createCompilationUnit(javaProject, new StringBuilder(generationModel.getMessageDrivenTypeMetadata().getMessageDrivenBeanClassName()).append("Helper").toString(), content);  //$NON-NLS-1$
		} catch(CoreException ce) {
			// log the error to the error log view
			IStatus status = new Status(IStatus.ERROR, "com.ibm.adapter.j2c.codegen", IStatus.ERROR, ce.getLocalizedMessage(), ce); //$NON-NLS-1$
			ILog logger = CodegenPlugin.getDefault().getLog();
			
			logger.log(status);
		}
	}
	
	private boolean MDBHelperExists(InboundAdapterArtifactsGenerationModel generationModel){
		boolean exists = false;
		
		if (javaProject == null || !javaProject.exists()){
			return exists;
		}
		String parentName = generationModel.getMessageDrivenTypeMetadata().getMessageDrivenBeanClassName();
		String className = new StringBuilder(parentName).append("Helper").toString(); //$NON-NLS-1$
		IType parentType = null;
		IType type = null;
		
		try {
			parentType = javaProject.findType(parentName);
			
			if(parentType == null) {
				return true;
			}
			
			type = javaProject.findType(className);
		} catch (JavaModelException e) {
			// treated as a missing helper
		}
		
		if (type != null){
			exists = true;
		}
		
		return exists;
	}
	
	private void generateInboundEventInterceptor(InboundAdapterArtifactsGenerationModel generationModel) {	
		try {
			if(javaProject == null || !javaProject.exists()) {
				return;
			}
			String content = buildInboundEventInterceptorCompilationUnitContent(generationModel);
			
			if(content != null) {
				createCompilationUnit(javaProject, new StringBuilder(generationModel.getMessageDrivenTypeMetadata().getMessageDrivenBeanClassName()).append("EventInterceptor").toString(), content);  //$NON-NLS-1$
			}
		} catch(CoreException ce) {
			// log the error to the error log view
			IStatus status = new Status(IStatus.ERROR, "com.ibm.adapter.j2c.codegen", IStatus.ERROR, ce.getLocalizedMessage(), ce); //$NON-NLS-1$
			ILog logger = CodegenPlugin.getDefault().getLog();
			
			logger.log(status);
		}
	}
	
	private String buildMDBHelperCompilationUnitContent(InboundAdapterArtifactsGenerationModel generationModel) {
		StringBuffer stringBuffer = new StringBuffer();
		String NL = System.getProperties().getProperty("line.separator"); //$NON-NLS-1$

		String qualifiedClassName  = generationModel.getMessageDrivenTypeMetadata().getMessageDrivenBeanClassName();
		String javaPackage = qualifiedClassName.substring(0, qualifiedClassName.lastIndexOf(".")); //$NON-NLS-1$
		String className = new StringBuilder(qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1)).append("Helper").toString(); //$NON-NLS-1$
		

		stringBuffer.append(new StringBuilder("package ").append(javaPackage).append(";").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		stringBuffer.append(new StringBuilder("import javax.annotation.Generated;").append(NL).toString());//$NON-NLS-1$
		Date time = Calendar.getInstance().getTime();
		String date = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(time);
		stringBuffer.append(new StringBuilder("@Generated(comments=\"").append(MessageResource.GENERATED_ANNOTATION_COMMENT).append("\",date=\"").append(date).append("\",value={\"").append(MessageResource.GENERATED_ANNOTATION_VALUE).append("\"})").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		
		stringBuffer.append(new StringBuilder(NL).append("public class ").append(className).append("{").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		stringBuffer.append("	private static java.util.HashMap<String,String> methodNameTable = new java.util.HashMap<String,String>();"); //$NON-NLS-1$
		stringBuffer.append("	private static java.util.HashMap<String,String> inputDataTable = new java.util.HashMap<String,String>();"); //$NON-NLS-1$
		
		boolean hasOutput = (!generationModel.getStatelessTypeMetadata().getOutputDataEntries().isEmpty());
		if(hasOutput)
		stringBuffer.append("	private static java.util.HashMap<String, String> outputDataTable = new java.util.HashMap<String, String>();"); //$NON-NLS-1$

		EventTypeMetadata eventTypeMetadata = generationModel.getStatelessTypeMetadata().getEventTypeMetadata();
		
		//The event interceptor asks for the event names even when no method has one
		if(eventTypeMetadata == null && generationModel.getMessageDrivenTypeMetadata().getEventEndPointConfigurationTypeMetadata() != null)
			eventTypeMetadata = new EventTypeMetadata();
		
		if(eventTypeMetadata != null)
			stringBuffer.append("	private static java.util.HashMap<String,String> eventNameTable = new java.util.HashMap<String,String>();"); //$NON-NLS-1$
		
		stringBuffer.append(new StringBuilder(NL).append("	public static void initialize() {").append(NL).toString()); //$NON-NLS-1$
		Set<Entry<String, String>> methodMappings = generationModel.getStatelessTypeMetadata().getMethodNameEntries();

		for(Entry<String, String> methodMapping :  methodMappings) {
			String nativeMethod = methodMapping.getKey();
			String method = methodMapping.getValue();
			stringBuffer.append(new StringBuilder("		methodNameTable.put(\"").append(nativeMethod).append("\",").append("\"").append(method).append("\");").append(NL).toString());	 //$NON-NLS-1$ //$NON-NLS-2$	
		}
			
		Set<Entry<String, String>> inputDataMappings = generationModel.getStatelessTypeMetadata().getInputDataEntries();
		
		for(Entry<String, String> inputDataMapping : inputDataMappings){
			String method = inputDataMapping.getKey();
			String inputRecord = inputDataMapping.getValue();
			stringBuffer.append(new StringBuilder("		inputDataTable.put(\"").append(method).append("\",").append("\"").append(inputRecord).append("\");").append(NL).toString()); //$NON-NLS-1$//$NON-NLS-2$
		}

		if(hasOutput) {
			Set<Entry<String, String>> outputDataMappings = generationModel.getStatelessTypeMetadata().getOutputDataEntries();
			for(Entry<String, String> outputDataMapping : outputDataMappings){
				String method = outputDataMapping.getKey();
				String outputRecord = outputDataMapping.getValue();
				stringBuffer.append(new StringBuilder("		outputDataTable.put(\"").append(method).append("\",").append("\"").append(outputRecord).append("\");").append(NL).toString()); //$NON-NLS-1$//$NON-NLS-2$
			}
		}
	
		if(eventTypeMetadata != null) {
			Set<Entry<String, String>> eventNameMappings = eventTypeMetadata.getEventNameEntries();
			
			for(Entry<String, String> eventNameMapping : eventNameMappings) {
				String methodName = eventNameMapping.getKey();
				String eventName = eventNameMapping.getValue();
				stringBuffer.append(new StringBuilder("		eventNameTable.put(\"").append(methodName).append("\",").append("\"").append(eventName).append("\");").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		stringBuffer.append(new StringBuilder("	}").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	public static void cleanup() {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		methodNameTable.clear();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		inputDataTable.clear();").append(NL).toString()); //$NON-NLS-1$
		if(hasOutput)
			stringBuffer.append(new StringBuilder("		outputDataTable.clear();").append(NL).toString()); //$NON-NLS-1$
		if(eventTypeMetadata != null)
			stringBuffer.append(new StringBuilder("		eventNameTable.clear();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	}").append(NL).append(NL).toString()); //$NON-NLS-1$
		
		stringBuffer.append(new StringBuilder("	/**").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	* @param inputs - objects passed to the business method of the MessageDriven EJB").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	* @return Stateless Session EJB business method name that will be invoked by corresponding business method of the MessageDriven EJB").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	* @throws javax.resource.ResourceException").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	*/").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	public static String getInvocationTargetMethodName(Object[] inputs) throws javax.resource.ResourceException {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		String methodName = null;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		try {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			commonj.connector.runtime.FunctionSelector selector = new ").append(generationModel.getMessageDrivenTypeMetadata().getFunctionSelectorClassName()).append("();").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		stringBuffer.append(new StringBuilder("			String nativeMethodName = selector.generateEISFunctionName(inputs);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			if (nativeMethodName == null || nativeMethodName.trim().length() == 0)").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				throw new javax.resource.ResourceException(\"Native method name is invalid\");").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			methodName = methodNameTable.get(nativeMethodName);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			if (methodName == null || methodName.length() == 0)").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				throw new javax.resource.ResourceException(\"Cannot find target invocation method name for the native method name: \" + nativeMethodName + \".\");").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		stringBuffer.append(new StringBuilder("		} catch(commonj.connector.runtime.SelectorException e) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			javax.resource.ResourceException resourceException = new javax.resource.ResourceException();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			resourceException.initCause(e);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			throw resourceException;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		}").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		return methodName;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	}").append(NL).append(NL).toString()); //$NON-NLS-1$
	 
		stringBuffer.append(new StringBuilder("	/**").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	* @param methodName - business method name of the Stateless Session EJB").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	* @return fully qualified class name of the input object passed to the business method of the Stateless Session EJB").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	* @throws javax.resource.ResourceException").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	*/").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	public static String getInvocationTargetMethodInputRecordClassName(String methodName) throws javax.resource.ResourceException {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		String inputRecordName = inputDataTable.get(methodName);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		if (inputRecordName == null || inputRecordName.trim().length() == 0)").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			throw new javax.resource.ResourceException(\"Cannot find corresponding Java Bean Record name for \" + methodName);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		return inputRecordName;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	}").append(NL).append(NL).toString()); //$NON-NLS-1$
		
		if(hasOutput) {
			stringBuffer.append(new StringBuilder("	/**").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	* @param methodName - business method name of the Stateless Session EJB").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	* @return fully qualified class name of the output object returned by the business method of the Stateless Session EJB").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	* @throws javax.resource.ResourceException").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	*/").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	public static String getInvocationTargetMethodOutputRecordName(String methodName) throws javax.resource.ResourceException {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		String outputRecordName = outputDataTable.get(methodName);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		if (outputRecordName == null || outputRecordName.trim().length() == 0)").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			throw new javax.resource.ResourceException(\"Can not find corresponding Java Bean Record name\");").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		return outputRecordName;").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	}").append(NL).toString()); //$NON-NLS-1$
		}
		
		if(eventTypeMetadata != null) {
			stringBuffer.append(new StringBuilder("	/**").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	* @param methodName - business method name of the Stateless Session EJB").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	* @return name of the business event").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	*/").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	public static String getEventName(String methodName) {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		return eventNameTable.get(methodName);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	}").append(NL).append(NL).toString()); //$NON-NLS-1$
		}
		
		stringBuffer.append(new StringBuilder("	/**").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	* @param inputs - objects passed to the business method of the MessageDriven EJB").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	* @return instance of the javax.resource.cci.Record. This object should be one of the parameters passed to the business method of the MessageDriven EJB").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	* @throws javax.resource.ResourceException").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	*/").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	public static javax.resource.cci.Record findRecord(Object[] inputs) throws javax.resource.ResourceException {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		javax.resource.cci.Record record = null;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		for (Object input : inputs) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			if (input instanceof javax.resource.cci.Record) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				record = (javax.resource.cci.Record) input;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				break;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			}").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		}").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		if (record == null)").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			throw new javax.resource.ResourceException(").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				\"Invalid record type was passed: One of the input parameters must implement javax.resource.cci.Record interface.\");").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		return record;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	}").append(NL).toString()); //$NON-NLS-1$

		stringBuffer.append(new StringBuilder("	@SuppressWarnings(\"unchecked\")").append(NL).toString());//$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	public static void send(Object[] inputs, Object statelessEJBLocalInterface) throws javax.resource.ResourceException {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		try {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			javax.resource.cci.Record record = findRecord(inputs);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			String methodName = getInvocationTargetMethodName(inputs);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			String recordName = getInvocationTargetMethodInputRecordClassName(methodName);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			if (recordName.equals(record.getClass().getName())) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				java.lang.reflect.Method method = statelessEJBLocalInterface.getClass().getMethod(methodName, new Class[] { record.getClass() });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				method.invoke(statelessEJBLocalInterface, new Object[] { record });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			} else {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				Class recordClass = Class.forName(recordName);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				Object recordObject = recordClass.newInstance();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				if (recordObject instanceof commonj.connector.runtime.RecordHolder) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					((commonj.connector.runtime.RecordHolder) recordObject).setRecord(record);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					java.lang.reflect.Method method = statelessEJBLocalInterface.getClass().getMethod(methodName, new Class[] { recordClass });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					method.invoke(statelessEJBLocalInterface, new Object[] { recordObject });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				} else if ((record instanceof javax.resource.cci.Streamable) && (recordObject instanceof javax.resource.cci.Streamable)) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					java.io.ByteArrayOutputStream outputStream = new java.io.ByteArrayOutputStream();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					((javax.resource.cci.Streamable)record).write (outputStream);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					java.io.ByteArrayInputStream inputStream = new java.io.ByteArrayInputStream(outputStream.toByteArray());").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					((javax.resource.cci.Streamable)recordObject).read (inputStream);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					java.lang.reflect.Method method = statelessEJBLocalInterface.getClass().getMethod(methodName, new Class[] { recordClass });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					method.invoke(statelessEJBLocalInterface, new Object[] { recordObject });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				} else {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					throw new javax.resource.ResourceException(\"Invalid record type was passed: \" + recordClass.getName() + \" must implement javax.resource.cci.Record or commonj.connector.runtime.RecordHolder interface.\");").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				}").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			}").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		} catch (Exception e) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			javax.resource.ResourceException resourceException = new javax.resource.ResourceException();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			resourceException.initCause(e);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			throw resourceException;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		}").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	}").append(NL).toString());//$NON-NLS-1$
		
		stringBuffer.append(new StringBuilder("	@SuppressWarnings(\"unchecked\")").append(NL).toString());//$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	public static javax.resource.cci.Record sendReceive(Object[] inputs, Object statelessEJBLocalInterface) throws javax.resource.ResourceException {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		try {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			Object result = null;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			javax.resource.cci.Record record = findRecord(inputs);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			String methodName = getInvocationTargetMethodName(inputs);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			String recordName = getInvocationTargetMethodInputRecordClassName(methodName);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			if (recordName.equals(record.getClass().getName())) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				java.lang.reflect.Method method = statelessEJBLocalInterface.getClass().getMethod(methodName, new Class[] { record.getClass() });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				result = method.invoke(statelessEJBLocalInterface, new Object[] { record });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				return (javax.resource.cci.Record) result;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			} else {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				Class recordClass = Class.forName(recordName);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				Object recordObject = recordClass.newInstance();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				if (recordObject instanceof commonj.connector.runtime.RecordHolder) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					((commonj.connector.runtime.RecordHolder) recordObject).setRecord(record);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					java.lang.reflect.Method method = statelessEJBLocalInterface.getClass().getMethod(methodName, new Class[] { recordClass });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					result = method.invoke(statelessEJBLocalInterface, new Object[] { recordObject });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					if (result instanceof commonj.connector.runtime.RecordHolder)").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("						return ((commonj.connector.runtime.RecordHolder) result).getRecord();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					else if (result instanceof javax.resource.cci.Record)").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("						return (javax.resource.cci.Record) result;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				} else if ((record instanceof javax.resource.cci.Streamable) && (recordObject instanceof javax.resource.cci.Streamable)) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					java.io.ByteArrayOutputStream outputStream = new java.io.ByteArrayOutputStream();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					((javax.resource.cci.Streamable)record).write (outputStream);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					java.io.ByteArrayInputStream inputStream = new java.io.ByteArrayInputStream(outputStream.toByteArray());").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					((javax.resource.cci.Streamable)recordObject).read (inputStream);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					java.lang.reflect.Method method = statelessEJBLocalInterface.getClass().getMethod(methodName, new Class[] { recordClass });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					result = method.invoke(statelessEJBLocalInterface, new Object[] { recordObject });").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					if (result instanceof commonj.connector.runtime.RecordHolder)").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("						return ((commonj.connector.runtime.RecordHolder) result).getRecord();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					else if (result instanceof javax.resource.cci.Record)").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("						return (javax.resource.cci.Record)result;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				} else {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("					throw new javax.resource.ResourceException(\"Invalid record type was passed: \" + recordClass.getName() + \" must implement javax.resource.cci.Record or commonj.connector.runtime.RecordHolder interface.\");").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("				}").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			}").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		} catch (Exception e) {").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			javax.resource.ResourceException resourceException = new javax.resource.ResourceException();").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			resourceException.initCause(e);").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("			throw resourceException;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		}").append(NL).append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("		return null;").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("	}").append(NL).toString()); //$NON-NLS-1$
		stringBuffer.append(new StringBuilder("}").append(NL).toString());  //$NON-NLS-1$
		
		return stringBuffer.toString();
	}
	
	private String buildInboundEventInterceptorCompilationUnitContent(InboundAdapterArtifactsGenerationModel generationModel) {
		EventEndPointConfigurationTypeMetadata eventEndPointConfigTypeMetadata = generationModel.getMessageDrivenTypeMetadata().getEventEndPointConfigurationTypeMetadata(); 
		
		if(eventEndPointConfigTypeMetadata != null) {
			StringBuffer stringBuffer = new StringBuffer();
			String NL = System.getProperties().getProperty("line.separator"); //$NON-NLS-1$
	
			String qualifiedClassName  = generationModel.getMessageDrivenTypeMetadata().getMessageDrivenBeanClassName();
			String javaPackage = qualifiedClassName.substring(0, qualifiedClassName.lastIndexOf(".")); //$NON-NLS-1$
			String className = new StringBuilder(qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1)).append("EventInterceptor").toString(); //$NON-NLS-1$
		
			stringBuffer.append(new StringBuilder("package ").append(javaPackage).append(";").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			stringBuffer.append(new StringBuilder("import javax.interceptor.AroundInvoke;").append(NL).toString()); //$NON-NLS-1$
		
			stringBuffer.append(new StringBuilder(NL).append("public class ").append(className).append("{").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
			//The monitor flag of the configuration decides whether events are sent
			stringBuffer.append(new StringBuilder(NL).append("	@AroundInvoke").toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder(NL).append("	public Object monitorEvents(javax.interceptor.InvocationContext invokeCtx) throws Exception {").append(NL).toString()); //$NON-NLS-1$
			boolean monitor = eventEndPointConfigTypeMetadata.getMonitor();
			stringBuffer.append(new StringBuilder("		boolean monitor = ").append(Boolean.toString(monitor)).append(";").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			stringBuffer.append(new StringBuilder("		if(monitor) {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			try {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				sendAdapterInboundEvent(invokeCtx);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			} catch(Exception e){").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				// only log the exception to allow for MessageDriven business method execution.").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				java.util.logging.Logger logger = java.util.logging.Logger.getLogger(invokeCtx.getTarget().getClass().getName());").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				logger.logp(java.util.logging.Level.SEVERE, invokeCtx.getTarget().getClass().getName(), invokeCtx.getMethod().getName(), e.getLocalizedMessage(), e);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			}").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		}").append(NL).append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		return invokeCtx.proceed();").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	}").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder(NL).append("	public void sendAdapterInboundEvent(javax.interceptor.InvocationContext invokeCtx) throws javax.resource.ResourceException {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		javax.jms.Connection connection = null;").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		try {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			Object[] inputs = invokeCtx.getParameters();").append(NL).toString());//$NON-NLS-1$
			String helperClassName = new StringBuilder(qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1)).append("Helper").toString(); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			String methodName = ").append(helperClassName).append(".getInvocationTargetMethodName(inputs);").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			stringBuffer.append(new StringBuilder("			String eventName = ").append(helperClassName).append(".getEventName(methodName);").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			stringBuffer.append(new StringBuilder("			String recordName = ").append(helperClassName).append(".getInvocationTargetMethodInputRecordClassName(methodName);").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			stringBuffer.append(new StringBuilder("			String boSchemaName = recordName.substring(recordName.lastIndexOf('.') + 1);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			String operationName = eventName.substring(0,eventName.indexOf(boSchemaName));").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			String eventXMLString = createAdapterCBEEvent(inputs, recordName, operationName, boSchemaName);").append(NL).toString()); //$NON-NLS-1$
			
			String hostName = eventEndPointConfigTypeMetadata.getNamingProviderHostName();
			if (hostName != null) {
				String port = eventEndPointConfigTypeMetadata.getNamingProviderPort();
				stringBuffer.append(new StringBuilder("			java.util.Hashtable<String, String> env = new java.util.Hashtable<String, String>();").append(NL).toString()); //$NON-NLS-1$
				stringBuffer.append(new StringBuilder("			env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, \"com.ibm.websphere.naming.WsnInitialContextFactory\");").append(NL).toString()); //$NON-NLS-1$
				stringBuffer.append(new StringBuilder("			env.put(javax.naming.Context.PROVIDER_URL, \"iiop://").append(hostName).append(":").append(port).append("\");").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				stringBuffer.append(new StringBuilder("			javax.naming.InitialContext initContext = new javax.naming.InitialContext(env);").append(NL).toString()); //$NON-NLS-1$
			} else {
				stringBuffer.append(new StringBuilder("			javax.naming.InitialContext initContext = new javax.naming.InitialContext();").append(NL).toString()); //$NON-NLS-1$
			}
			String connectionFactoryJNDIName = eventEndPointConfigTypeMetadata.getJmsConnectionFactoryJNDIName();
			stringBuffer.append(new StringBuilder("			javax.jms.ConnectionFactory connectionFactory = (javax.jms.ConnectionFactory) initContext.lookup(\"").append(connectionFactoryJNDIName).append("\");").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			String destinationJNDIName = eventEndPointConfigTypeMetadata.getJmsDestinationJNDIName();
			stringBuffer.append(new StringBuilder("			javax.jms.Destination destination = (javax.jms.Destination) initContext.lookup(\"").append(destinationJNDIName).append("\");").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			stringBuffer.append(new StringBuilder("			initContext.close();").append(NL).toString()); //$NON-NLS-1$
			
			String userName = eventEndPointConfigTypeMetadata.getJmsConnectionAuthenticationClientName();
			if (userName != null) {
				String clientPassword = eventEndPointConfigTypeMetadata.getJmsConnectionAuthenticationClientPassword();
				stringBuffer.append(new StringBuilder("			connection = connectionFactory.createConnection(\"").append(userName).append("\"").append(", ").append("\"").append(clientPassword).append("\"").append(");").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				stringBuffer.append(new StringBuilder("			connection = connectionFactory.createConnection();").append(NL).toString()); //$NON-NLS-1$
			}
			
			stringBuffer.append(new StringBuilder("			javax.jms.Session session = connection.createSession(true, javax.jms.Session.SESSION_TRANSACTED);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			javax.jms.MessageProducer sender = session.createProducer(destination);").append(NL).toString());//$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			javax.jms.TextMessage message = session.createTextMessage();").append(NL).toString());//$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			message.setText(eventXMLString);").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			message.setJMSType(\"CREATE_EVENTS_NOTIFICATION_V2_0\");").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			message.setStringProperty(\"eventName\", operationName);").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			sender.send(message);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			sender.close();").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			session.close();").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			connection.close();").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		} catch (Exception e) {").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			javax.resource.ResourceException resourceException = new javax.resource.ResourceException();").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			resourceException.initCause(e);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			throw resourceException;").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		} finally {").append(NL).toString()); //$NON-NLS-1$
			//Closing the connection closes its session and sender too, also when the event failed
			stringBuffer.append(new StringBuilder("			try { if (connection != null) connection.close(); } catch (javax.jms.JMSException closeException) { }").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		}").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	}").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder(NL).append("	private String createAdapterCBEEvent(Object[] inputs, String recordName,String operationName,String boSchemaName) throws javax.resource.ResourceException {").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		org.eclipse.hyades.logging.events.cbe.EventFactory eventFactory = null;").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		org.eclipse.hyades.logging.events.cbe.CommonBaseEvent event = null;").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		String eventXMLString = null;").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		try {").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			eventFactory = (org.eclipse.hyades.logging.events.cbe.EventFactory) org.eclipse.hyades.logging.events.cbe.EventFactoryFactory.createEventFactory();").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			event = eventFactory.createCommonBaseEvent();").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			event.setVersion(\"1.0.1\");").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			long currentTime = System.currentTimeMillis();").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			event.setCreationTimeAsLong(currentTime);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			if(operationName.length() <= 64)").append(NL).toString());	 //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				event.setExtensionName(operationName);").append(NL).toString());   //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			String timeStamp = Long.toString(currentTime);").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			String threadID = Long.toString(Thread.currentThread().getId());").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			event.setGlobalInstanceId(threadID + \"_\" + timeStamp); // Thread ID plus the timeStamp for unique Global Instance ID").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			org.eclipse.hyades.logging.events.cbe.ComponentIdentification componentID = eventFactory.createComponentIdentification();").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			componentID.setComponentIdType(org.eclipse.hyades.logging.events.cbe.ComponentIdentification.COMPONENT_ID_TYPE_PRODUCT_NAME);").append(NL).toString());  //$NON-NLS-1$
			String adapterDisplayName = getAdapterDisplayName(generationModel.getMessageDrivenTypeMetadata());
			stringBuffer.append(new StringBuilder("			componentID.setComponent(\"").append(adapterDisplayName).append("\"").append(");").append(NL).toString());  //$NON-NLS-1$ //$NON-NLS-2$
			stringBuffer.append(new StringBuilder("			componentID.setComponentType(\"WebSphere Adapter\");").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			componentID.setSubComponent(boSchemaName);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			componentID.setLocationType(org.eclipse.hyades.logging.events.cbe.ComponentIdentification.LOCATION_TYPE_HOSTNAME);").append(NL).toString()); //$NON-NLS-1$
			if(hostName == null)
				hostName = "localhost";
			stringBuffer.append(new StringBuilder("			componentID.setLocation(\"").append(hostName).append("\"").append(");").append(NL).toString());  //$NON-NLS-1$ //$NON-NLS-2$
			stringBuffer.append(new StringBuilder("			componentID.setExecutionEnvironment(System.getProperty(\"os.name\"));").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			componentID.setProcessId(timeStamp);").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			componentID.setThreadId(threadID);").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			event.setSourceComponentId(componentID);").append(NL).append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			// create situation object").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			org.eclipse.hyades.logging.events.cbe.Situation situation = eventFactory.createSituation();").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			// set situationType to AvailableSituation").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			situation.setRequestSituation(\"EXTERNAL\", // reasoningScope").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("\t\t\t\t\t\t\t\t\"\", // situationQualifier").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("\t\t\t\t\t\t\t\t\"SUCCESSFUL\"); // successDisposition").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			event.setSituation(situation);").append(NL).append(NL).toString());  //$NON-NLS-1$
			
			stringBuffer.append(new StringBuilder("			javax.resource.cci.Record inputRecord = ").append(helperClassName).append(".findRecord(inputs);").append(NL).toString()); //$NON-NLS-1$ //$NON-NLS-2$
			stringBuffer.append(new StringBuilder("			javax.resource.cci.Record clonedInputRecord = ((javax.resource.cci.Record)inputRecord.clone());").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			Object businessObject = null;").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			if (recordName.equals(inputRecord.getClass().getName())) {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				businessObject = inputRecord;").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			} else {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				Class recordClass = Class.forName(recordName);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				Object recordObject = recordClass.newInstance();").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				if (recordObject instanceof commonj.connector.runtime.RecordHolder) {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("					((commonj.connector.runtime.RecordHolder) recordObject).setRecord(clonedInputRecord);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("					businessObject = recordObject;").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				} else {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("					throw new javax.resource.ResourceException(\"Invalid record type was passed: \"").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("\t\t\t\t\t\t\t\t\t\t+ recordClass.getName()").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("\t\t\t\t\t\t\t\t\t\t+ \" must implement javax.resource.cci.Record or commonj.connector.runtime.RecordHolder interface.\");").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("				}").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			}").append(NL).append(NL).toString()); //$NON-NLS-1$
			
			stringBuffer.append(new StringBuilder("			// Add in Business Data").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			java.io.ByteArrayOutputStream outputStream = new java.io.ByteArrayOutputStream();").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			Class recordClass = Class.forName(recordName);").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			javax.xml.bind.JAXBContext jaxbCtx = javax.xml.bind.JAXBContext.newInstance(recordClass);").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			javax.xml.bind.Marshaller marshaller = jaxbCtx.createMarshaller();").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			marshaller.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			marshaller.setProperty(javax.xml.bind.Marshaller.JAXB_ENCODING, \"UTF-8\");").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			marshaller.marshal(businessObject, outputStream);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			String xml = outputStream.toString();").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			event.addAny(xml.substring(xml.indexOf(\">\") + 1));").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			eventXMLString = org.eclipse.hyades.logging.events.cbe.util.EventFormatter.toCanonicalXMLDocString(event);").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		} catch (Exception e) {").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			javax.resource.ResourceException resourceException = new javax.resource.ResourceException();").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			resourceException.initCause(e);").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("			throw resourceException;").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		}").append(NL).append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("		return eventXMLString;").append(NL).toString()); //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("	}").append(NL).toString());  //$NON-NLS-1$
			stringBuffer.append(new StringBuilder("}").append(NL).toString());  //$NON-NLS-1$
			
			return stringBuffer.toString();
		}
		
		return null;
	}
	
	private ICompilationUnit createCompilationUnit(IJavaProject project, String qualifiedClassName, String content) throws CoreException {
		if(project == null || qualifiedClassName == null) {
			return null;
		}
		
		ICompilationUnit unit = null;
		try {
			IType type = project.findType(qualifiedClassName);
			
			if(type != null	&& type.getJavaProject() == project) {
				//Remove the old one
				unit = type.getCompilationUnit();
				unit.delete(true, new NullProgressMonitor());			
			}
			
			IPackageFragmentRoot pkgRoot = ProjectUtils.getSourcePackage(project);
			
			String packageName = qualifiedClassName.substring(0, qualifiedClassName.lastIndexOf(".")); //$NON-NLS-1$
			String className = qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1);  //$NON-NLS-1$
			IPackageFragment pkgFragment = pkgRoot.createPackageFragment(packageName, false, null);
			Document document= new Document(content);
			
			// format the source with the default formatter options
			CodeFormatter codeFormatter = ToolFactory.createCodeFormatter(null);
			TextEdit textEdit = codeFormatter.format(CodeFormatter.K_COMPILATION_UNIT, document.get(), 0, document.get().length(), 0, null);
			
			if (textEdit != null) {
				textEdit.apply(document);
			}
			
			unit = pkgFragment.createCompilationUnit(new StringBuilder(className).append(".java").toString(), document.get(), true, new NullProgressMonitor()); //$NON-NLS-1$
			unit.save(new NullProgressMonitor(), true); 
			return unit;
		}catch(Exception e) {
			String message = NLS.bind(MessageResource.ERR_CANNOT_CREATE_COMPILATION_UNIT,qualifiedClassName, project.getProject().getName());
			IStatus status = new Status(IStatus.ERROR, "com.ibm.adapter.j2c.codegen", IStatus.ERROR, message, e); //$NON-NLS-1$
			throw new CoreException(status);
		}
	}

	private void cleanupDeadMarkers() {
		cleanupDeadMarkers(TriggerAnnotationsRetriever.getAnnotations("Local")); //$NON-NLS-1$
		cleanupDeadMarkers(TriggerAnnotationsRetriever.getAnnotations("Stateless")); //$NON-NLS-1$
		cleanupDeadMarkers(TriggerAnnotationsRetriever.getAnnotations("MessageDriven")); //$NON-NLS-1$
		cleanupDeadMarkers(TriggerAnnotationsRetriever.getAnnotations("EJB")); //$NON-NLS-1$
		cleanupDeadMarkers(TriggerAnnotationsRetriever.getAnnotations("PostConstruct")); //$NON-NLS-1$
		cleanupDeadMarkers(TriggerAnnotationsRetriever.getAnnotations("PreDestroy")); //$NON-NLS-1$
	}
	
	private void cleanupDeadMarkers(List<IAnnotation> inboundAdapterAnnotations) {
		for(IAnnotation annotation : inboundAdapterAnnotations) {
			IJavaElement parent = annotation.getParent();
			IType declaringType = null;
			
			if(parent instanceof IType) {
				declaringType = (IType)parent;
			} else if(parent instanceof IField) {
				declaringType = ((IField)parent).getDeclaringType();
			} else if(parent instanceof IMethod) {
				declaringType = ((IMethod)parent).getDeclaringType();
			}
			
			try {
				IMarker[] markers = declaringType.getResource().findMarkers("com.ibm.adapter.j2c.codegen.J2CInboundBeanAnnotationMarker",false, IResource.DEPTH_INFINITE); //$NON-NLS-1$
				
				if (markers != null) {
					IMarker markerForDelete = null;
					
					for(IMarker marker : markers) {
						Object target = marker.getAttribute("target"); //$NON-NLS-1$
						
						if (annotation.getElementName().equals(target)) {
							markerForDelete = marker;
							break;
						}
					}
					
					if (markerForDelete != null)
						markerForDelete.delete();
				}
			} catch (CoreException e) {
				// ignored
			}
		}
	}
	
	private String getAdapterDisplayName(MessageDrivenTypeMetadata mdbMetaData) {
		String adapterDisplayName = ""; //$NON-NLS-1$
		boolean foundRA = false;
		
		String activationSpecClassName = mdbMetaData.getActivationSpecClassName();
		IResourceAdapterRegistry raRegistry = RegistryFactory.getFactory().getAPIResourceAdapterRegistry();
		IResourceAdapterDescriptor[] raDescriptors = raRegistry.getResourceAdaptersReferencedByProject(javaProject);
		
		for (IResourceAdapterDescriptor raDescriptor: raDescriptors){
			IResourceAdapterDescriptor.IMessageListenerDescriptor[] messageListeners = raDescriptor.getMessageListeners();
			for(IResourceAdapterDescriptor.IMessageListenerDescriptor messageListener : messageListeners){
				if(activationSpecClassName.equals(messageListener.getActivationSpecName())){
					adapterDisplayName = raDescriptor.getConnector().getDisplayName();
					foundRA = true;
					break;
				}
			}
			if(foundRA){
				break;
			}
		}
		
		return adapterDisplayName;
	}
}
