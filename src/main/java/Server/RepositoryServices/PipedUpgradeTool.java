/*
 * Runs an upgrade on a background thread: read parses the whole input into { kind, name, document
 * } triples before anything is stored, then store writes them in one transaction on a repository
 * session, dispatching each by kind. Progress lines and the final error go to the piped stream,
 * and the exit code and error message are volatile fields the caller polls. The pipe writer is
 * closed in every outcome, so a reader on the connected input sees end of stream.
 */
package Server.RepositoryServices;

import PrineVel.CxContext;
import PrineVel.EngineGlobals;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.metadata.client.ProcessingInstructions;

import com.ibm.btools.entity.Benchmark.Benchmark;
import com.ibm.btools.entity.Collaboration.Collaboration_2;
import com.ibm.btools.entity.Connector.ContainerConfig;
import com.ibm.btools.entity.Relationship.Relationship;
import com.ibm.btools.entity.Schedule.Schedule;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlSerializer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PipedOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Upgrades the repository from old repository content (repos.in): sections,
 * each a line "[Kind Name]" followed by the component's document up to the
 * next section, stored in file order through the entity classes in one
 * transaction. The progress lines go to the pipe, which is closed at the end.
 */
public class PipedUpgradeTool
{
	/**
	 * Matches a trimmed line such as "[NativeMap OrderMap]": group 1 is the kind in word
	 * characters, group 2 the optional name after one space; "[Schedule]" gives no name, kept as
	 * "".
	 */
	private static final Pattern SECTION = Pattern.compile("\\[(\\w+)(?: (.*))?\\]");
	/**
	 * Each kind here has a case in the per-kind store; any other kind makes the input malformed.
	 */
	private static final List KINDS = Arrays.asList(new String[] { "BusinessObject", "Connector",
		"NativeMap", "Relationship", "SystemRelationshipDefault", "Collaboration",
		"CollaborationTemplate", "Benchmark", "Schedule", "DBConnection" });

	private final InputStream in;
	private final PipedOutputStream out;
	/**
	 * Stays -1 until read ends; it is already 2 while storing and becomes 0 only after the commit.
	 */
	private volatile int exitCode = -1;
	private volatile String errMsg;

	public PipedUpgradeTool(InputStream in, PipedOutputStream out)
	{
		this.in = in;
		this.out = out;
	}

	/** Starts the upgrade on its own thread and returns at once. */
	public void upgrade(ProcessingInstructions pi)
	{
		// Read on the calling thread; a null encoding later means UTF-8.
		final String encoding = pi.getReposInEncoding();
		new Thread("PipedUpgradeTool")
		{
			public void run()
			{
				upgrade(encoding);
			}
		}.start();
	}

	/** @return 0 on success, 1 when repos.in is malformed, 2 when storing failed */
	public int getExitCode()
	{
		return exitCode;
	}

	public String getErrMsg()
	{
		return errMsg;
	}

	private void upgrade(String encoding)
	{
		// Progress lines are encoded in the platform's default charset.
		PrintWriter log = new PrintWriter(new OutputStreamWriter(out));
		try
		{
			List sections;
			try
			{
				sections = read(encoding == null ? "UTF-8" : encoding);
			}
			catch (Exception e)
			{
				// Any read failure, I/O or unsupported encoding as well as bad content, gives 1
				// and is rethrown to the outer catch, which records and logs it.
				exitCode = 1;
				throw e;
			}
			// Set before storing, so any failure inside store, even getting the session, leaves 2.
			exitCode = 2;
			store(sections, log);
			exitCode = 0;
		}
		catch (Exception e)
		{
			// Falls back to toString for exceptions without a message.
			errMsg = e.getMessage() == null ? e.toString() : e.getMessage();
			log.println(errMsg);
		}
		finally
		{
			// Closing flushes and closes the pipe after success and failure alike.
			log.close();
		}
	}

	/** @return the sections, each as { kind, name, document } */
	private List read(String encoding) throws Exception
	{
		BufferedReader r = new BufferedReader(new InputStreamReader(in, encoding));
		List sections = new ArrayList();
		StringBuffer doc = null;
		int n = 0;
		for (String line; (line = r.readLine()) != null;)
		{
			n++;
			// Only the header test trims; document lines are appended untrimmed.
			Matcher m = SECTION.matcher(line.trim());
			if (m.matches())
			{
				// An unknown kind rejects the whole input before anything is stored.
				if (!KINDS.contains(m.group(1)))
					throw new IllegalArgumentException("repos.in line " + n + ": unknown component kind " + m.group(1));
				// This buffer, held in the triple, collects the lines up to the next header.
				doc = new StringBuffer();
				sections.add(new Object[] { m.group(1), m.group(2) == null ? "" : m.group(2), doc });
			}
			else if (doc != null)
				doc.append(line).append('\n');
			else if (line.trim().length() > 0)
				throw new IllegalArgumentException("repos.in line " + n + ": text before the first section");
		}
		// Input with only blank lines is rejected as malformed.
		if (sections.isEmpty())
			throw new IllegalArgumentException("repos.in holds no component");
		return sections;
	}

