/*
 * Exercises PersistentSession from a SessionPool built by ServerFixture: named accessors run with
 * parameters, immediate SQL with placeholders, transactions, BLOB write and read, table metadata,
 * giving a session back to the pool, and the error for a bad password. The tables are created once
 * per class over a plain JDBC connection; each test takes a session, empties PSItem, and releases
 * the session at the end.
 */
package PrineVel.PersistentServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import PrineVel.CachingServices.OperationFailedException;
import PrineVel.CxVector;
import Server.ServerFixture;

/**
 * Sessions of a repository pool on the DB2 stand-in (an H2 in-memory database).
 */
public class PersistentSessionTest {

	private static final String URL = "jdbc:db2:mem:pstest";

	private static SessionPool pool;
	private PersistentSession session;

	/**
	 * Builds a CxVector in argument order; it serves both as statement parameters and as the
	 * expected row, compared with equals.
	 */
	private static CxVector vec(Object... values) {
		CxVector v = new CxVector();
		for (Object o : values)
			v.addElement(o);
		return v;
	}

	@BeforeClass
	public static void openPool() throws Exception {
		pool = ServerFixture.pool("pstest");
		// The tables are created over the same URL the pool uses, so its sessions find them.
		try (Connection con = DriverManager.getConnection(URL, "cxadmin", "secret");
			 Statement st = con.createStatement()) {
			st.execute("create table PSItem (id int not null, name varchar(80))");
			st.execute("create table PSBlob (oid bigint not null, seq int not null, content blob)");
		}
		// The registrar registers four named statements on each session the initializer sets up;
		// BlobIns takes content, then oid, and fixes seq at 0.
		pool.getInitializer().addRegistrar(s -> {
			s.registerAccessor("ItemIns", "insert into PSItem (id, name) values (?, ?)");
			// ItemSel returns rows with id at or above the parameter, ordered by id, so vec(1)
			// yields rows 1 and 2 and vec(2) only row 2.
			s.registerAccessor("ItemSel", "select id, name from PSItem where id >= ? order by id");
			s.registerAccessor("BlobIns", "insert into PSBlob (content, oid, seq) values (?, ?, 0)");
			s.registerAccessor("BlobSel", "select content from PSBlob where oid = ? order by seq");
		});
	}

	@Before
	public void getSession() throws Exception {
		session = pool.getSession();
		// Emptying PSItem at the start of each test keeps rows of earlier tests out of the
		// selects.
		session.executeImmediate("delete from PSItem");
	}

	@After
	public void releaseSession() {
		// Every test gives its session back so the pool can lend it again.
		session.release();
	}

	@Test
	public void accessorWithParametersReadsRows() throws Exception {
		session.doService("ItemIns", vec(1, "one"));
		// getUpdateCount reports the rows the last insert changed, here one.
		assertEquals(1, session.getUpdateCount());
		session.doService("ItemIns", vec(2, "two"));

		session.doService("ItemSel", vec(1));
		assertTrue(session.hasMoreElements());
		assertEquals(vec(1, "one"), session.nextElement());
		assertTrue(session.hasMoreElements());
		// nextRow and nextElement step the same cursor, each returning one row as a CxVector.
		assertEquals(vec(2, "two"), session.nextRow());
		assertFalse(session.hasMoreElements());

		// A second doService replaces the earlier result, so only row 2 is read.
		session.doService("ItemSel", vec(2));
		assertTrue(session.hasMoreElements());
		assertEquals(vec(2, "two"), session.nextElement());
		assertFalse(session.hasMoreElements());
	}

	@Test
	public void executeImmediateFillsInValues() throws Exception {
		// The name with an apostrophe is bound as a parameter value and comes back unchanged.
		session.executeImmediate("insert into PSItem (id, name) values (?, ?)", vec(3, "O'Brien"));
		assertEquals(1, session.getUpdateCount());
		session.executeImmediate("select name from PSItem where id = ?", vec(3));
		assertTrue(session.hasMoreElements());
		assertEquals(vec("O'Brien"), session.nextElement());
		assertFalse(session.hasMoreElements());
	}

	@Test
	public void commitKeepsAndRollbackDropsTheWork() throws Exception {
		assertFalse(session.inTransaction());
		session.beginWork();
		assertTrue(session.inTransaction());
		session.doService("ItemIns", vec(4, "rolled back"));
		// rollback ends the transaction and drops row 4, so after the commit the select finds only
		// row 5.
		session.rollback();
		assertFalse(session.inTransaction());

		session.beginWork();
		session.doService("ItemIns", vec(5, "committed"));
		session.commit();
		assertFalse(session.inTransaction());

		session.executeImmediate("select id from PSItem");
		assertTrue(session.hasMoreElements());
		assertEquals(vec(5), session.nextElement());
		assertFalse(session.hasMoreElements());
	}

	@Test
	public void blobIsWrittenAndReadBack() throws Exception {
		// The non-ASCII characters check that the text is stored as UTF-8 bytes and decoded back
		// to the same string.
		String text = "<map name=\"M1\">Grüße, ☃</map>";
		session.executeImmediate("delete from PSBlob");
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// writeBLOB gets the accessor name and the stream in one CxVector, and here returns the
		// 42L passed in; readBLOB then finds the content by that oid.
		assertEquals(42L, session.writeBLOB(vec("BlobIns", new ByteArrayInputStream(bytes)), 42L, 1));
		assertEquals(text, session.readBLOB("BlobSel", vec(42L)));
	}

	@Test
	public void metadataNamesTheTables() throws Exception {
		assertTrue(session.existsTable(null, "PSItem"));
		assertFalse(session.existsTable(null, "NoSuchTable"));
		// existsTable matches PSItem in mixed case, while getSchemaInfo answers with the name in
		// upper case, PSITEM.
		assertEquals(vec("PSITEM"), session.getSchemaInfo("PSItem"));
	}

	@Test
	public void releaseGivesTheSessionBackToThePool() throws Exception {
		PersistentSession other = pool.getSession();
		assertNotSame(session, other);
		// A lent session has status 1; releasing it with work begun gives status 2, ends the
		// transaction, and the pool hands the same object out next.
		assertEquals(1, other.getStatus());
		other.beginWork();
		other.release();
		assertEquals(2, other.getStatus());
		assertFalse(other.inTransaction());
		assertSame(other, pool.getSession());
		other.release();
	}

	@Test
	public void wrongPasswordGivesTheCatalogMessage() {
		// A one-session pool with a wrong password; getSession must fail with an
		// OperationFailedException whose exception object has message number 5502 and whose text
		// starts with the data store URL.
		SessionPool bad = new SessionPool("PSBAD", URL, "cxadmin", "wrong", ConnectionCache.getDriverType(URL), 1, 1);
		try {
			bad.getSession();
			fail("connected with a wrong password");
		}
		catch (OperationFailedException e) {
			assertEquals(5502, e.getExceptionObject().getMsgNumber());
			assertTrue(e.getMessage(), e.getMessage().startsWith("Could not connect to data store " + URL + ": "));
		}
	}
}
