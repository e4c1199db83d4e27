package Server;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.POA;

import IdlTestStubs.IconnectionCache;
import IdlTestStubs.ItIProcessTestDriver;
import IdlTestStubs._IconnectionCacheStub;
import IdlTestStubs._ItIProcessTestDriverStub;
import PrideTia.IBOFormatter;
import PrideTia.IBenchCoordinator;
import PrideTia.IBusObjSpecSession;
import PrideTia.ICollaboration;
import PrideTia.IConnector;
import PrideTia.IControllerWrapper;
import PrideTia.ICwServerException;
import PrideTia.ICxConfig;
import PrideTia.ICxFlowTracing;
import PrideTia.ICxServerError;
import PrideTia.IDomainStateManager;
import PrideTia.IEnginePOA;
import PrideTia.IInterchangeObject;
import PrideTia.IInterchangeTraceInfo;
import PrideTia.IMapService;
import PrideTia.IMonitorManager;
import PrideTia.IRelationshipServices;
import PrideTia.IReposSession;
import PrideTia.IRunTimeEntity;
import PrideTia.IStringEnumeration;
import PrideTia.ISubmission;
import PrideTia.ITracingEnumeration;
import PrideTia.ITransportSession;
import PrideTia.ITransportSessionHelper;
import PrideTia.IUtilityService;
import PrideTia._IBOFormatterStub;
import PrideTia._IBenchCoordinatorStub;
import PrideTia._IBusObjSpecSessionStub;
import PrideTia._ICollaborationStub;
import PrideTia._IConnectorStub;
import PrideTia._IControllerWrapperStub;
import PrideTia._ICxConfigStub;
import PrideTia._ICxFlowTracingStub;
import PrideTia._IDomainStateManagerStub;
import PrideTia._IInterchangeObjectStub;
import PrideTia._IInterchangeTraceInfoStub;
import PrideTia._IMapServiceStub;
import PrideTia._IMonitorManagerStub;
import PrideTia._IRelationshipServicesStub;
import PrideTia._IReposSessionStub;
import PrideTia._IRunTimeEntityStub;
import PrideTia._IStringEnumerationStub;
import PrideTia._ISubmissionStub;
import PrideTia._ITracingEnumerationStub;
import PrideTia._IUtilityServiceStub;
import PrineVel.CxConfig;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.EngineGlobals;
import PrineVel.BaseRunTimes.BaseRunTimeManager;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.LoaderFailure;
import PrineVel.SystemManagement.DomainMember;
import Server.RepositoryServices.ReposBusObjSpecification;
import Server.RepositoryServices.ReposConnector;
import Server.RepositoryServices.ReposRelnDefinition;
import Server.metadata.SOAPRouter;
import Server.metadata.SOAPSession;
import com.valredor.DataHandlers.text.cwxml;

/**
 * The server's IEngine: the CORBA face of the Engine, handing out SOAP
 * sessions over the server's one SOAPRouter, and for each other part of the
 * server a reference to a PartServant standing for it (a connector: its
 * ReposConnectorServant, which is an IReposConnector too).
 */
public class EngineServant extends IEnginePOA {

    private final CxConfig config;
    private final SOAPRouter router;
    private final ORB orb;
    private final POA poa;
    /**
     * Iuptime counts from the servant's construction.
     */
    private final long started = System.currentTimeMillis();
    /**
     * volatile because the shutdown request and the status queries may run on different ORB
     * threads.
     */
    private volatile boolean shutdown;

    public EngineServant(CxConfig config, SOAPRouter router, ORB orb, POA poa) {
        this.config = config;
        this.router = router;
        this.orb = orb;
        this.poa = poa;
    }

    public void testAlive() {
    }

    public String IgetServerVersion() {
        return setting("SERVER", "VERSION");
    }

    public ITransportSession IgetSOAPSession(String userName, String password) throws ICwServerException {
        checkUser(userName, password);
        try {
            // Each call activates a new SOAPSession on the POA; any failure is reported as error
            // 36500.
            return ITransportSessionHelper.narrow(poa.servant_to_reference(new SOAPSession(router, null, null)));
        }
        catch (Exception e) {
            throw new ICwServerException(e.toString(), 36500, 3, 0);
        }
    }

