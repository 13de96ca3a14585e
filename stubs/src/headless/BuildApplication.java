/*
 * Stand-in, in stubs/: the IDE's own part, importing an existing project and building it whenever a file
 * is saved, doesn't run headless. This small Eclipse application does that in its place: it creates and
 * opens a project at each directory given, builds the workspace as the IDE's auto-build does, then, for
 * each line read from standard input (a save in the IDE), refreshes from disk and builds again.
 */
package headless;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class BuildApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription settings = workspace.getDescription();
		settings.setAutoBuilding(false);
		workspace.setDescription(settings);
		for (String directory : (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS)) {
			IPath location = new Path(new File(directory).getAbsolutePath());
			IProjectDescription description = workspace.loadProjectDescription(location.append(IProjectDescription.DESCRIPTION_FILE_NAME));
			description.setLocation(location);
			IProject project = workspace.getRoot().getProject(description.getName());
			project.create(description, null);
			project.open(null);
		}
		build(workspace);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		while (input.readLine() != null) {
			workspace.getRoot().refreshLocal(IResource.DEPTH_INFINITE, null);
			build(workspace);
		}
		return EXIT_OK;
	}

	// A build does not see the changes made while it ran: the files that it generated are touched, so that
	// the follow-up build compiles them, as the auto-build does after a build that changed the workspace.
	private void build(IWorkspace workspace) throws CoreException {
		Map<IResource, Long> before = sources(workspace);
		workspace.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		for (Map.Entry<IResource, Long> source : sources(workspace).entrySet()) {
			if (!source.getValue().equals(before.get(source.getKey())))
				source.getKey().touch(null);
		}
		workspace.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		System.out.println("Workspace built"); //$NON-NLS-1$
	}

	private Map<IResource, Long> sources(IWorkspace workspace) throws CoreException {
		Map<IResource, Long> stamps = new HashMap<IResource, Long>();
		workspace.getRoot().accept(resource -> {
			if (resource.getType() == IResource.FILE && !resource.isDerived())
				stamps.put(resource, resource.getModificationStamp());
			return true;
		});
		return stamps;
	}

	public void stop() {
	}
}
