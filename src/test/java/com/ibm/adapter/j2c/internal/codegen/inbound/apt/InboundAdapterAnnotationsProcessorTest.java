/*
 * Integration tests that start ./run on a fresh copy of the example project and wait for its
 * "Workspace built" line. They then read what the processor wrote into the host's copy under
 * target/run/<copy name>: the helper, the interceptor and ibm-ejb-jar-bnd.xml. Tests that only
 * read share one run of the unchanged example. Others copy the example under a name of their own
 * and edit sources before starting. Some instead edit during a session through Host.edit and
 * rebuild, which sends a line to the host's standard input. finish ends every session and requires
 * exit code 0 within five minutes.
 */
package com.ibm.adapter.j2c.internal.codegen.inbound.apt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the plug-in in its host through the start command, ./run, on copies of the example project.
 */
public class InboundAdapterAnnotationsProcessorTest {
	/**
	 * Paths relative to a copy's root; the generated helper and interceptor sit beside OrderMDB
	 * and carry its name.
	 */
	private static final String PACKAGE = "ejbModule/com/example/orders/";
	private static final String HELPER = PACKAGE + "OrderMDBHelper.java";
	private static final String INTERCEPTOR = PACKAGE + "OrderMDBEventInterceptor.java";
	private static final String BINDING = "ejbModule/META-INF/ibm-ejb-jar-bnd.xml";
	private static final String MDB = PACKAGE + "OrderMDB.java";
	private static final String STATELESS = PACKAGE + "OrderServiceBean.java";

	/**
	 * Filled once from the unchanged example for the read-only tests; the interceptor text has
	 * every whitespace run collapsed to one space.
	 */
	private static String exampleOutput, exampleHelper, exampleBinding, exampleInterceptor;

	@BeforeClass
	public static void runTheExample() throws Exception {
		// The copy is named example, so its output lands in target/run/example, the path that
		// helperMapsTheStatelessBeansMethods asserts.
		Host host = new Host(copyExample("example"));
		// finish runs first, so every file below is read after the host has exited.
		exampleOutput = host.finish();
		exampleHelper = host.read(HELPER);
		exampleBinding = host.read(BINDING);
		exampleInterceptor = host.read(INTERCEPTOR).replaceAll("\\s+", " "); // as the formatter wrapped it
	}

	@Test
	public void helperMapsTheStatelessBeansMethods() {
		// The output must show === followed by the helper's absolute path; new File resolves
		// target/run/example against the working directory, the same base Host reads from.
		assertTrue(exampleOutput.contains("=== " + new File("target/run/example/" + HELPER).getAbsolutePath()));
		// Both native methods map to their Java methods, and each input type, the output type and
		// each event name has an entry. The selector named in @InboundAdapter is instantiated, and
		// the processor's class name appears as a string.
		for (String entry : new String[] { "methodNameTable.put(\"CREATE_ORDER\", \"createOrder\");",
				"methodNameTable.put(\"DELETE_ORDER\", \"deleteOrder\");", "inputDataTable.put(\"createOrder\", \"com.example.orders.Order\");",
				"inputDataTable.put(\"deleteOrder\", \"com.example.orders.Order\");", "outputDataTable.put(\"createOrder\", \"com.example.orders.Order\");",
				"eventNameTable.put(\"createOrder\", \"CreateOrder\");", "eventNameTable.put(\"deleteOrder\", \"DeleteOrder\");",
				"new com.example.orders.OrderFunctionSelector();",
				"\"com.ibm.adapter.j2c.internal.codegen.inbound.apt.InboundAdapterAnnotationsProcessor\"" })
			assertTrue(entry, exampleHelper.contains(entry));
		// deleteOrder returns void, so unlike createOrder it must have no output type entry.
		assertFalse(exampleHelper.contains("outputDataTable.put(\"deleteOrder\""));
		// the formatter put each field on a line of its own
		assertTrue(exampleHelper.contains("\n\tprivate static java.util.HashMap<String, String> inputDataTable = "));
	}

