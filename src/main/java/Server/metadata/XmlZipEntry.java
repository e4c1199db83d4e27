package Server.metadata;

import PrineVel.metadata.client.ConstantMaps;
import PrineVel.metadata.model.ComponentKey;

import com.ibm.btools.entity.RepositoryAPI.artifact;

/**
 * A packet of information for reading from an XmlZip. This is the
 * communication object between the reader and handler.
 *
 */
public class XmlZipEntry implements ComponentKey {
  String m_name;
  String m_filename;
  String m_ownerName;
  boolean isDirectory;
  int m_type;
  /**
   * Holds a String for types without an XmlObject, otherwise the deserialized XmlObject; it stays
   * null until a handler reads the entry.
   */
  Object m_data; // String content or a deserialized XmlObject

  XmlZipEntry() {
  }

  public XmlZipEntry(String name) {
      // -1 marks the type as not yet known; XmlZipReader sets the real type when it fills the
      // entry.
      this (name, -1);
  }
  /**
    * Constructor.
    */
  public XmlZipEntry(String name, int type) {
    m_name = name;
    // The filename starts as an empty string rather than null. The owner name stays null until it
    // is set.
    m_filename = "";
    m_type = type;
    m_data = null;
  }

  /**
    * Gets name of resource.
    */
  public String getName() {
    return m_name;
  }

  /**
    * Sets name of resource.
    */
  public void setName(String name) {
    m_name = name;
  }

  /**
   * Gets the name of the owning resource; this object might be an
   * interface-specific impl.
   */
  public String getOwnerName() {
      return m_ownerName;
  }

  /**
   * Sets the name of the owning resource; this object might be an
   * interface-specific impl.
   */
  public void setOwnerName(String name) {
      m_ownerName = name;
  }
  
  /**
   * Sets the file name of the entry.
   */
  public void setFilename(String name) {
      m_filename = name;
  }

  /**
   * Gets the file name of the entry.
   */
  public String getFilename() {
      return m_filename;
  }
  
  /**
    * Gets type of resource.
    */
  public int getType() {
    return m_type;
  }

  /**
    * Sets type of resource.
    */
  public void setType(int type) {
    m_type = type;
  }

  /**
    * Gets data as specified by the type, e.g. a String or an XmlObject.
    */
  public Object getData() {
    return m_data;
  }

  /**
    * Sets data as specified by the type, e.g. a String or an XmlObject.
    */
  public void setData(Object data) {
    m_data = data;
  }

  /**
    * Indicates whether the object represents a directory
    */
  public boolean isDirectory() {
    return isDirectory;
  }

  /**
    * Indicates whether the object represents a directory
    */
  public void setIsDirectory(boolean pIsDirectory) {
    isDirectory = pIsDirectory;
  }

  public String getComponentName() {
    return getName();
  }

  public String getComponentType() {
    // Converts the numeric type back to its type name through the shared dispenser.
    return ConstantMaps.deployTypeDispenser.int2type(getType());
  }

  public artifact toXmlArtifact() {
      artifact part = new artifact();
      part.setArtifactName(m_name);
      part.setType(ConstantMaps.deployTypeDispenser.int2type(m_type));
      return part;
  }

  public String toString() {
      String dataType;
      if (m_data == null)
          dataType = "null";
      else
          dataType = m_data.getClass().toString();
      // Shows only the class of the data, never its content, so large payloads stay out of trace
      // lines.
      return "XmlZipPacket["
         + "name=" + m_name
         + ", filename=" + m_filename
         + ", type=" + m_type
         + ", data=(" + dataType + ")"
         + "]";
  }


}
