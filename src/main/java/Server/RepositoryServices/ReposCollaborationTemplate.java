package Server.RepositoryServices;

import PrineVel.Base64;
import PrineVel.CxConstant;
import PrineVel.CxVersion;
import PrineVel.Exceptions.PersistentSessionException;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.xml.sax.SAXException;

/**
 * A collaboration template in the repository (table CxReposCollabTemplates):
 * its template document (.cwt), kept as text exactly as deployed, whose root
 * may give the template's version in a child element "version". Its Java
 * implementation and message files are files under the user's home
 * directory, written by the deploy: the source is
 * COLLAB_T_CLASS_DIRECTORY/UserCollaborations/NAME.java, compile() puts the
 * class file next to it. Templates are stored in structure version 4.2.0.
 */
public class ReposCollaborationTemplate extends RepositoryEntity implements ReposStorable, RepositoryEntity.Retriever
{
	/** The structure version of the templates this server stores */
	public static final String STRUCTURE_VERSION = "4.2.0";

	/**
	 * Names the entity in messages; deleteAll uses its plural.
	 */
	private static final String WHAT = "collaboration template";
	private static final String INSERT = "CollabTplIns";
	private static final String UPDATE = "CollabTplUpd";
	private static final String DOCUMENT = "CollabTplDoc";

	private String xmlTemplate;
	private CxVersion structureVersion;
	private Vector errors = new Vector();

	public ReposCollaborationTemplate()
	{
		initAccessors();
	}

	public void initAccessors()
	{
		// Column order matters: retrieve reads structureVersion as element 2 of the row.
		initNamedTable("CxReposCollabTemplates", "CollabTplRet", "CollabTplPredRet", "name, version, structureVersion");
		// Placeholder order must match the params that write passes. Insert takes name, version,
		// structureVersion, xmlDoc; update takes version, structureVersion, xmlDoc, name.
		writeQuery = "insert into " + myTableName + " (name, version, structureVersion, xmlDoc) values (?, ?, ?, ?)";
		updateQuery = "update " + myTableName + " set version = ?, structureVersion = ?, xmlDoc = ? where name = ?";
	}

	public void registerAccessors(PersistentSession session) throws RepositoryException
	{
		super.registerAccessors(session);
		// The document column is read by its own query, DOCUMENT, as retrieve does.
		registerWrite(session, INSERT, UPDATE, DOCUMENT, "xmlDoc");
	}