    /** Refuses a user name or password other than the settings' ADMIN ones. */
    void checkUser(String userName, String password) throws ICwServerException {
        // These stay null when the admin settings cannot be read, so every login is then refused.
        String user = null;
        String pass = null;
        try {
            user = config.getAttrValue("ADMIN", "USER");
            pass = config.getAttrValue("ADMIN", "PASSWORD");
        }
        catch (CxConfigException e) {
            // without the admin settings nobody is let in
        }
        // userName and password must not be null. Both must match exactly, case included.
        if (!userName.equals(user) || !password.equals(pass)) {
            // The message names the user but not which of the two values failed.
            throw new ICwServerException(CxContext.msgs.generateMsg(1003, 6, userName).getMsg(), 1003, 3, 0);
        }
    }

    public String ISOAPRequest(String stringBuff) throws ICxServerError {
        try {
            String response = router.handleRequest(stringBuff);
            // A missing response becomes error 36500 rather than a null reply.
            if (response == null) {
                throw new ICxServerError(CxContext.msgs.generateMsg(36500, 6, "no response").getMsg(), 36500, 3, 0);
            }
            return response;
        }
        catch (RuntimeException e) {
            throw new ICxServerError(CxContext.msgs.generateMsg(36500, 6, e.toString()).getMsg(), 36500, 3, 0);
        }
    }

    /**
     * Follows the same error rules as the string form.
     */
    public byte[] ISOAPRequestBlob(byte[] blob) throws ICxServerError {
        try {
            byte[] response = router.handleRequest(blob);
            if (response == null) {
                throw new ICxServerError(CxContext.msgs.generateMsg(36500, 6, "no response").getMsg(), 36500, 3, 0);
            }
            return response;
        }
        catch (RuntimeException e) {
            throw new ICxServerError(CxContext.msgs.generateMsg(36500, 6, e.toString()).getMsg(), 36500, 3, 0);
        }
    }

    public boolean IserverUp() {
        return !shutdown;
    }

    public String Iuptime() {
        // Whole seconds, e.g. 93784 s gives "1 days 02:03:04". Days are not padded; the rest
        // always take two digits.
        long s = (System.currentTimeMillis() - started) / 1000;
        DecimalFormat two = new DecimalFormat("00");
        return s / 86400 + " days " + two.format(s / 3600 % 24) + ":" + two.format(s / 60 % 60) + ":" + two.format(s % 60);
    }

    public long IfreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public long ItotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public String IgetLocale() {
        return Locale.getDefault().toString();
    }

    public String IgetConfiguredMessaging() {
        return setting("MESSAGING", "TYPE");
    }