	private void store(List sections, PrintWriter log) throws Exception
	{
		PersistentSession ps = EngineGlobals.getEngine().getPersistentSession(2);
		try
		{
			// All sections share one transaction: the first failure leaves the loop and the
			// finally rolls back everything stored so far.
			ps.beginWork();
			for (int i = 0; i < sections.size(); i++)
			{
				Object[] s = (Object[]) sections.get(i);
				String kind = (String) s[0], name = (String) s[1];
				// Message 2761 names the component, flushed so the reader sees it before storing
				// starts.
				log.println(CxContext.msgs.generateMsg(2761, 5, kind, name).getFormattedMsg());
				log.flush();
				try
				{
					store(kind, name, s[2].toString(), ps);
				}
				catch (Exception e)
				{
					// Only the cause's message survives, wrapped in 2758 with kind and name.
					throw new Exception(CxContext.msgs.generateMsg(2758, 6, kind, name, e.getMessage()).getMsg());
				}
			}
			ps.commit();
			// Message 2757 is written only after a successful commit.
			log.println(CxContext.msgs.generateMsg(2757, 5).getFormattedMsg());
		}
		finally
		{
			// Rolls back only when the commit was not reached.
			if (ps.inTransaction())
				ps.rollback();
			ps.release();
		}
	}

	/** Stores one component as ContentDeployer's insert methods do. */
	private void store(String kind, String name, String doc, PersistentSession ps) throws Exception
	{
		// Only kinds in KINDS reach here, since read rejects the rest. The header name is used
		// only for maps and collaboration templates; the other kinds take their names from their
		// documents.
		switch (kind)
		{
		case "BusinessObject":
			// A null result from saving the schema counts as failure 2819, naming repos.in.
			if (new ReposBusObjSpecification().saveBusinessObjectSchema(doc, false, ps) == null)
				throw new IllegalArgumentException(CxContext.msgs.generateMsg(2819, 6, kind, name, "repos.in").getMsg());
			break;
		case "Connector":
			ReposConnector connector = new ReposConnector();
			connector.initFromXml((ContainerConfig) parse(doc, new ContainerConfig()));
			connector.write(ps);
			break;
		case "NativeMap":
			ReposNativeMapDefinition map = new ReposNativeMapDefinition(name);
			map.setXMLDoc(doc, false);
			map.writeAndPopulate(ps);
			break;
		case "Relationship":
			ReposRelnDefinition reln = new ReposRelnDefinition();
			reln.initFromXml(ps, (Relationship) parse(doc, new Relationship()));
			reln.write(ps, false, true);
			break;
		case "SystemRelationshipDefault":
			// Constructing reads any stored defaults in this session; with replace true, write
			// deletes and rewrites them instead of failing with 2107.
			RelnDefinitionGlobalDefaults defaults = new RelnDefinitionGlobalDefaults(ps, true);
			defaults.initFromXml(ps, (Relationship) parse(doc, new Relationship()));
			defaults.write(ps);
			break;
		case "Collaboration":
			ReposCollaboration collaboration = new ReposCollaboration();
			collaboration.initFromXml((Collaboration_2) parse(doc, new Collaboration_2()));
			collaboration.write(ps);
			break;
		case "CollaborationTemplate":
			ReposCollaborationTemplate template = new ReposCollaborationTemplate();
			template.setEntityName(name);
			template.setXMLTemplate(doc, false);
			template.populate(ps);
			// Marked new after populate, before write.
			template.setIsNewObject(true);
			template.write(ps);
			break;
		case "Benchmark":
			ReposBenchMark benchmark = new ReposBenchMark();
			benchmark.initFromXml((Benchmark) parse(doc, new Benchmark()));
			benchmark.benchSave(ps);
			break;
		case "Schedule":
			new ReposScheduleEntry().initFromXml(ps, (Schedule) parse(doc, new Schedule()));
			break;
		case "DBConnection":
			ReposDBConnectionPoolManager.getInstance().updateDBConnection(ps, doc);
			break;
		}
	}

	private static XmlObject parse(String doc, XmlObject entity)
	{
		// Fills the entity passed in and returns it, so each caller casts back to the type it
		// supplied.
		new XmlSerializer().deserialize(new StringReader(doc), entity);
		return entity;
	}
}
