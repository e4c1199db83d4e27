/*
 * Delegating servant for IReposConnector that extends the skeleton but leaves the work to a
 * separate IReposConnectorOperations object, so that object need not subclass the servant class. A
 * request reaches the inherited _invoke, which calls one of the overrides here. Each override
 * passes its arguments unchanged to _delegate and returns its result, and any declared exception
 * propagates back to the switch, which turns it into an exception reply. An optional POA given at
 * construction is what _default_POA reports. The delegate can be swapped later through its setter.
 */
package PrideTia;

public class IReposConnectorPOATie extends IReposConnectorPOA
{

  /**
   * Target of every forwarded call. The overrides dereference it without a check, so it must be
   * set before requests arrive.
   */
  private IReposConnectorOperations _delegate;
  /**
   * When null, _default_POA falls back to the inherited default.
   */
  private org.omg.PortableServer.POA _poa;

  // Constructors

  public IReposConnectorPOATie (IReposConnectorOperations delegate)
  {
    // This constructor leaves _poa null, so the servant's own default POA is used.
    this._delegate = delegate;
    this._poa = null;
  }

  /**
   * Supplying a POA makes _default_POA return it instead of the inherited default.
   */
  public IReposConnectorPOATie (IReposConnectorOperations delegate, org.omg.PortableServer.POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  }

  /**
   * Returns whichever delegate is currently set.
   */
  public IReposConnectorOperations _delegate ()
  {
    return this._delegate;
  }

  /**
   * Calls that reach the overrides after this assignment go to the new delegate.
   */
  public void _delegate (IReposConnectorOperations delegate)
  {
    this._delegate = delegate;
  }
  /**
   * Returns the POA from the constructor when one was given, and otherwise defers to Servant's
   * default.
   */
  public org.omg.PortableServer.POA _default_POA ()
  {
    if (this._poa != null)
      return this._poa;
    else
      return super._default_POA ();
  }

  /**
   * None of the overrides check, convert or log anything, so results and exceptions are exactly
   * those of the delegate.
   */
  public String Iname ()
  {
    return this._delegate.Iname ();
  } // Iname

  public String Iversion ()
  {
    return this._delegate.Iversion ();
  } // Iversion

  public void Iversion (String value)
  {
    this._delegate.Iversion (value);
  } // Iversion

  public boolean IisConfigured ()
  {
    return this._delegate.IisConfigured ();
  } // IisConfigured

  public void IisConfigured (boolean IisConfigured)
  {
    this._delegate.IisConfigured (IisConfigured);
  } // IisConfigured

  public String IConfiguredStatus ()
  {
    return this._delegate.IConfiguredStatus ();
  } // IConfiguredStatus

  public void IConfiguredStatus (String status)
  {
    this._delegate.IConfiguredStatus (status);
  } // IConfiguredStatus

  public String IlistenQueue ()
  {
    return this._delegate.IlistenQueue ();
  } // IlistenQueue

  public void IlistenQueue (String Iqueue)
  {
    this._delegate.IlistenQueue (Iqueue);
  } // IlistenQueue

  public String IsendQueue ()
  {
    return this._delegate.IsendQueue ();
  } // IsendQueue

  public void IsendQueue (String Iqueue)
  {
    this._delegate.IsendQueue (Iqueue);
  } // IsendQueue

  public int ImaxTranLevelSupported ()
  {
    return this._delegate.ImaxTranLevelSupported ();
  } // ImaxTranLevelSupported

  public void ImaxTranLevelSupported (int maxTranLevel)
  {
    this._delegate.ImaxTranLevelSupported (maxTranLevel);
  } // ImaxTranLevelSupported

  /**
   * Any ICwServerException from the delegate passes through to the case 13 handler, which writes
   * it as an exception reply.
   */
  public void IinitFromXML (String xml_str, boolean logical_name_extend) throws ICwServerException
  {
    this._delegate.IinitFromXML (xml_str, logical_name_extend);
  } // IinitFromXML

  public String ItoXML () throws ICwServerException
  {
    return this._delegate.ItoXML ();
  } // ItoXML

  public int IcompareVersionTo (String otherVersion)
  {
    return this._delegate.IcompareVersionTo (otherVersion);
  } // IcompareVersionTo

