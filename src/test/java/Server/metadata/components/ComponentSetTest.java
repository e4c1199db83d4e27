/*
 * Checks how ComponentSet tracks components, placeholders for prerequisites nothing supplies,
 * missing prerequisites and transitive dependents. It also checks how ReferentialIntegrityAnalysis
 * merges a package set over a repository set and how Artifacts exposes available components. Most
 * sets are built in memory from Stored artifacts keyed by "Type:Name" strings. The last test
 * instead writes a business object, a connector and a relationship to a fixture repository and
 * reads the set back.
 */
package Server.metadata.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import PrineVel.metadata.model.Artifact;
import PrineVel.metadata.model.ComponentKey;

import PrineVel.PersistentServices.PersistentSession;

import Server.ServerFixture;
import Server.RepositoryServices.ReposBusObjSpecification;
import Server.RepositoryServices.ReposConnector;
import Server.RepositoryServices.ReposRelnDefinition;
import Server.metadata.analysis.ReferentialIntegrityAnalysis;

import com.ibm.btools.entity.Connector.ContainerConfig;
import com.ibm.btools.entity.Relationship.Relationship;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class ComponentSetTest {

    private static final String BO = "BusinessObject";

    /** A component as a repository lists it: versions, prerequisites ("Type:Name") and whether it is in use */
    static class Stored extends Artifact implements AccessibleComponentInfo {
        /**
         * Returned as is by getIsInUse; c() leaves it null, and only the merge test sets TRUE, on
         * Connector:SAP.
         */
        private final Boolean inUse;

        Stored(String key, String version, Boolean inUse, String... prerequisites) {
            // The key is split at its first colon: "NativeMap:SubMap" gives name SubMap and type
            // NativeMap, passed name first. The 4.0.0 given here is what getStructureVersion
            // returns later.
            super(key.substring(key.indexOf(':') + 1), key.substring(0, key.indexOf(':')), version, "4.0.0", 0, "");
            this.inUse = inUse;
            for (int i = 0; i < prerequisites.length; i++) {
                // Each prerequisite becomes a bare Stored with empty version and no prerequisites
                // of its own.
                addDependant(new Stored(prerequisites[i], "", null));
            }
        }

        public Boolean getIsInUse() {
            return inUse;
        }
    }

    private static Stored c(String key, String... prerequisites) {
        return new Stored(key, "1.0.0", null, prerequisites);
    }

    private static ComponentSet set(Artifact... artifacts) {
        return ComponentSet.home.newComponentSet(Arrays.asList(artifacts));
    }

    /** "Type:Name" of each, ordered */
    private static String keys(Collection components) {
        // A TreeSet of strings makes the printed order independent of the collection's order, e.g.
        // "[BusinessObject:Customer, Connector:SAP]".
        Set keys = new TreeSet();
        for (Iterator it = components.iterator(); it.hasNext();) {
            ComponentKey key = (ComponentKey) it.next();
            keys.add(key.getComponentType() + ":" + key.getComponentName());
        }
        return keys.toString();
    }

    private static ComponentInSetInfo get(ComponentSet set, String key) {
        // lookup takes name before type, the reverse of the key.
        return set.lookup(key.substring(key.indexOf(':') + 1), key.substring(0, key.indexOf(':')));
    }

    @Test
    public void packageSetKnowsMissingPrerequisitesAndDanglingDependents() {
        // Customer needs Address, which nothing here supplies; String, CwBusinessObject and
        // <None>x are expected to be neither components nor missing, and SubMap is listed, so only
        // Address is missing.
        ComponentSet pkg = set(
            c("BusinessObject:Customer", "BusinessObject:Address", "BusinessObject:String", "BusinessObject:CwBusinessObject"),
            c("BusinessObject:Order", "BusinessObject:Customer"),
            c("Connector:SAP", "BusinessObject:Order"),
            c("BusinessObject:Item", "BusinessObject:<None>x"),
            c("NativeMap:OrderMap", "BusinessObject:Item", "NativeMap:SubMap"),
            c("NativeMap:SubMap"));

        Set missing = pkg.getMissingPrerequisites();
        assertEquals("[BusinessObject:Address]", keys(missing));
        // The missing prerequisite is held as a placeholder: lookup finds it but lookupAvailable
        // does not.
        assertNotNull(pkg.lookup("Address", BO));
        assertNull(pkg.lookupAvailable("Address", BO));
        assertNull("simple types and the base object are no components", pkg.lookup("String", BO));
        assertNull(pkg.lookup("CwBusinessObject", BO));
        // Seven components are the six listed plus the Address placeholder; six are available.
        assertEquals(7, pkg.getComponents().size());
        assertEquals(6, pkg.getAvailableComponents().size());

        // Dependents are transitive: Customer needs Address, Order needs Customer and SAP needs
        // Order, while Item and OrderMap reach no missing prerequisite.
        assertEquals("[BusinessObject:Customer, BusinessObject:Order, Connector:SAP]", keys(pkg.getDependents(missing)));
        assertEquals("[BusinessObject:Customer, BusinessObject:Order, Connector:SAP]", keys(get(pkg, "BusinessObject:Address").getAllDependents()));
        // OrderMap's other direct prerequisite, Item, is a business object and is filtered out by
        // type.
        assertEquals("[NativeMap:SubMap]", keys(get(pkg, "NativeMap:OrderMap").getDirectPrerequisitesOfType("NativeMap")));

        // Two entries with the same type and name are rejected.
        try {
            set(c("Connector:SAP"), c("Connector:SAP"));
            fail("a component listed twice");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void mergeReplacesRepositoryComponentsAndCollectsDuplicates() {
        ComponentSet repository = set(
            c("BusinessObject:Address"),
            new Stored("BusinessObject:Customer", "1.0.0", null, "BusinessObject:Address"),
            new Stored("Connector:SAP", "1.0.0", Boolean.TRUE, "BusinessObject:Customer"),
            c("Connector:Idle", "BusinessObject:Address"));
        // The package replaces Customer at 2.0.0, adds Sync on top of it and adds Web, whose
        // prerequisite Unknown is in neither set.
        ComponentSet pkg = set(
            new Stored("BusinessObject:Customer", "2.0.0", null, "BusinessObject:Address"),
            c("Collaboration:Sync", "BusinessObject:Customer"),
            c("Connector:Web", "BusinessObject:Unknown"));

        ReferentialIntegrityAnalysis analysis = ReferentialIntegrityAnalysis.manager.newAnalysis(repository, pkg);
        assertSame(pkg, analysis.getIncrementSet());

        Map duplicates = analysis.getDuplicates();
        assertEquals(1, duplicates.size());
        Map.Entry duplicate = (Map.Entry) duplicates.entrySet().iterator().next();
        assertSame("key: the package's component", get(pkg, "BusinessObject:Customer"), duplicate.getKey());
        assertSame("value: the repository's component", get(repository, "BusinessObject:Customer"), duplicate.getValue());
        ComponentInSetInfo replaced = (ComponentInSetInfo) duplicate.getValue();
        // Of the replaced Customer and everything above it, only SAP is marked in use, so only SAP
        // is reported.
        assertEquals("[Connector:SAP]", keys(replaced.getSelfAndDependentsInUse()));

        ComponentSet merged = analysis.getMergedSet();
        assertEquals("2.0.0", merged.lookupAvailable("Customer", BO).getComponentVersion());
        // Address is only a placeholder in the package, but the repository supplies it, so the
        // merged set has it available.
        assertNotNull("a package placeholder the repository has", merged.lookupAvailable("Address", BO));
        assertNotNull(merged.lookupAvailable("SAP", "Connector"));
        assertNotNull(merged.lookupAvailable("Sync", "Collaboration"));
        assertNull(merged.lookupAvailable("Unknown", BO));
        assertEquals("[BusinessObject:Unknown]", keys(merged.getMissingPrerequisites()));
        assertEquals("[Connector:Web]", keys(merged.getDependents(merged.getMissingPrerequisites())));
        // Dependents of Address span both sets: the package's Customer, Sync and SAP through
        // Customer, and the repository's Idle.
        assertEquals("[BusinessObject:Customer, Collaboration:Sync, Connector:Idle, Connector:SAP]",
            keys(merged.getDependents(Collections.singleton(get(merged, "BusinessObject:Address")))));

        // Merging leaves the repository set's version, its four components and its contents
        // unchanged.
        assertEquals("the repository set is left as it was", "1.0.0", repository.lookup("Customer", BO).getComponentVersion());
        assertEquals(4, repository.getComponents().size());
        assertNull(repository.lookup("Web", "Connector"));
    }

    @Test
    public void danglingIsFoundThroughAReplacedComponent() {
        // The repository's Main is dangling because Gone is missing; the package replaces Detail,
        // which still needs Main, and adds Flow on Detail.
        ComponentSet repository = set(c("NativeMap:Main", "NativeMap:Gone"), c("NativeMap:Detail", "NativeMap:Main"));
        ComponentSet pkg = set(c("NativeMap:Detail", "NativeMap:Main"), c("Collaboration:Flow", "NativeMap:Detail"));

        ComponentSet merged = ReferentialIntegrityAnalysis.manager.newAnalysis(repository, pkg).getMergedSet();
        assertEquals("[NativeMap:Gone]", keys(merged.getMissingPrerequisites()));
        assertEquals("[Collaboration:Flow, NativeMap:Detail, NativeMap:Main]",
            keys(merged.getDependents(merged.getMissingPrerequisites())));
    }

    @Test
    public void prerequisitesOfACycleLeaveOutTheInitialComponent() {
        // A needs B, B needs C, C needs A and the missing D, so all three sit on one cycle.
        ComponentSet cycle = set(
            c("BusinessObject:A", "BusinessObject:B"),
            c("BusinessObject:B", "BusinessObject:C"),
            c("BusinessObject:C", "BusinessObject:A", "BusinessObject:D"));

        ComponentInSetInfo a = get(cycle, "BusinessObject:A");
        // A is reachable from itself through C but is listed neither among its own prerequisites
        // nor its dependents; D counts as a prerequisite but not an available one.
        assertEquals("[BusinessObject:B, BusinessObject:C, BusinessObject:D]", keys(a.getAllPrerequisites()));
        assertEquals("[BusinessObject:B, BusinessObject:C]", keys(a.getAllAvailablePrerequisites()));
        assertEquals("[BusinessObject:B, BusinessObject:C]", keys(a.getAllDependents()));
        // D is missing, C needs it directly, B through C and A through B.
        assertEquals("[BusinessObject:A, BusinessObject:B, BusinessObject:C]",
            keys(cycle.getDependents(cycle.getMissingPrerequisites())));
        // toString is expected to list a component as type, colon, space, name and a line break.
        assertTrue(cycle.toString().contains("BusinessObject: C\n"));
    }

    @Test
    public void artifactsCarryVersionsAndPrerequisitesOfAvailableComponents() {
        ComponentSet repository = set(
            c("BusinessObject:Customer", "BusinessObject:Address"),
            c("NativeMap:Main", "BusinessObject:Customer", "NativeMap:Sub"),
            c("NativeMap:Sub", "BusinessObject:Customer"),
            c("Connector:SAP"));
        Artifacts artifacts = Artifacts.home.createArtifacts(repository);

        ComponentInSetInfo main = repository.lookup("Main", "NativeMap");
        // Only available components are kept from Main's transitive prerequisites, so the missing
        // Address drops out.
        Set deep = artifacts.getAvailableArtifacts(main.getAllPrerequisites());
        assertEquals("[BusinessObject:Customer, NativeMap:Sub]", keys(deep));
        Artifact sub = null;
        for (Iterator it = deep.iterator(); it.hasNext();) {
            Artifact artifact = (Artifact) it.next();
            if ("Sub".equals(artifact.getName())) {
                sub = artifact;
            }
        }
        // One artifact instance per component: the one found in the set equals by identity what
        // getArtifact returns.
        assertSame("one artifact per component", sub, artifacts.getArtifact(repository.lookup("Sub", "NativeMap")));
        assertEquals("NativeMap", sub.getType());
        assertEquals("1.0.0", sub.getVersion());
        assertEquals("4.0.0", sub.getStructureVersion());

        Artifact customer = artifacts.getArtifact(repository.lookup("Customer", BO));
        // Direct prerequisites of an artifact still include a missing one, unlike
        // getAvailableArtifacts.
        assertEquals("the missing prerequisite is listed", "[BusinessObject:Address]", keys(customer.getDirectPrerequisites()));
        assertEquals("[BusinessObject:Customer, NativeMap:Sub]", keys(artifacts.getArtifact(main).getDirectPrerequisites()));

        assertEquals("[BusinessObject:Customer, Connector:SAP, NativeMap:Main, NativeMap:Sub]", keys(artifacts.getAvailableArtifacts()));
    }

    @Test
    public void repositorySetHoldsStoredComponentsWithTheirPrerequisites() throws Exception {
        // Objects are written in one session, released in finally even when a write fails.
        PersistentSession session = ServerFixture.repository("componentset").getPersistentSession(2);
        try {
            // Customer, at version 1.2.0, refers to Address, which is never stored; its String
            // element is expected not to count as a prerequisite.
            new ReposBusObjSpecification().saveBusinessObjectSchema("<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" version=\"1.2.0\">"
                + "<complexType name=\"Customer\"><sequence><element name=\"Id\" type=\"String\"/>"
                + "<element name=\"Home\" type=\"Address\"/></sequence></complexType></schema>", false, session);
            ReposConnector connector = new ReposConnector();
            // SAP supports Customer and Order, and Order is never stored.
            connector.initFromXml(ServerFixture.read("<ContainerConfig><name>SAP</name><version>2.0.0</version>"
                + "<supportedBusObj>Customer</supportedBusObj><supportedBusObj>Order</supportedBusObj></ContainerConfig>", new ContainerConfig()));
            connector.write(session);
            ReposRelnDefinition relationship = new ReposRelnDefinition();
            relationship.initFromXml(session, ServerFixture.read("<Relationship><name>CustomerIds</name>"
                + "<participant><name>SAP</name><businessObject>Customer</businessObject></participant></Relationship>", new Relationship()));
            relationship.write(session, true, true);
        } finally {
            session.release();
        }

        ComponentSet repository = ComponentSet.home.newRepositoryComponentSet();
        assertEquals("[BusinessObject:Customer, Connector:SAP, Relationship:CustomerIds]", keys(repository.getAvailableComponents()));
        assertEquals("1.2.0", repository.lookup("Customer", BO).getComponentVersion());
        assertEquals("2.0.0", repository.lookup("SAP", "Connector").getComponentVersion());
        // Address comes from the schema's element type and Order from the connector's supported
        // objects; each of the three stored components is expected to reach one of them.
        assertEquals("[BusinessObject:Address, BusinessObject:Order]", keys(repository.getMissingPrerequisites()));
        assertEquals("[BusinessObject:Customer, Connector:SAP, Relationship:CustomerIds]",
            keys(repository.getDependents(repository.getMissingPrerequisites())));
    }
}