	@Test
	public void localNamingItsInterfaceAmongOthersGetsAHelper() throws Exception {
		// Two edits: @Local names its interface as a class literal, and Serializable is listed
		// before OrderService, so the business interface is not the first one implemented.
		Path project = copyExample("localvalue");
		edit(project, STATELESS, "@Local\n", "@Local(OrderService.class)\n");
		edit(project, STATELESS, "implements OrderService {", "implements java.io.Serializable, OrderService {");
		Host host = new Host(project);
		host.finish();
		assertTrue(host.read(HELPER).contains("methodNameTable.put(\"CREATE_ORDER\", \"createOrder\");"));
	}

	@Test
	public void activationSpecWithoutJndiNameGetsNoHelper() throws Exception {
		Path project = copyExample("nojndi");
		// Removing jndiName leaves the activation spec without its required member. No helper may
		// appear, yet finish still demands exit code 0, so the build must not fail.
		edit(project, MDB, "jndiName = \"jca/OrderActivationSpec\",", "");
		Host host = new Host(project);
		host.finish();
		assertFalse(host.exists(HELPER));
	}

	@Test
	public void bindingNamesTheActivationSpecAndAlias() {
		assertTrue(exampleBinding.contains("<ejb-jar-bnd version=\"1.0\" xmlns=\"http://websphere.ibm.com/xml/ns/javaee\">"));
		assertTrue(exampleBinding.contains("<message-driven name=\"OrderMDB\">"));
		assertTrue(exampleBinding.contains("activation-spec-binding-name=\"jca/OrderActivationSpec\""));
		assertTrue(exampleBinding.contains("activation-spec-auth-alias=\"OrderAdapterAlias\""));
		// No annotation member names a destination, so no destination-binding-name may be written.
		assertFalse(exampleBinding.contains("destination-binding-name"));
	}

	@Test
	public void bindingWithoutAliasReplacesTheBeansOwnAndKeepsOthers() throws Exception {
		Path project = copyExample("noalias");
		// Removes the alias together with the comma before it so the annotation still compiles.
		// edit asserts the exact text, so a change to the example's layout fails here first.
		edit(project, MDB, ",\n\t\t\t\tauthenticationAlias = \"OrderAdapterAlias\"", "");
		// A binding file written beforehand holds an older OrderMDB entry and one for another
		// bean, so the run has to merge into it rather than start a fresh file.
		Files.createDirectories(project.resolve(BINDING).getParent());
		Files.writeString(project.resolve(BINDING), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<ejb-jar-bnd xmlns=\"http://websphere.ibm.com/xml/ns/javaee\" version=\"1.0\">\n"
				+ "\t<message-driven name=\"OrderMDB\"><jca-adapter activation-spec-binding-name=\"jca/Old\" activation-spec-auth-alias=\"OldAlias\"/></message-driven>\n"
				+ "\t<message-driven name=\"AuditMDB\"><jca-adapter activation-spec-binding-name=\"jca/AuditSpec\"/></message-driven>\n"
				+ "</ejb-jar-bnd>\n");
		Host host = new Host(project);
		host.finish();
		String binding = host.read(BINDING);
		assertTrue(binding.contains("activation-spec-binding-name=\"jca/AuditSpec\""));
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of occurrences. One occurrence gives two pieces, hence 1, which proves the old
		// entry was replaced and not added to.
		assertEquals(1, binding.split("<message-driven name=\"OrderMDB\">", -1).length - 1);
		assertTrue(binding.contains("activation-spec-binding-name=\"jca/OrderActivationSpec\""));
		assertFalse(binding.contains("jca/Old\""));
		// Neither the removed alias nor the old entry's OldAlias may survive.
		assertFalse(binding.contains("activation-spec-auth-alias"));
	}