  /**
   * An ICxServerError thrown by the delegate reaches case 16 unchanged.
   */
  public void Isave () throws ICxServerError
  {
    this._delegate.Isave ();
  } // Isave

  public void IsaveInsert (boolean overWrite) throws ICwServerException
  {
    this._delegate.IsaveInsert (overWrite);
  } // IsaveInsert

  public void IaddSupportedSpec (String busObjSpecId, boolean currentVersion) throws ICxServerError
  {
    this._delegate.IaddSupportedSpec (busObjSpecId, currentVersion);
  } // IaddSupportedSpec

  public void IdeleteSupportedSpec (String busObjSpecId) throws ICxServerError
  {
    this._delegate.IdeleteSupportedSpec (busObjSpecId);
  } // IdeleteSupportedSpec

  public boolean IisMapped (String busObjSpecId) throws ICxServerError
  {
    return this._delegate.IisMapped (busObjSpecId);
  } // IisMapped

  public IReposStringEnum IgetAllSupportedBusObjSpecs () throws ICxServerError
  {
    return this._delegate.IgetAllSupportedBusObjSpecs ();
  } // IgetAllSupportedBusObjSpecs

  public void IaddDeltaSupport (String propElemId, boolean versionSupported) throws ICxServerError
  {
    this._delegate.IaddDeltaSupport (propElemId, versionSupported);
  } // IaddDeltaSupport

  public boolean IisDeltaSupported (String propElemId) throws ICxServerError
  {
    return this._delegate.IisDeltaSupported (propElemId);
  } // IisDeltaSupported

  public IReposStringEnum IgetAllBusObjDeltaSupports () throws ICxServerError
  {
    return this._delegate.IgetAllBusObjDeltaSupports ();
  } // IgetAllBusObjDeltaSupports

  public IReposProperty IcreateEmptyProperty (String busObjSpecId) throws ICxServerError
  {
    return this._delegate.IcreateEmptyProperty (busObjSpecId);
  } // IcreateEmptyProperty

  public String IgetAppEndConfigInfo () throws ICxServerError
  {
    return this._delegate.IgetAppEndConfigInfo ();
  } // IgetAppEndConfigInfo

  public IReposProperty IgetProperty (String propertyId) throws ICxServerError
  {
    return this._delegate.IgetProperty (propertyId);
  } // IgetProperty

  public void IaddProperty (IReposProperty prop) throws ICxServerError
  {
    this._delegate.IaddProperty (prop);
  } // IaddProperty

  public void IdeleteProperty (String propertyId) throws ICxServerError
  {
    this._delegate.IdeleteProperty (propertyId);
  } // IdeleteProperty

  public IReposConnMapping IcreateEmptyMap (String mapId) throws ICxServerError
  {
    return this._delegate.IcreateEmptyMap (mapId);
  } // IcreateEmptyMap

  public void IaddMapping (IReposConnMapping map) throws ICxServerError
  {
    this._delegate.IaddMapping (map);
  } // IaddMapping

  public void IdeleteMapping (String mapId) throws ICxServerError
  {
    this._delegate.IdeleteMapping (mapId);
  } // IdeleteMapping

  public IReposPropEnum IgetAllProperties ()
  {
    return this._delegate.IgetAllProperties ();
  } // IgetAllProperties

  public IReposConnMappingEnum IgetAllMappings ()
  {
    return this._delegate.IgetAllMappings ();
  } // IgetAllMappings

  public IResource[] IgetAllResources () throws ICwServerException
  {
    return this._delegate.IgetAllResources ();
  } // IgetAllResources

  /**
   * The array read by the skeleton is handed on as is, with no copy made here.
   */
  public void IupdateResources (IResource[] resourceList) throws ICwServerException
  {
    this._delegate.IupdateResources (resourceList);
  } // IupdateResources

  public IReposResource IgetResource (String oid) throws ICwServerException
  {
    return this._delegate.IgetResource (oid);
  } // IgetResource

  /**
   * Forwards the id unchanged and returns the delegate's resource, which case 38 then writes to
   * the reply.
   */
  public IReposResource IgetEmptyResource (String id) throws ICwServerException
  {
    return this._delegate.IgetEmptyResource (id);
  } // IgetEmptyResource

} // class IReposConnectorPOATie
