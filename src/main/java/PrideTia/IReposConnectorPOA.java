/*
 * Server-side CORBA skeleton for the IReposConnector interface. The ORB hands each request to the
 * instance _invoke by operation name. The static _methods table turns that name into a number, and
 * the static _invoke switch then does three things: it reads the arguments from the request stream
 * in declared order, calls the matching method on an IReposConnectorOperations object, and writes
 * either the result or a declared user exception into a reply built by the ResponseHandler. A
 * concrete servant subclasses this class and implements the abstract operations. The _this methods
 * give back the servant's object reference narrowed to IReposConnector.
 */
package PrideTia;

public abstract class IReposConnectorPOA extends org.omg.PortableServer.Servant
 implements IReposConnectorOperations, org.omg.CORBA.portable.InvokeHandler
{
  /**
   * Takes the reference from Servant._this_object() and converts it to the typed interface with
   * IReposConnectorHelper.narrow.
   */
  public IReposConnector _this() 
  {
    return IReposConnectorHelper.narrow(super._this_object());
  }
  
  /**
   * Same as _this(), but hands Servant._this_object the ORB to use when it obtains the reference.
   */
  public IReposConnector _this(org.omg.CORBA.ORB orb) 
  {
    return IReposConnectorHelper.narrow(super._this_object(orb));
  }
  
  /**
   * Ignores both arguments and returns the shared __ids array, so every object this servant
   * incarnates reports the same single repository ID.
   */
  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
   return __ids;
  }
  
  /**
   * The one repository ID that _all_interfaces reports for this interface.
   */
  private static java.lang.String[] __ids = 
  {
  "IDL:PrideTia/IReposConnector:1.0"};
  /**
   * Maps each wire operation name to a case number in the static _invoke switch, and the two must
   * stay in step. A name missing here is rejected with BAD_OPERATION before dispatch, and a number
   * with no case reaches the default branch, which also throws BAD_OPERATION. Attribute accessors
   * appear under "_get_" and "_set_" names, while operations appear under their plain names. The
   * table is filled once, and the shown code only reads it afterwards.
   */
  static private java.util.Dictionary _methods = new java.util.Hashtable();
  /**
   * Runs once when the class loads, so the table is complete before any request can reach _invoke;
   * the numbers run from 0 to 38 without gaps or repeats.
   */
  static
  {
    // Iname has only a getter entry, so a "_set_Iname" request fails with BAD_OPERATION.
    _methods.put("_get_Iname",new java.lang.Integer(0));
    _methods.put("_get_Iversion",new java.lang.Integer(1));
    _methods.put("_set_Iversion",new java.lang.Integer(2));
    _methods.put("_get_IisConfigured",new java.lang.Integer(3));
    _methods.put("_set_IisConfigured",new java.lang.Integer(4));
    _methods.put("_get_IConfiguredStatus",new java.lang.Integer(5));
    _methods.put("_set_IConfiguredStatus",new java.lang.Integer(6));
    _methods.put("_get_IlistenQueue",new java.lang.Integer(7));
    _methods.put("_set_IlistenQueue",new java.lang.Integer(8));
    _methods.put("_get_IsendQueue",new java.lang.Integer(9));
    _methods.put("_set_IsendQueue",new java.lang.Integer(10));
    _methods.put("_get_ImaxTranLevelSupported",new java.lang.Integer(11));
    _methods.put("_set_ImaxTranLevelSupported",new java.lang.Integer(12));
    // From here on the entries are operations rather than attributes, and each keeps its plain
    // name on the wire.
    _methods.put("IinitFromXML",new java.lang.Integer(13));
    _methods.put("ItoXML",new java.lang.Integer(14));
    _methods.put("IcompareVersionTo",new java.lang.Integer(15));
    _methods.put("Isave",new java.lang.Integer(16));
    _methods.put("IsaveInsert",new java.lang.Integer(17));
    _methods.put("IaddSupportedSpec",new java.lang.Integer(18));
    _methods.put("IdeleteSupportedSpec",new java.lang.Integer(19));
    _methods.put("IisMapped",new java.lang.Integer(20));
    _methods.put("IgetAllSupportedBusObjSpecs",new java.lang.Integer(21));
    _methods.put("IaddDeltaSupport",new java.lang.Integer(22));
    _methods.put("IisDeltaSupported",new java.lang.Integer(23));
    _methods.put("IgetAllBusObjDeltaSupports",new java.lang.Integer(24));
    _methods.put("IcreateEmptyProperty",new java.lang.Integer(25));
    _methods.put("IgetAppEndConfigInfo",new java.lang.Integer(26));
    _methods.put("IgetProperty",new java.lang.Integer(27));
    _methods.put("IaddProperty",new java.lang.Integer(28));
    _methods.put("IdeleteProperty",new java.lang.Integer(29));
    _methods.put("IcreateEmptyMap",new java.lang.Integer(30));
    _methods.put("IaddMapping",new java.lang.Integer(31));
    _methods.put("IdeleteMapping",new java.lang.Integer(32));
    _methods.put("IgetAllProperties",new java.lang.Integer(33));
    _methods.put("IgetAllMappings",new java.lang.Integer(34));
    _methods.put("IgetAllResources",new java.lang.Integer(35));
    _methods.put("IupdateResources",new java.lang.Integer(36));
    _methods.put("IgetResource",new java.lang.Integer(37));
    _methods.put("IgetEmptyResource",new java.lang.Integer(38));
  }
  /**
   * Entry point the ORB calls for each request on this servant. For example, "_set_Iversion" looks
   * up 2, and case 2 reads one string and passes it to Iversion(String) on this object.
   */
  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    java.lang.Integer __method = (java.lang.Integer)_methods.get($method);
    // An unknown name is rejected here, before any argument has been read from the stream.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    // Passes this servant as the target, so the subclass's implementations of the abstract methods
    // handle the call.
    return _invoke(this, __method.intValue(), in, $rh);
  }

  // Dispatches an operation number from _methods to the given implementation
  public static org.omg.CORBA.portable.OutputStream _invoke (IReposConnectorOperations operations,
                                int method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    // Every case assigns out through createReply or createExceptionReply, and the default branch
    // throws, so for numbers 0 to 38 the method never returns null.
    org.omg.CORBA.portable.OutputStream out = null;
    // Each case must read arguments in exactly the order the client wrote them. For instance, case
    // 13 reads a string and then a boolean; swapping the reads would misinterpret the stream.
    switch (method)
    {
       // attribute _get_Iname
       case 0: 
       {
         java.lang.String $result = null;
         $result = operations.Iname();
         // The reply is created only after the operation returns, so an exception from the
         // implementation never leaves a half-built normal reply behind.
         out = $rh.createReply();
         out.write_string($result);
         break;
       }
       // attribute _get_Iversion
       case 1: 
       {
         java.lang.String $result = null;
         $result = operations.Iversion();
         out = $rh.createReply();
         out.write_string($result);
         break;
       }
       // attribute _set_Iversion
       case 2: 
       {
         // Setter cases read the new value, pass it on, and send an empty reply with no body.
         java.lang.String newIversion = in.read_string();
         operations.Iversion(newIversion);
         out = $rh.createReply();
         break;
       }
       // attribute _get_IisConfigured
       case 3: 
       {
         // The local default is overwritten by the call, so it never reaches the reply.
         boolean $result = false;
         $result = operations.IisConfigured();
         out = $rh.createReply();
         out.write_boolean($result);
         break;
       }
       // attribute _set_IisConfigured
       case 4: 
       {
         boolean newIisConfigured = in.read_boolean();
         operations.IisConfigured(newIisConfigured);
         out = $rh.createReply();
         break;
       }
       // attribute _get_IConfiguredStatus
       case 5: 
       {
         java.lang.String $result = null;
         $result = operations.IConfiguredStatus();
         out = $rh.createReply();
         out.write_string($result);
         break;
       }
       // attribute _set_IConfiguredStatus
       case 6: 
       {
         java.lang.String newIConfiguredStatus = in.read_string();
         operations.IConfiguredStatus(newIConfiguredStatus);
         out = $rh.createReply();
         break;
       }
       // attribute _get_IlistenQueue
       case 7: 
       {
         java.lang.String $result = null;
         $result = operations.IlistenQueue();
         out = $rh.createReply();
         out.write_string($result);
         break;
       }
       // attribute _set_IlistenQueue
       case 8: 
       {
         java.lang.String newIlistenQueue = in.read_string();
         operations.IlistenQueue(newIlistenQueue);
         out = $rh.createReply();
         break;
       }
       // attribute _get_IsendQueue
       case 9: 
       {
         java.lang.String $result = null;
         $result = operations.IsendQueue();
         out = $rh.createReply();
         out.write_string($result);
         break;
       }
       // attribute _set_IsendQueue
       case 10: 
       {
         java.lang.String newIsendQueue = in.read_string();
         operations.IsendQueue(newIsendQueue);
         out = $rh.createReply();
         break;
       }
       // attribute _get_ImaxTranLevelSupported
       case 11: 
       {
         int $result = 0;
         $result = operations.ImaxTranLevelSupported();
         out = $rh.createReply();
         // write_long sends a 32-bit CORBA long, the same width as a Java int.
         out.write_long($result);
         break;
       }
       // attribute _set_ImaxTranLevelSupported
       case 12: 
       {
         int newImaxTranLevelSupported = in.read_long();
         operations.ImaxTranLevelSupported(newImaxTranLevelSupported);
         out = $rh.createReply();
         break;
       }
       // method IinitFromXML
       case 13: 
       {
         // The try also covers reading the arguments. Only ICwServerException becomes an exception
         // reply here; any other exception leaves this method and goes back to the ORB.
         try {
         java.lang.String xml_str = in.read_string();
         boolean logical_name_extend = in.read_boolean();
         operations.IinitFromXML(xml_str,logical_name_extend);
         out = $rh.createReply();
         }
         catch (ICwServerException $ex)
         {
           // The exception reply carries the marshalled exception, so the client side can read it
           // back with the same helper type.
           out = $rh.createExceptionReply();
           ICwServerExceptionHelper.write(out,$ex);
         }
         break;
       }
       // method ItoXML
       case 14: 
       {
         try {
         java.lang.String $result = null;
         $result = operations.ItoXML();
         out = $rh.createReply();
         out.write_string($result);
         }
         catch (ICwServerException $ex)
         {
           out = $rh.createExceptionReply();
           ICwServerExceptionHelper.write(out,$ex);
         }
         break;
       }
       // method IcompareVersionTo
       case 15: 
       {
         // There is no try block here because IcompareVersionTo declares no user exception.
         java.lang.String otherVersion = in.read_string();
         int $result = 0;
         $result = operations.IcompareVersionTo(otherVersion);
         out = $rh.createReply();
         out.write_long($result);
         break;
       }
       // method Isave
       case 16: 
       {
         // Each case catches only the exception its operation declares. Isave and cases 18 to 32
         // catch ICxServerError; cases 13, 14, 17 and 35 to 38 catch ICwServerException; the
         // remaining cases catch nothing.
         try {
         operations.Isave();
         out = $rh.createReply();
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IsaveInsert
       case 17: 
       {
         try {
         // The flag is read inside the try, and its value goes straight to IsaveInsert.
         boolean overWrite = in.read_boolean();
         operations.IsaveInsert(overWrite);
         out = $rh.createReply();
         }
         catch (ICwServerException $ex)
         {
           out = $rh.createExceptionReply();
           ICwServerExceptionHelper.write(out,$ex);
         }
         break;
       }
       // method IaddSupportedSpec
       case 18: 
       {
         try {
         java.lang.String busObjSpecId = in.read_string();
         boolean currentVersion = in.read_boolean();
         operations.IaddSupportedSpec(busObjSpecId,currentVersion);
         out = $rh.createReply();
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IdeleteSupportedSpec
       case 19: 
       {
         try {
         java.lang.String busObjSpecId = in.read_string();
         operations.IdeleteSupportedSpec(busObjSpecId);
         out = $rh.createReply();
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IisMapped
       case 20: 
       {
         try {
         java.lang.String busObjSpecId = in.read_string();
         boolean $result = false;
         $result = operations.IisMapped(busObjSpecId);
         out = $rh.createReply();
         out.write_boolean($result);
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IgetAllSupportedBusObjSpecs
       case 21: 
       {
         try {
         // Results that are not primitive or string types are written with their Helper classes
         // rather than the stream's own write methods.
         IReposStringEnum $result = null;
         $result = operations.IgetAllSupportedBusObjSpecs();
         out = $rh.createReply();
         IReposStringEnumHelper.write(out,$result);
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IaddDeltaSupport
       case 22: 
       {
         try {
         java.lang.String propElemId = in.read_string();
         boolean versionSupported = in.read_boolean();
         operations.IaddDeltaSupport(propElemId,versionSupported);
         out = $rh.createReply();
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IisDeltaSupported
       case 23: 
       {
         try {
         java.lang.String propElemId = in.read_string();
         boolean $result = false;
         $result = operations.IisDeltaSupported(propElemId);
         out = $rh.createReply();
         out.write_boolean($result);
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IgetAllBusObjDeltaSupports
       case 24: 
       {
         try {
         IReposStringEnum $result = null;
         $result = operations.IgetAllBusObjDeltaSupports();
         out = $rh.createReply();
         IReposStringEnumHelper.write(out,$result);
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IcreateEmptyProperty
       case 25: 
       {
         try {
         java.lang.String busObjSpecId = in.read_string();
         IReposProperty $result = null;
         $result = operations.IcreateEmptyProperty(busObjSpecId);
         out = $rh.createReply();
         IReposPropertyHelper.write(out,$result);
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IgetAppEndConfigInfo
       case 26: 
       {
         try {
         java.lang.String $result = null;
         $result = operations.IgetAppEndConfigInfo();
         out = $rh.createReply();
         // This is the only result sent with write_wstring as a wide string; the other string
         // results use write_string, so the client must read this one as a wstring.
         out.write_wstring($result);
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IgetProperty
       case 27: 
       {
         try {
         java.lang.String propertyId = in.read_string();
         IReposProperty $result = null;
         $result = operations.IgetProperty(propertyId);
         out = $rh.createReply();
         IReposPropertyHelper.write(out,$result);
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IaddProperty
       case 28: 
       {
         try {
         // The structured argument is read with its Helper before the call, and that read takes
         // place inside the try.
         IReposProperty prop = IReposPropertyHelper.read(in);
         operations.IaddProperty(prop);
         out = $rh.createReply();
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IdeleteProperty
       case 29: 
       {
         try {
         java.lang.String propertyId = in.read_string();
         operations.IdeleteProperty(propertyId);
         out = $rh.createReply();
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IcreateEmptyMap
       case 30: 
       {
         try {
         // The map id is read first; the new mapping it produces is then written back with
         // IReposConnMappingHelper.
         java.lang.String mapId = in.read_string();
         IReposConnMapping $result = null;
         $result = operations.IcreateEmptyMap(mapId);
         out = $rh.createReply();
         IReposConnMappingHelper.write(out,$result);
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IaddMapping
       case 31: 
       {
         try {
         IReposConnMapping map = IReposConnMappingHelper.read(in);
         operations.IaddMapping(map);
         out = $rh.createReply();
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IdeleteMapping
       case 32: 
       {
         try {
         java.lang.String mapId = in.read_string();
         operations.IdeleteMapping(mapId);
         out = $rh.createReply();
         }
         catch (ICxServerError $ex)
         {
           out = $rh.createExceptionReply();
           ICxServerErrorHelper.write(out,$ex);
         }
         break;
       }
       // method IgetAllProperties
       case 33: 
       {
         // IgetAllProperties and IgetAllMappings declare no user exceptions, so these two cases
         // have no try block.
         IReposPropEnum $result = null;
         $result = operations.IgetAllProperties();
         out = $rh.createReply();
         IReposPropEnumHelper.write(out,$result);
         break;
       }
       // method IgetAllMappings
       case 34: 
       {
         IReposConnMappingEnum $result = null;
         $result = operations.IgetAllMappings();
         out = $rh.createReply();
         IReposConnMappingEnumHelper.write(out,$result);
         break;
       }
       // method IgetAllResources
       case 35: 
       {
         try {
         IResource[] $result = null;
         $result = operations.IgetAllResources();
         out = $rh.createReply();
         IResourceArrayHelper.write(out,$result);
         }
         catch (ICwServerException $ex)
         {
           out = $rh.createExceptionReply();
           ICwServerExceptionHelper.write(out,$ex);
         }
         break;
       }
       // method IupdateResources
       case 36: 
       {
         try {
         // The whole array is read by IResourceArrayHelper before IupdateResources runs, so the
         // implementation receives every element at once.
         IResource[] resourceList = IResourceArrayHelper.read(in);
         operations.IupdateResources(resourceList);
         out = $rh.createReply();
         }
         catch (ICwServerException $ex)
         {
           out = $rh.createExceptionReply();
           ICwServerExceptionHelper.write(out,$ex);
         }
         break;
       }
       // method IgetResource
       case 37: 
       {
         try {
         java.lang.String oid = in.read_string();
         IReposResource $result = null;
         $result = operations.IgetResource(oid);
         out = $rh.createReply();
         IReposResourceHelper.write(out,$result);
         }
         catch (ICwServerException $ex)
         {
           out = $rh.createExceptionReply();
           ICwServerExceptionHelper.write(out,$ex);
         }
         break;
       }
       // method IgetEmptyResource
       case 38: 
       {
         try {
         // Reads the id and then writes back the resource that IgetEmptyResource returns, using
         // the same helper as IgetResource.
         java.lang.String id = in.read_string();
         IReposResource $result = null;
         $result = operations.IgetEmptyResource(id);
         out = $rh.createReply();
         IReposResourceHelper.write(out,$result);
         }
         catch (ICwServerException $ex)
         {
           out = $rh.createExceptionReply();
           ICwServerExceptionHelper.write(out,$ex);
         }
         break;
       }
       // Reached only when the static _invoke is called directly with a number outside 0 to 38.
       default:
         throw new org.omg.CORBA.BAD_OPERATION();
    }
    return out;
  } 

  /**
   * Each abstract method below is called by exactly one switch case. Attribute pairs share a name:
   * the no-argument form answers the "_get_" case, and the one-argument form answers the "_set_"
   * case.
   */
  public abstract IReposResource IgetEmptyResource (String id) throws ICwServerException;

  public abstract IReposResource IgetResource (String oid) throws ICwServerException;

  public abstract void IupdateResources (IResource[] resourceList) throws ICwServerException;

  public abstract IResource[] IgetAllResources () throws ICwServerException;

  public abstract IReposConnMappingEnum IgetAllMappings ();

  public abstract IReposPropEnum IgetAllProperties ();

  public abstract void IdeleteMapping (String mapId) throws ICxServerError;

  public abstract void IaddMapping (IReposConnMapping map) throws ICxServerError;

  public abstract IReposConnMapping IcreateEmptyMap (String mapId) throws ICxServerError;

  public abstract void IdeleteProperty (String propertyId) throws ICxServerError;

  public abstract void IaddProperty (IReposProperty prop) throws ICxServerError;

  public abstract IReposProperty IgetProperty (String propertyId) throws ICxServerError;

  public abstract String IgetAppEndConfigInfo () throws ICxServerError;

  public abstract IReposProperty IcreateEmptyProperty (String busObjSpecId) throws ICxServerError;

  public abstract IReposStringEnum IgetAllBusObjDeltaSupports () throws ICxServerError;

  public abstract boolean IisDeltaSupported (String propElemId) throws ICxServerError;

  public abstract void IaddDeltaSupport (String propElemId, boolean versionSupported) throws ICxServerError;

  public abstract IReposStringEnum IgetAllSupportedBusObjSpecs () throws ICxServerError;

  public abstract boolean IisMapped (String busObjSpecId) throws ICxServerError;

  public abstract void IdeleteSupportedSpec (String busObjSpecId) throws ICxServerError;

  public abstract void IaddSupportedSpec (String busObjSpecId, boolean currentVersion) throws ICxServerError;

  public abstract void IsaveInsert (boolean overWrite) throws ICwServerException;

  public abstract void Isave () throws ICxServerError;

  /**
   * Its int result is sent as a CORBA long in case 15.
   */
  public abstract int IcompareVersionTo (String otherVersion);

  public abstract String ItoXML () throws ICwServerException;

  public abstract void IinitFromXML (String xml_str, boolean logical_name_extend) throws ICwServerException;

  /**
   * The setter and getter of this name answer cases 12 and 11.
   */
  public abstract void ImaxTranLevelSupported (int maxTranLevel);

  public abstract int ImaxTranLevelSupported ();

  public abstract void IsendQueue (String Iqueue);

  public abstract String IsendQueue ();

  public abstract void IlistenQueue (String Iqueue);

  public abstract String IlistenQueue ();

  public abstract void IConfiguredStatus (String status);

  public abstract String IConfiguredStatus ();

  public abstract void IisConfigured (boolean IisConfigured);

  public abstract boolean IisConfigured ();

  public abstract void Iversion (String value);

  public abstract String Iversion ();

  /**
   * Has only a getter, matching the single _get_Iname table entry.
   */
  public abstract String Iname ();
}
