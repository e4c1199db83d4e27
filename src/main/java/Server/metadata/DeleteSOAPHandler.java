/*
 * A request with dropRepos deletes the repository and returns before any artifact is read.
 * Otherwise each artifact is looked up in a fresh repository component set. The loop goes on past
 * refusals, so every refused artifact gets its own error. Accepted components are gathered in a
 * set keyed by ComponentKey.comparator and deleted together in one persistent session, which is
 * committed once at the end.
 */
package Server.metadata;

import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.metadata.client.NodeWriter;
import PrineVel.metadata.model.ComponentKey;

import Server.RepositoryServices.ReposBenchMark;
import Server.RepositoryServices.ReposBusObjSpecification;
import Server.RepositoryServices.ReposCollaboration;
import Server.RepositoryServices.ReposCollaborationTemplate;
import Server.RepositoryServices.ReposConnector;
import Server.RepositoryServices.ReposDBConnectionPoolManager;
import Server.RepositoryServices.ReposNativeMapDefinition;
import Server.RepositoryServices.ReposRelnDefinition;
import Server.RepositoryServices.RepositoryEntity;
import Server.metadata.components.ComponentInSetInfo;
import Server.metadata.components.ComponentSet;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answers delete/delete: deletes the named components, in one transaction.
 * A component that others need is refused (2825) unless deep (its dependents
 * are deleted with it) or force (they are left without it); one not in the
 * repository is refused (2818). With dropRepos the whole repository is
 * deleted. Each refusal or failure is an error element under the envelope,
 * and then nothing is deleted.
 */
public class DeleteSOAPHandler extends RepositorySOAPHandler {

    public DeleteSOAPHandler() {
        super("delete", "delete");
    }

    public void handleSOAPRequest(Node request, Node response) {
        // The error at 232 carries these values if the exception comes before the first artifact
        // is read. After that it carries the last artifact read.
        String name = "*n", type = "*t", version = "";
        try {
            if (isSet(request, "dropRepos")) {
                RepositoryEntity.deleteRepository();
                return;
            }
            ComponentSet repository = ComponentSet.home.newRepositoryComponentSet();
            // Because the set is keyed by component, a component that is named twice, or that is
            // named and is also a dependent, is deleted once.
            Set doomed = new TreeSet(ComponentKey.comparator);
            // This flag only goes from false to true, since appendError always returns true.
            boolean refused = false;
            NodeList artifacts = ((Element) request).getElementsByTagName("artifact");
            for (int i = 0; i < artifacts.getLength(); i++) {
                Element artifact = (Element) artifacts.item(i);
                name = artifact.getAttribute("name");
                type = artifact.getAttribute("type");
                version = artifact.getAttribute("version");
                ComponentInSetInfo component = repository.lookupAvailable(name, type);
                // Dependents are computed only for a component that was found, so the null check
                // at 214 comes first.
                Set dependents = (component == null) ? null : component.getAllDependents();
                if (component == null) {
                    refused = appendError(response, name, type, version, CxContext.msgs.generateMsg(2818, 6, type, name));
                }
                else if (!dependents.isEmpty() && !isSet(request, "deep") && !isSet(request, "force")) {
                    refused = appendError(response, name, type, version, CxContext.msgs.generateMsg(2825, 6, type, name, names(dependents)));
                }
                else {
                    doomed.add(component);
                    // If both deep and force are set, deep decides, and the dependents are deleted
                    // too.
                    if (isSet(request, "deep")) {
                        doomed.addAll(dependents);
                    }
                }
            }
            // A single refusal cancels the whole deletion. Example: with three artifacts where the
            // second is missing, only the second gets an error and nothing is deleted.
            if (!refused) {
                delete(doomed);
            }
        }
        catch (InterchangeExceptions e) {
            // Because delete(doomed) runs after the loop, an error thrown there carries the last
            // artifact of the request.
            appendError(response, name, type, version, e.getExceptionObject());
        }
    }

    private static void delete(Set components) throws InterchangeExceptions {
        PersistentSession ps = EngineGlobals.getEngine().getPersistentSession(2);
        try {
            // Components are deleted in the set's comparator order, not in request order. If any
            // delete throws, the commit is skipped.
            ps.beginWork();
            for (Iterator it = components.iterator(); it.hasNext();) {
                ComponentKey c = (ComponentKey) it.next();
                delete(ps, c.getComponentName(), c.getComponentType());
            }
            ps.commit();
        }
        finally {
            ps.release(); // rolls back what is not committed
        }
    }

    /**
     * The switch compares type strings with equals. An unknown type throws
     * IllegalArgumentException, which handleSOAPRequest does not catch, but the finally block at
     * 247 still releases the session.
     */
    private static void delete(PersistentSession ps, String name, String type) throws InterchangeExceptions {
        switch (type) {
            case "BusinessObject": new ReposBusObjSpecification().retrieve(ps, name).delete(ps); break;
            case "Connector": new ReposConnector().retrieve(ps, name).delete(ps); break;
            case "NativeMap": new ReposNativeMapDefinition().retrieve(name, ps).delete(ps, true); break;
            case "Relationship": new ReposRelnDefinition().retrieve(ps, name).delete(ps); break;
            case "Collaboration": new ReposCollaboration().retrieve(ps, name).delete(ps); break;
            case "CollaborationTemplate": new ReposCollaborationTemplate().retrieve(ps, name).delete(ps); break;
            case "Benchmark": new ReposBenchMark().retrieve(ps, name).deleteBenchmark(ps); break;
            case "DBConnection": ReposDBConnectionPoolManager.getInstance().deleteDBConnection(ps, name); break;
            default: throw new IllegalArgumentException(type);
        }
    }

    /**
     * Example: a set holding Connector X and NativeMap Y gives "Connector X, NativeMap Y", in the
     * set's comparator order.
     */
    private static String names(Set components) {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = components.iterator(); it.hasNext();) {
            ComponentKey c = (ComponentKey) it.next();
            sb.append(sb.length() == 0 ? "" : ", ").append(c.getComponentType()).append(' ').append(c.getComponentName());
        }
        return sb.toString();
    }

    /** Appends an error to the envelope, as CxExportSOAPHandler writes them; returns true. */
    private static boolean appendError(Node response, String name, String type, String version, CxExceptionObject error) {
        // These errors differ from CompileSOAPHandler's: the artifact comes first and carries
        // version, which may be empty, followed by code and description elements.
        NodeWriter wr = new NodeWriter();
        Node envelope = response.getOwnerDocument().getElementsByTagName("SOAP-ENV:envelope").item(0);
        Node e = wr.createElement(envelope, "error");
        Element artifact = wr.createElement(e, "artifact");
        artifact.setAttribute("name", name);
        artifact.setAttribute("type", type);
        artifact.setAttribute("version", version);
        wr.createElement(e, "code", Integer.toString(error.getMsgNumber()));
        wr.createElement(e, "description", error.getMsg());
        return true;
    }
}