	@Test
	public void interceptorNamesTheAdapterAndTheEventEndPoint() {
		// The port and naming host form an iiop URL and the client credentials go to
		// createConnection. monitor is copied as a literal, and the naming host becomes the
		// component location.
		for (String entry : new String[] { "componentID.setComponent(\"Order Adapter\");", "\"iiop://eventserver:2809\"",
				"new javax.naming.InitialContext(env);", "createConnection(\"eventuser\", \"eventpassword\");",
				"lookup(\"jms/OrderEventFactory\")", "lookup(\"jms/OrderEventQueue\")", "boolean monitor = true;",
				"componentID.setLocation(\"eventserver\");" })
			assertTrue(entry, exampleInterceptor.contains(entry));
	}

	@Test
	public void beanWithoutEventEndPointConfigurationGetsNoInterceptor() throws Exception {
		Path project = copyExample("noendpoint");
		String mdb = Files.readString(project.resolve(MDB));
		// Cuts everything from @EventEndPointConfiguration( up to public class, so the whole
		// annotation goes whatever its members; indexOf takes the first occurrence of each marker.
		edit(project, MDB, mdb.substring(mdb.indexOf("@EventEndPointConfiguration("), mdb.indexOf("public class")), "");
		Host host = new Host(project);
		host.finish();
		// The helper comes from @InboundAdapter alone; only the interceptor needs the end point.
		assertTrue(host.exists(HELPER));
		assertFalse(host.exists(INTERCEPTOR));
	}

	@Test
	public void helperOffersTheInterceptorEventNamesWhenNoMethodHasOne() throws Exception {
		Path project = copyExample("noevents");
		// Each edit removes a whole line, tab and newline included, leaving no @Event on any
		// method.
		edit(project, STATELESS, "\t@Event(name = \"CreateOrder\")\n", "");
		edit(project, STATELESS, "\t@Event(name = \"DeleteOrder\")\n", "");
		Host host = new Host(project);
		host.finish();
		// Even with no @Event the interceptor must ask OrderMDBHelper.getEventName, and the helper
		// must declare that method.
		assertTrue(host.read(INTERCEPTOR).contains("OrderMDBHelper.getEventName(methodName);"));
		assertTrue(host.read(HELPER).contains("public static String getEventName(String methodName)"));
	}

	@Test
	public void interceptorWithoutNamingHostOrClientName() throws Exception {
		Path project = copyExample("nohost");
		// The three edits drop the naming host and port, the client name, and the password with
		// monitor. The last edit restores the closing parenthesis, since monitor was the final
		// member.
		edit(project, MDB, "\n\t\tnamingProviderURL_Host = \"eventserver\",\n\t\tnamingProviderURL_Port = \"2809\",", "");
		edit(project, MDB, "\n\t\tjmsConnectionAuthentication_ClientName = \"eventuser\",", "");
		edit(project, MDB, ",\n\t\tjmsConnectionAuthentication_ClientPassword = \"eventpassword\",\n\t\tmonitor = true)", ")");
		Host host = new Host(project);
		host.finish();
		String interceptor = host.read(INTERCEPTOR).replaceAll("\\s+", " ");
		// Without a host, InitialContext gets no environment and no iiop URL appears. Without a
		// client name, createConnection takes no arguments. The location falls back to localhost,
		// and monitor takes its default false.
		assertTrue(interceptor.contains("initContext = new javax.naming.InitialContext();"));
		assertFalse(interceptor.contains("iiop://"));
		assertTrue(interceptor.contains("connectionFactory.createConnection();"));
		assertTrue(interceptor.contains("componentID.setLocation(\"localhost\");"));
		assertTrue(interceptor.contains("boolean monitor = false;"));
	}

	// Each line on the host's standard input is a save in the IDE