	/**
	 * Sets the template document
	 * @param compressed whether the text is compressed (see getReposInputStream)
	 */
	public void setXMLTemplate(String xml, boolean compressed) throws RepositoryException
	{
		if (!compressed)
		{
			xmlTemplate = xml;
			return;
		}
		try
		{
			// Failures in reading the compressed text, including IllegalArgumentException, become
			// RepositoryException 2001 naming the template.
			InputStream in = getReposInputStream(xml, true);
			try
			{
				// Decoded as UTF-8, the encoding that getXMLTemplate(true) writes.
				xmlTemplate = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new RepositoryException(msg.generateMsg(2001, 7, getEntityName(), e.getMessage()));
		}
		catch (IllegalArgumentException e)
		{
			throw new RepositoryException(msg.generateMsg(2001, 7, getEntityName(), e.getMessage()));
		}
	}

	/**
	 * @param compressed whether to give the text compressed (see getReposInputStream)
	 * @return the template document
	 */
	public String getXMLTemplate(boolean compressed) throws RepositoryException
	{
		if (!compressed)
			return xmlTemplate;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The compressed form is a zip holding one entry, NAME.cwt, with the UTF-8 text, then
		// Base64-encoded.
		ZipOutputStream zip = new ZipOutputStream(bytes);
		try
		{
			zip.putNextEntry(new ZipEntry(getEntityName() + ".cwt"));
			zip.write(xmlTemplate.getBytes(StandardCharsets.UTF_8));
			// Closed before toByteArray, because only close writes the zip's closing records.
			zip.close();
		}
		catch (IOException e)
		{
			throw new RepositoryException(msg.generateMsg(2001, 7, getEntityName(), e.getMessage()));
		}
		return Base64.encode(bytes.toByteArray(), false);
	}

	/**
	 * @return the template document as deployed
	 */
	public String toXML()
	{
		return xmlTemplate;
	}

	/**
	 * Takes the version from the template document, as a template of the
	 * current structure version
	 * @param session not used: the document is complete without the repository
	 * @exception SAXException when the document is not well-formed XML
	 * @exception RepositoryException when the version it gives is no version
	 */
	public void populate(PersistentSession session) throws RepositoryException, SAXException, IOException
	{
		// The structure version is always the current one, whatever the document was made under.
		structureVersion = toVersion(STRUCTURE_VERSION);
		entityVersion = toVersion(RootChildText.read(xmlTemplate, "version"));
	}

	/**
	 * Stores the template: a new one is inserted (2107 if the name is taken),
	 * a retrieved one updated
	 */
	public void write(PersistentSession session) throws RepositoryException
	{
		checkName(WHAT);
		// Inserted only while new. Once a write succeeds, later writes update.
		if (isNewObject)
			insertRow(session, WHAT, true, INSERT, params(getEntityName(), entityVersion.toString(), getStructureVersion().toString(), blob(xmlTemplate)));
		else
			updateRow(session, WHAT, UPDATE, params(entityVersion.toString(), getStructureVersion().toString(), blob(xmlTemplate), getEntityName()));
		setIsNewObject(false);
	}

	public ReposCollaborationTemplate retrieve(PersistentSession session, String name) throws RepositoryException
	{
		ReposCollaborationTemplate template = new ReposCollaborationTemplate();
		// Fills a new instance rather than this one. The document comes by a second query on the
		// name.
		return (ReposCollaborationTemplate) retrieveRow(session, WHAT, name, new RowReader()
		{
			public Object read(PersistentSession s, Vector row) throws RepositoryException, PersistentSessionException
			{
				template.setStored(name, row);
				template.structureVersion = toVersion((String) row.elementAt(2));
				template.xmlTemplate = s.readBLOB(DOCUMENT, params(name));
				return template;
			}
		});
	}

	public ReposCollaborationTemplate retrieve(String name) throws RepositoryException
	{
		return (ReposCollaborationTemplate) inSession(name, this);
	}

	/**
	 * @return every stored template (ReposCollaborationTemplate), by name
	 */
	public Enumeration retrieve() throws RepositoryException
	{
		return retrieveEach(WHAT, this);
	}

	/**
	 * Deletes the stored template; its files stay
	 */
	public void delete(PersistentSession session) throws RepositoryException
	{
		deleteByName(session, WHAT, getEntityName());
	}

	public void deleteAll(PersistentSession session) throws RepositoryException
	{
		// Gives "collaboration templates" in messages.
		deleteAllRows(session, WHAT + "s");
	}

	/**
	 * @return the structure version of the stored template, the current one for a new template
	 */
	public CxVersion getStructureVersion() throws RepositoryException
	{
		// Set lazily to the current version for a template that was never retrieved or populated.
		if (structureVersion == null)
			structureVersion = toVersion(STRUCTURE_VERSION);
		return structureVersion;
	}

	/**
	 * The template's Java implementation, as the deploy writes it
	 */
	public File getSourceFile()
	{
		// E.g. the name Order gives HOME/COLLAB_T_CLASS_DIRECTORY/UserCollaborations/Order.java.
		return new File(new File(System.getProperty("user.home"), CxConstant.COLLAB_T_CLASS_DIRECTORY),
			"UserCollaborations" + File.separator + getEntityName() + ".java");
	}

	/**
	 * @return whether the template can be exported: its Java implementation is there
	 */
	public boolean isExportable()
	{
		return getSourceFile().isFile();
	}

	/**
	 * @return whether the implementation is compiled: its class file is there and not older than its source
	 */
	public boolean isCompiled()
	{
		File source = getSourceFile();
		File compiled = new File(source.getParentFile(), getEntityName() + ".class");
		// Equal times count as compiled. A missing source has lastModified 0, so a class file
		// alone counts as compiled.
		return compiled.isFile() && compiled.lastModified() >= source.lastModified();
	}

	/**
	 * Compiles the template's Java implementation with the JDK's compiler, on
	 * the server's class path; the class file goes next to the source.
	 * getErrors then gives the compiler's errors and warnings.
	 * @return whether it compiled
	 */
	public boolean compile()
	{
		// Reset on each call, so getErrors gives only the last compile's messages.
		errors = new Vector();
		File source = getSourceFile();
		if (!source.isFile())
		{
			errors.addElement(msg.generateMsg(11079, 6).getMsg() + " " + source.getPath());
			return false;
		}
		// Null when the runtime provides no compiler.
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (compiler == null)
		{
			errors.addElement(msg.generateMsg(1005, 6, "Java compiler").getMsg());
			return false;
		}
		DiagnosticCollector diagnostics = new DiagnosticCollector();
		boolean compiled;
		try
		{
			// Sources are read as UTF-8; diagnostics go to the collector.
			StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8);
			try
			{
				// -proc:none turns off annotation processing. Without -d, javac writes the class
				// file next to the source.
				compiled = compiler.getTask(null, files, diagnostics,
					Arrays.asList("-proc:none", "-classpath", System.getProperty("java.class.path")), null,
					files.getJavaFileObjects(source)).call().booleanValue();
			}
			finally
			{
				// Closed even when the compile throws.
				files.close();
			}
		}
		catch (Exception e) // IOException or RuntimeException
		{
			errors.addElement(source.getName() + ": " + e);
			return false;
		}
		for (Iterator i = diagnostics.getDiagnostics().iterator(); i.hasNext();)
		{
			Diagnostic d = (Diagnostic) i.next();
			// Notes and other kinds are dropped. Errors and warnings become "Name.java:LINE: kind:
			// message" in the default locale, e.g. "Order.java:12: error: ...".
			if (d.getKind() != Diagnostic.Kind.NOTE && d.getKind() != Diagnostic.Kind.OTHER)
				errors.addElement(source.getName() + ":" + d.getLineNumber() + ": "
					+ d.getKind().toString().toLowerCase(Locale.ROOT) + ": " + d.getMessage(null));
		}
		// May be true while warnings are listed, and false with errors listed.
		return compiled;
	}

	/**
	 * @return the errors and warnings (String) of the last compile, none before it
	 */
	public Enumeration getErrors()
	{
		return errors.elements();
	}
}
