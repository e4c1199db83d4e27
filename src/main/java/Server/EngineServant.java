package Server;

import java.util.Locale;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

import IdlTestStubs.IconnectionCache;
import IdlTestStubs.ItIProcessTestDriver;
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
import PrineVel.CxConfig;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import Server.metadata.SOAPRouter;
import Server.metadata.SOAPSession;

/**
 * The server's IEngine: the CORBA face of the Engine, handing out SOAP
 * sessions over the server's one SOAPRouter.
 */
public class EngineServant extends IEnginePOA {

    private final CxConfig config;
    private final SOAPRouter router;
    private final ORB orb;
    private final POA poa;
    private final long started = System.currentTimeMillis();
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
            return ITransportSessionHelper.narrow(poa.servant_to_reference(new SOAPSession(router, null, null)));
        }
        catch (Exception e) {
            throw new ICwServerException(e.toString(), 36500, 3, 0);
        }
    }

    /** Refuses a user name or password other than the settings' ADMIN ones. */
    void checkUser(String userName, String password) throws ICwServerException {
        if (!setting("ADMIN", "USER").equals(userName) || !setting("ADMIN", "PASSWORD").equals(password)) {
            throw new ICwServerException(CxContext.msgs.generateMsg(1003, 6, userName).getMsg(), 1003, 3, 0);
        }
    }

    public String ISOAPRequest(String stringBuff) throws ICxServerError {
        try {
            String response = router.handleRequest(stringBuff);
            if (response == null) {
                throw new ICxServerError(CxContext.msgs.generateMsg(36500, 6, "no response").getMsg(), 36500, 3, 0);
            }
            return response;
        }
        catch (RuntimeException e) {
            throw new ICxServerError(CxContext.msgs.generateMsg(36500, 6, e.toString()).getMsg(), 36500, 3, 0);
        }
    }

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
        long s = (System.currentTimeMillis() - started) / 1000;
        return String.format("%d days %02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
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
        shutdown = true;
        CxContext.log.logMsg(CxContext.msgs.generateMsg(1004, 5, setting("SERVER", "NAME")));
        new Thread(() -> {
            orb.shutdown(true);
            InterchangeServer.stop();
        }).start();
    }

    public void IshutdownImmediate() {
        IshutdownGraceful();
    }

    public boolean IshutdownComplete() {
        return shutdown;
    }

    private String setting(String section, String name) {
        try {
            return config.getAttrValue(section, name);
        }
        catch (CxConfigException e) {
            return "";
        }
    }

    /** An operation whose engine part this server doesn't have yet. */
    private ICxServerError notAvailable(String part) {
        return new ICxServerError(CxContext.msgs.generateMsg(1005, 6, part).getMsg(), 1005, 3, 0);
    }

    public IInterchangeObject[] IfindRunningObjects() {
        return new IInterchangeObject[0];
    }

    public void IobjectIsUpdated(String objectName) throws ICxServerError {
        throw notAvailable("interchange objects");
    }

    public IInterchangeObject IgetInterchangeObject(String objectName) throws ICxServerError {
        throw notAvailable("interchange objects");
    }

    public void Iload(String pathToLoadFile) throws ICxServerError {
        throw notAvailable("interchange objects");
    }

    public void Iunload(String objectName) throws ICxServerError {
        throw notAvailable("interchange objects");
    }

    public IReposSession IgetRepositorySession(String userName, String password) throws ICxServerError {
        throw notAvailable("repository sessions");
    }

    public IBusObjSpecSession IgetBusObjSpecSession(String userName, String password) throws ICwServerException {
        checkUser(userName, password);
        throw new ICwServerException(CxContext.msgs.generateMsg(1005, 6, "business object sessions").getMsg(), 1005, 3, 0);
    }

    public IRelationshipServices IgetRelationshipServices(String userName, String password) throws ICwServerException {
        checkUser(userName, password);
        throw new ICwServerException(CxContext.msgs.generateMsg(1005, 6, "relationship services").getMsg(), 1005, 3, 0);
    }

    public IUtilityService IgetUtilityService() throws ICxServerError {
        throw notAvailable("utility service");
    }

    public ITracingEnumeration IgetAllTraceObjects() throws ICxServerError {
        throw notAvailable("trace objects");
    }

    public IInterchangeTraceInfo IgetTraceObject(String collabObject, String instanceIID) throws ICxServerError {
        throw notAvailable("trace objects");
    }

    public ICollaboration IloadCollaboration(String collabName) throws ICxServerError {
        throw notAvailable("collaborations");
    }

    public ICollaboration IgetCollaboration(String collabName) throws ICxServerError {
        throw notAvailable("collaborations");
    }

    public IRunTimeEntity IgetRunTimeEntity(String entityName) throws ICxServerError {
        throw notAvailable("maps");
    }

    public IConnector IgetConnector(String aConnectorArgName) throws ICxServerError {
        throw notAvailable("connectors");
    }

    public IDomainStateManager IgetDomainStateManager() throws ICxServerError {
        throw notAvailable("domain state manager");
    }

    public IMonitorManager IgetMonitorManager() throws ICxServerError {
        throw notAvailable("monitor manager");
    }

    public void IunloadCollaboration(ICollaboration objectToUnload, boolean allowUnloadAnyway) throws ICxServerError {
        throw notAvailable("collaborations");
    }

    public IStringEnumeration IgetCollaborations() throws ICxServerError {
        throw notAvailable("collaborations");
    }

    public ISubmission IgetSubmissionManager() throws ICxServerError {
        throw notAvailable("submission manager");
    }

    public ICxConfig IgetCxConfig() throws ICwServerException {
        throw new ICwServerException(CxContext.msgs.generateMsg(1005, 6, "configuration").getMsg(), 1005, 3, 0);
    }

    public ICxFlowTracing IgetFlowTracing() throws ICwServerException {
        throw new ICwServerException(CxContext.msgs.generateMsg(1005, 6, "flow tracing").getMsg(), 1005, 3, 0);
    }

    public IMapService IgetMapService() throws ICxServerError {
        throw notAvailable("map service");
    }

    public IControllerWrapper IgetConnController(String connControllerName) throws ICxServerError {
        throw notAvailable("connector controllers");
    }

    public ItIProcessTestDriver ItIgetProcessTestDriver() {
        return null;
    }

    public IconnectionCache IgetConnectionCache() {
        return null;
    }

    public IBOFormatter IgetBOFormatter() throws ICxServerError {
        throw notAvailable("business object formatter");
    }

    public IBenchCoordinator IgetBenchCoordinator(String clientName) throws ICwServerException {
        throw new ICwServerException(CxContext.msgs.generateMsg(1005, 6, "bench coordinator").getMsg(), 1005, 3, 0);
    }
}