	@Test
	public void changedNativeMethodWritesTheHelperAgain() throws Exception {
		// A single session: the edit lands in the host's copy while it runs, and rebuild waits for
		// the next build.
		Host host = new Host(copyExample("changed"));
		host.edit(STATELESS, "\"CREATE_ORDER\"", "\"NEW_ORDER\"");
		host.rebuild();
		String helper = host.read(HELPER);
		host.finish();
		assertTrue(helper.contains("methodNameTable.put(\"NEW_ORDER\", \"createOrder\");"));
		// No trace of the old native name may remain, so the helper was rewritten and not
		// extended.
		assertFalse(helper.contains("CREATE_ORDER"));
	}

	@Test
	public void changedMethodBodyLeavesTheHelper() throws Exception {
		Host host = new Host(copyExample("body"));
		// Read after the first build, to compare with the text after a rebuild that changed only a
		// method body.
		String helper = host.read(HELPER);
		Thread.sleep(1000); // a helper written again would carry another date
		host.edit(STATELESS, "order.setStatus(\"CREATED\");", "order.setStatus(\"NEW\");");
		host.rebuild();
		host.finish();
		assertEquals(helper, host.read(HELPER));
	}

	/**
	 * Deletes the helper behind the host's back; saving the bean must bring it back.
	 */
	@Test
	public void deletedHelperComesBackWhenTheBeanIsSaved() throws Exception {
		Host host = new Host(copyExample("deleted"));
		Files.delete(host.path(HELPER));
		// An empty replacement leaves the text as it was; only the new modification time marks
		// OrderMDB as saved.
		host.edit(MDB, "", "");
		host.rebuild();
		host.finish();
		assertTrue(host.exists(HELPER));
	}

	@Test
	public void deletedBeanGetsNoHelperBack() throws Exception {
		Path project = copyExample("second");
		// Makes Return copies of the three files. The content replaces turn OrderServiceBean into
		// ReturnServiceBean through the OrderService rule. Both stateless beans still bind
		// CREATE_ORDER until the edit below.
		for (String name : new String[] { "OrderMDB", "OrderService", "OrderServiceBean" })
			Files.writeString(project.resolve(PACKAGE + name.replace("Order", "Return") + ".java"),
					Files.readString(project.resolve(PACKAGE + name + ".java")).replace("OrderMDB", "ReturnMDB").replace("OrderService", "ReturnService"));
		Host host = new Host(project);
		assertTrue(host.exists(PACKAGE + "ReturnMDBHelper.java"));
		// Kept to prove that the rebuild leaves OrderMDB's helper untouched.
		String helper = host.read(HELPER);
		// The Return bean and its helper are deleted, then its stateless bean is saved; no helper
		// may be made again for a bean that is gone.
		Files.delete(host.path(PACKAGE + "ReturnMDB.java"));
		Files.delete(host.path(PACKAGE + "ReturnMDBHelper.java"));
		host.edit(PACKAGE + "ReturnServiceBean.java", "\"CREATE_ORDER\"", "\"CREATE_RETURN\"");
		host.rebuild();
		host.finish();
		assertFalse(host.exists(PACKAGE + "ReturnMDBHelper.java"));
		assertEquals(helper, host.read(HELPER));
	}

	@Test
	public void helperThatCannotBeWrittenIsLoggedAndTheBuildGoesOn() throws Exception {
		Path project = copyExample("unwritable");
		// A directory where the helper's file should go makes writing the helper fail.
		Files.createDirectories(project.resolve(HELPER));
		Host host = new Host(project);
		host.finish();
		// The failure is expected in the workspace log at its fixed path under target/run. The
		// binding must still be written, and finish has already required exit code 0.
		String log = Files.readString(Paths.get("target/run/workspace/.metadata/.log"));
		assertTrue(log.contains("Cannot create the class com.example.orders.OrderMDBHelper in the project OrderEJB."));
		assertTrue(host.read(BINDING).contains("activation-spec-binding-name=\"jca/OrderActivationSpec\""));
	}

