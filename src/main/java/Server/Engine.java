package Server;

import PrineVel.BaseRunTimes.BaseRunTimeManager;
import PrineVel.CxConfig;
import PrineVel.CxConfigException;
import PrineVel.CxConstant;
import PrineVel.CxContext;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.LoaderFailure;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.PersistentServices.SessionPool;
import PrineVel.SystemManagement.DomainMember;
import Server.RepositoryServices.ReposCollaboration;
import Server.RepositoryServices.ReposCollaborationTemplate;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * The running server's engine: its mode and the objects it hands out by name.
 */
public class Engine {

    private final CxConfig config;
    private final SessionPool reposPool;

    public Engine(CxConfig config, SessionPool reposPool) {
        this.config = config;
        this.reposPool = reposPool;
    }

    /** A session on the repository database; release() gives it back to the pool. */
    public PersistentSession getPersistentSession(int type) throws InterchangeExceptions {
        // type is ignored; every session comes from the one repository pool.
        return reposPool.getSession();
    }

    /** A design server takes incomplete content; a production server insists on it. */
    public boolean isDesignMode() {
        try {
            // A missing or unreadable setting means production mode. Only "true", in any case,
            // turns design mode on.
            return Boolean.parseBoolean(config.getAttrValue("SERVER", "DESIGN_MODE"));
        }
        catch (CxConfigException e) {
            return false;
        }
    }

    // the collaborations loaded by loadCollaboration, by name: their members of the domain
    private final Map collaborations = new HashMap();

    /**
     * Loads a collaboration of the repository, which must name its template; the
     * template must be stored and its implementation compiled. A loaded
     * collaboration is passive until it is started.
     * @param replace whether a loaded collaboration of the name is loaded anew; otherwise it stays
     */
    public void loadCollaboration(String name, boolean replace) throws LoaderFailure {
        // The lock is held across the repository reads, so loads, lookups and unloads of
        // collaborations run one at a time.
        synchronized (collaborations) {
            // Without replace a second load does nothing, even if the repository has changed
            // since.
            if (!replace && collaborations.containsKey(name)) {
                return;
            }
            try {
                ReposCollaboration collaboration = new ReposCollaboration().retrieve(name);
                String templateName = collaboration.getTemplateName();
                if (templateName == null) {
                    throw new LoaderFailure(CxContext.msgs.generateMsg(2172, 6, name, "collaboration", "template"));
                }
                if (!new ReposCollaborationTemplate().retrieve(templateName).isCompiled()) {
                    throw new LoaderFailure(CxContext.msgs.generateMsg(11078, 6));
                }
                // Stored only after both checks pass, so a failed reload leaves the earlier
                // collaboration loaded.
                collaborations.put(name, collaboration.createDomainIdentity());
            }
            catch (RepositoryException e) {
                throw new LoaderFailure(e.getExceptionObject());
            }
        }
    }

    /** A loaded collaboration. */
    public DomainMember getCollaboration(String name) throws CxEngineObjectNotFound {
        synchronized (collaborations) {
            DomainMember collaboration = (DomainMember) collaborations.get(name);
            if (collaboration == null) {
                throw new CxEngineObjectNotFound(CxContext.msgs.generateMsg(1002, 6, name));
            }
            return collaboration;
        }
    }

    /** A connector of the server's domain (see ReposConnector.createDomainMember). */
    public DomainMember getConnector(String name) throws CxEngineObjectNotFound {
        DomainMember connector = CxContext.domainStateManager == null ? null
            : CxContext.domainStateManager.getMember(name, null, DomainMember.CONNECTOR);
        if (connector == null) {
            throw new CxEngineObjectNotFound(CxContext.msgs.generateMsg(1002, 6, name));
        }
        return connector;
    }

    /** Unloads a loaded collaboration. */
    public void unloadCollaboration(String name) throws CxEngineObjectNotFound {
        synchronized (collaborations) {
            if (collaborations.remove(name) == null) {
                throw new CxEngineObjectNotFound(CxContext.msgs.generateMsg(1002, 6, name));
            }
        }
    }