    /** Ends the server once the current request has been answered. */
    public void IshutdownGraceful() {
        // Set first, so IserverUp reports false from this moment on.
        shutdown = true;
        CxContext.log.logMsg(CxContext.msgs.generateMsg(1004, 5, setting("SERVER", "NAME")));
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(500); // the ORB counts a request done before its reply is sent: let the reply go first
                }
                catch (InterruptedException e) {
                    // shut down at once
                }
                // shutdown(true) waits for requests in progress. CORBA refuses it from a thread
                // serving a request, so it runs on this thread.
                orb.shutdown(true);
                InterchangeServer.stop();
            }
        }.start();
    }

    public void IshutdownImmediate() {
        // Immediate shutdown is the graceful one, half-second wait included.
        IshutdownGraceful();
    }

    public boolean IshutdownComplete() {
        // True as soon as a shutdown is requested.
        return shutdown;
    }

    private String setting(String section, String name) {
        try {
            return config.getAttrValue(section, name);
        }
        catch (CxConfigException e) {
            // An unreadable setting reads as an empty string.
            return "";
        }
    }

    private static Engine engine() {
        return EngineGlobals.getEngine();
    }

    /** A reference of the stub's type standing for part. */
    private <T extends ObjectImpl> T ref(T stub, Object part) {
        return PartServant.ref(poa, stub, part);
    }

    private static ICxServerError error(InterchangeExceptions e) {
        // Every error carries type 3 and subtype 0; the text and number come from the exception
        // object.
        return new ICxServerError(e.getExceptionObject().getMsg(), e.getExceptionObject().getMsgNumber(), 3, 0);
    }

    public IInterchangeObject[] IfindRunningObjects() {
        Collection objects = engine().getInterchangeObjects().values();
        // The values are a snapshot, so the iterator yields exactly refs.length items.
        IInterchangeObject[] refs = new IInterchangeObject[objects.size()];
        Iterator i = objects.iterator();
        for (int n = 0; n < refs.length; n++) {
            refs[n] = ref(new _IInterchangeObjectStub(), i.next());
        }
        return refs;
    }

    /** The object is loaded anew: a collaboration or native map from the repository. */
    public void IobjectIsUpdated(String objectName) throws ICxServerError {
        try {
            Object object = engine().getInterchangeObject(objectName);
            // A collaboration is reloaded with replace and a native map reloaded. The trace handle
            // is left alone, and an unknown name fails with not found.
            if (object instanceof DomainMember) {
                engine().loadCollaboration(objectName, true);
            }
            else if (object instanceof BaseRunTimeManager) {
                engine().loadMap(objectName, null);
            }
        }
        catch (InterchangeExceptions e) {
            throw error(e);
        }
    }

    public IInterchangeObject IgetInterchangeObject(String objectName) throws ICxServerError {
        try {
            return ref(new _IInterchangeObjectStub(), engine().getInterchangeObject(objectName));
        }
        catch (CxEngineObjectNotFound e) {
            throw error(e);
        }
    }

    /** Loads the compiled native map whose class file is named, e.g. .../NativeMaps/CustomerMap.class. */
    public void Iload(String pathToLoadFile) throws ICxServerError {
        try {
            // Only the file name is used. The class is read from the map class directory, whatever
            // directory the path names.
            engine().loadMap(new File(pathToLoadFile).getName().replaceFirst("\\.class$", ""), null);
        }
        catch (InterchangeExceptions e) {
            throw error(e);
        }
    }

    /** Unloads a running collaboration or native map. */
    public void Iunload(String objectName) throws ICxServerError {
        try {
            // An unknown name fails with not found before anything is unloaded. Any object that is
            // not a collaboration goes to unloadMap.
            if (engine().getInterchangeObject(objectName) instanceof DomainMember) {
                engine().unloadCollaboration(objectName);
            }
            else {
                engine().unloadMap(objectName, null, true);
            }
        }
        catch (InterchangeExceptions e) {
            throw error(e);
        }
    }

    public IReposSession IgetRepositorySession(String userName, String password) throws ICxServerError {
        try {
            checkUser(userName, password);
        }
        catch (ICwServerException e) {
            // The login failure keeps its text and numbers but travels as this operation's
            // exception type.
            throw new ICxServerError(e.IerrorMessage, e.IerrorNumber, e.IerrorType, e.IerrorSubType);
        }
        // The repository session, utility service, map service and test driver all stand for the
        // engine itself.
        return ref(new _IReposSessionStub(), engine());
    }

    public IBusObjSpecSession IgetBusObjSpecSession(String userName, String password) throws ICwServerException {
        checkUser(userName, password);
        return ref(new _IBusObjSpecSessionStub(), new ReposBusObjSpecification());
    }

    public IRelationshipServices IgetRelationshipServices(String userName, String password) throws ICwServerException {
        checkUser(userName, password);
        return ref(new _IRelationshipServicesStub(), new ReposRelnDefinition());
    }

    public IUtilityService IgetUtilityService() {
        return ref(new _IUtilityServiceStub(), engine());
    }

    public ITracingEnumeration IgetAllTraceObjects() {
        return ref(new _ITracingEnumerationStub(), CxContext.trace);
    }

    /** The trace of a loaded collaboration. */
    public IInterchangeTraceInfo IgetTraceObject(String collabObject, String instanceIID) throws ICxServerError {
        try {
            // Called only to fail with not found when the collaboration is not loaded.
            engine().getCollaboration(collabObject);
            return ref(new _IInterchangeTraceInfoStub(), CxContext.trace.getMyTraceObject(collabObject));
        }
        catch (CxEngineObjectNotFound e) {
            throw error(e);
        }
    }

    public ICollaboration IloadCollaboration(String collabName) throws ICxServerError {
        try {
            // With replace false, a collaboration already loaded is returned as it is.
            engine().loadCollaboration(collabName, false);
            return IgetCollaboration(collabName);
        }
        catch (LoaderFailure e) {
            throw error(e);
        }
    }

    public ICollaboration IgetCollaboration(String collabName) throws ICxServerError {
        try {
            return ref(new _ICollaborationStub(), engine().getCollaboration(collabName));
        }
        catch (CxEngineObjectNotFound e) {
            throw error(e);
        }
    }

    public IRunTimeEntity IgetRunTimeEntity(String entityName) throws ICxServerError {
        try {
            return ref(new _IRunTimeEntityStub(), engine().getDlmManager(entityName));
        }
        catch (CxEngineObjectNotFound e) {
            throw error(e);
        }
    }

    /**
     * A connector of the server's domain, as its stored definition: the
     * reference narrows to IReposConnector too (ReposConnectorServant).
     */
    public IConnector IgetConnector(String aConnectorArgName) throws ICxServerError {
        try {
            // The domain check comes first, so a connector that is only stored in the repository
            // is refused.
            engine().getConnector(aConnectorArgName);
            return PartServant.bind(poa, new _IConnectorStub(),
                new ReposConnectorServant(new ReposConnector().retrieve(aConnectorArgName)));
        }
        catch (InterchangeExceptions e) {
            throw error(e);
        }
    }

    public IDomainStateManager IgetDomainStateManager() {
        return ref(new _IDomainStateManagerStub(), CxContext.domainStateManager);
    }

    public IMonitorManager IgetMonitorManager() {
        // The domain state manager stands for both this and IgetDomainStateManager.
        return ref(new _IMonitorManagerStub(), CxContext.domainStateManager);
    }

    /** Unloads the collaboration that the reference stands for (IgetCollaboration). */
    public void IunloadCollaboration(ICollaboration objectToUnload, boolean allowUnloadAnyway) throws ICxServerError {
        // A reference whose part is not a DomainMember is looked up under the empty name.
        Object collaboration = PartServant.part(poa, objectToUnload);
        try {
            engine().unloadCollaboration(collaboration instanceof DomainMember ? ((DomainMember) collaboration).getName() : "");
        }
        catch (CxEngineObjectNotFound e) {
            throw error(e);
        }
    }

    /** The names (String) of the loaded collaborations. */
    public IStringEnumeration IgetCollaborations() {
        // The names come in name order, taken from the running objects; only DomainMember values
        // count.
        Vector names = new Vector();
        for (Iterator i = engine().getInterchangeObjects().values().iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof DomainMember) {
                names.addElement(((DomainMember) o).getName());
            }
        }
        return ref(new _IStringEnumerationStub(), names);
    }

    public ISubmission IgetSubmissionManager() {
        return ref(new _ISubmissionStub(), router);
    }

    public ICxConfig IgetCxConfig() {
        return ref(new _ICxConfigStub(), config);
    }

    public ICxFlowTracing IgetFlowTracing() {
        return ref(new _ICxFlowTracingStub(), CxContext.trace);
    }

    public IMapService IgetMapService() {
        return ref(new _IMapServiceStub(), engine());
    }

    public IControllerWrapper IgetConnController(String connControllerName) throws ICxServerError {
        try {
            return ref(new _IControllerWrapperStub(), engine().getConnector(connControllerName));
        }
        catch (CxEngineObjectNotFound e) {
            throw error(e);
        }
    }

    public ItIProcessTestDriver ItIgetProcessTestDriver() {
        return ref(new _ItIProcessTestDriverStub(), engine());
    }

    public IconnectionCache IgetConnectionCache() {
        // The ORB itself stands for the connection cache.
        return ref(new _IconnectionCacheStub(), orb);
    }

    public IBOFormatter IgetBOFormatter() {
        return ref(new _IBOFormatterStub(), new cwxml());
    }

    public IBenchCoordinator IgetBenchCoordinator(String clientName) {
        return ref(new _IBenchCoordinatorStub(), clientName);
    }
}