	/**
	 * Copies the example folder, relative to the working directory, to
	 * target/test-projects/<name>, first deleting any copy left from an earlier run.
	 */
	private static Path copyExample(String name) throws IOException {
		Path copy = Paths.get("target/test-projects", name);
		Files.createDirectories(copy.getParent());
		if (Files.exists(copy))
			try (Stream<Path> old = Files.walk(copy)) {
				// Reverse order puts each child before its parent, so every directory is empty by
				// the time it is deleted.
				old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		try (Stream<Path> files = Files.walk(Paths.get("example"))) {
			// The walk gives each directory before its contents, so directories exist before their
			// files are copied into them. The first path is the example root, whose empty relative
			// path resolves to the copy root itself.
			for (Path file : (Iterable<Path>) files::iterator)
				Files.copy(file, copy.resolve(Paths.get("example").relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		return copy;
	}

	/**
	 * Replaces every occurrence of from in a project file. The test fails first when from is
	 * absent, so a stale edit cannot pass silently. An empty from with an empty to leaves the text
	 * unchanged.
	 */
	private static void edit(Path project, String file, String from, String to) throws IOException {
		String text = Files.readString(project.resolve(file));
		assertTrue(from, text.contains(from));
		Files.writeString(project.resolve(file), text.replace(from, to));
	}

	/** One session of the start command on a project; it returns when the first build is done. */
	private static class Host {
		private final Process process;
		private final BufferedReader output;
		/**
		 * Every line the host has printed, kept for failure messages and as finish's result.
		 */
		private final StringBuilder printed = new StringBuilder();
		/**
		 * The host's copy of the project, target/run plus the copy's folder name, where files are
		 * read and edited.
		 */
		private final Path built;

		Host(Path project) throws IOException {
			built = Paths.get("target/run", project.getFileName().toString());
			// ./run is resolved from the working directory. stderr is merged into stdout so that
			// one reader drains both.
			process = new ProcessBuilder(new File("run").getAbsolutePath(), project.toString()).redirectErrorStream(true).start();
			output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
			// The constructor returns only after the first build.
			awaitBuild();
		}

		/**
		 * Reads until a line exactly equal to "Workspace built". If the output ends first, the
		 * host has exited and the test fails showing everything printed.
		 */
		private void awaitBuild() throws IOException {
			for (String line; (line = output.readLine()) != null;) {
				printed.append(line).append('\n');
				if (line.equals("Workspace built"))
					return;
			}
			throw new AssertionError("the host ended before its build:\n" + printed);
		}

		void rebuild() throws IOException {
			// The writer is flushed but not closed, since closing it would close the host's
			// standard input, which finish uses to end the session.
			Writer input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
			input.write("\n");
			input.flush();
			awaitBuild();
		}

		String finish() throws Exception {
			// Closing standard input ends the session; the output is read to its end before
			// waitFor so the host cannot stall on a full pipe.
			process.getOutputStream().close();
			for (String line; (line = output.readLine()) != null;)
				printed.append(line).append('\n');
			assertTrue(process.waitFor(5, TimeUnit.MINUTES));
			// A nonzero exit fails with the whole output as its message.
			assertEquals(printed.toString(), 0, process.exitValue());
			return printed.toString();
		}

		// a save: the file is written with its new content and a new time
		void edit(String file, String from, String to) throws IOException {
			// The change goes to the host's copy under target/run, not to the test project.
			InboundAdapterAnnotationsProcessorTest.edit(built, file, from, to);
			// Two seconds ahead of now, so the new time differs from the old one even on file
			// systems with coarse timestamps.
			path(file).toFile().setLastModified(System.currentTimeMillis() + 2000);
		}

		Path path(String file) {
			return built.resolve(file);
		}

		/**
		 * Only regular files count, so the directory made in
		 * helperThatCannotBeWrittenIsLoggedAndTheBuildGoesOn does not pass as a helper.
		 */
		boolean exists(String file) {
			return Files.isRegularFile(path(file));
		}

		String read(String file) throws IOException {
			return Files.readString(path(file));
		}
	}
}
