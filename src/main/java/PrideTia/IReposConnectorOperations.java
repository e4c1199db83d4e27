/*
 * Declares what a repository connector object offers. This covers attribute-style getter and
 * setter pairs, loading from and exporting to XML, saving, and management of supported business
 * object specs, delta support, properties, mappings and resources. Each method declares its own
 * failure type, either ICwServerException or ICxServerError, and some listings return enumeration
 * references instead of arrays.
 */
package PrideTia;

public interface IReposConnectorOperations
{
  /**
   * Iname has no matching setter, unlike the pairs that follow, so this interface exposes the name
   * as read-only.
   */
  String Iname();

  String Iversion();

  void Iversion(String value);

  boolean IisConfigured();

  void IisConfigured(boolean IisConfigured);

  String IConfiguredStatus();

  void IConfiguredStatus(String status);

  String IlistenQueue();

  void IlistenQueue(String Iqueue);

  String IsendQueue();

  void IsendQueue(String Iqueue);

  int ImaxTranLevelSupported();

  void ImaxTranLevelSupported(int maxTranLevel);

  void IinitFromXML(String xml_str, boolean logical_name_extend) throws ICwServerException;

  /**
   * The XML methods, IsaveInsert and the resource methods declare ICwServerException, while Isave
   * and the spec, property and mapping methods declare ICxServerError. Callers must catch
   * whichever type each method lists.
   */
  String ItoXML() throws ICwServerException;

  int IcompareVersionTo(String otherVersion);

  void Isave() throws ICxServerError;

  void IsaveInsert(boolean overWrite) throws ICwServerException;

  void IaddSupportedSpec(String busObjSpecId, boolean currentVersion) throws ICxServerError;

  void IdeleteSupportedSpec(String busObjSpecId) throws ICxServerError;

  boolean IisMapped(String busObjSpecId) throws ICxServerError;

  IReposStringEnum IgetAllSupportedBusObjSpecs() throws ICxServerError;

  void IaddDeltaSupport(String propElemId, boolean versionSupported) throws ICxServerError;

  boolean IisDeltaSupported(String propElemId) throws ICxServerError;

  IReposStringEnum IgetAllBusObjDeltaSupports() throws ICxServerError;

  IReposProperty IcreateEmptyProperty(String busObjSpecId) throws ICxServerError;

  // IDL wstring
  String IgetAppEndConfigInfo() throws ICxServerError;

  IReposProperty IgetProperty(String propertyId) throws ICxServerError;

  void IaddProperty(IReposProperty prop) throws ICxServerError;

  void IdeleteProperty(String propertyId) throws ICxServerError;

  IReposConnMapping IcreateEmptyMap(String mapId) throws ICxServerError;

  void IaddMapping(IReposConnMapping map) throws ICxServerError;

  void IdeleteMapping(String mapId) throws ICxServerError;

  IReposPropEnum IgetAllProperties();

  IReposConnMappingEnum IgetAllMappings();

  /**
   * Returns a plain array of resource references. IgetAllProperties and IgetAllMappings instead
   * return enumeration objects and declare no exception.
   */
  IResource[] IgetAllResources() throws ICwServerException;

  void IupdateResources(IResource[] resourceList) throws ICwServerException;

  IReposResource IgetResource(String oid) throws ICwServerException;

  IReposResource IgetEmptyResource(String id) throws ICwServerException;
}