    /** The running objects by name: the trace handle, the loaded native maps (BaseRunTimeManager) and collaborations (DomainMember). */
    public Map getInterchangeObjects() {
        // Maps are copied first, then collaborations overwrite a map of the same name, and the
        // trace handle overwrites both. Each copy is taken under its own lock. The result is a
        // name-sorted snapshot that later loads do not change.
        Map objects;
        synchronized (dlmManagers) {
            objects = new TreeMap(dlmManagers);
        }
        synchronized (collaborations) {
            objects.putAll(collaborations);
        }
        if (CxContext.trace != null) {
            objects.put("TraceHandle", CxContext.trace);
        }
        return objects;
    }

    public Object getInterchangeObject(String name) throws CxEngineObjectNotFound {
        Object object = getInterchangeObjects().get(name);
        if (object == null) {
            throw new CxEngineObjectNotFound(CxContext.msgs.generateMsg(1002, 6, name));
        }
        return object;
    }

    // the native maps loaded by loadMap: the run-time manager of each, by DLM name
    private final Hashtable dlmManagers = new Hashtable();

    /**
     * Loads a compiled native map: its class NativeMaps.NAME from the map class
     * directory under the user's home (CxConstant.DLM_CLASS_DIRECTORY), anew.
     */
    public void loadMap(String dlmName, String dlmVersion) throws InterchangeExceptions {
        // The class file is expected at NativeMaps/NAME.class below this directory.
        File root = new File(System.getProperty("user.home"), CxConstant.DLM_CLASS_DIRECTORY);
        String className = "NativeMaps." + dlmName;
        Throwable failure = null;
        try {
            // A fresh loader per call, so a recompiled class file is read anew. Its parent is
            // asked first, so a NativeMaps class on the engine's own class path wins.
            URLClassLoader loader = new URLClassLoader(new URL[] { root.toURI().toURL() }, getClass().getClassLoader());
            try {
                // Only checks that the class can be loaded; false keeps its static initializer
                // from running.
                Class.forName(className, false, loader);
            }
            finally {
                // Closed right after the check; the class loaded here is not kept.
                loader.close();
            }
        }
        catch (IOException e) {
            failure = e;
        }
        catch (ClassNotFoundException e) {
            failure = e;
        }
        catch (LinkageError e) {
            failure = e;
        }
        if (failure != null) {
            // Any load failure, I/O or linkage included, is reported as not found, with the cause
            // in the text.
            throw new CxEngineObjectNotFound(CxContext.msgs.generateMsg(1002, 6, "native map class " + className + " (" + failure + ")"));
        }
        // Reached only when the class loads; it replaces any earlier manager of the name.
        dlmManagers.put(dlmName, new BaseRunTimeManager(dlmName));
    }

    /** Unloads a native map; one that is not loaded stays so. */
    public void unloadMap(String dlmName, String dlmVersion, boolean commitWork) throws InterchangeExceptions {
        // dlmVersion and commitWork are ignored; removing a name that is not loaded does nothing.
        dlmManagers.remove(dlmName);
    }

    /** The same, in the caller's transaction (the engine keeps no map in the repository). */
    public void unloadMap(String dlmName, String dlmVersion, boolean commitWork, PersistentSession session) throws InterchangeExceptions {
        unloadMap(dlmName, dlmVersion, commitWork);
    }

    /** The run-time manager of a loaded native map. */
    public BaseRunTimeManager getDlmManager(String dlmName) throws CxEngineObjectNotFound {
        BaseRunTimeManager manager = (BaseRunTimeManager) dlmManagers.get(dlmName);
        if (manager == null) {
            throw new CxEngineObjectNotFound(CxContext.msgs.generateMsg(1002, 6, "native map " + dlmName));
        }
        return manager;
    }
}
