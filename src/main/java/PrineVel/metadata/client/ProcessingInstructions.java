package PrineVel.metadata.client;

import com.ibm.btools.entity.CWTypeLibrary.shortNameElement;
import com.ibm.btools.entity.RepositoryAPI.processingInstruction;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObjectVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class presents the client-side processing instructions back to client deployers.
 */
public class ProcessingInstructions implements MMSConstants {
	private static final String copyright = "(C) Copyright Example Software Co. 1997, 2003.";


   String m_operation;
   List  m_options;


   /**
    * Default class constructor and initializer. Assigns the "create" operation, and
    * an empty option set.
    */
   public ProcessingInstructions() {
      // Collections.EMPTY_LIST is immutable and shared. addOption replaces it by identity before
      // the first add, so this default must stay that exact instance.
      this("create", Collections.EMPTY_LIST);
   }

   /**
    * Class constructor and initializer.
    * @param  operation  The desired export/import operation.
    * @param  options    Available options for a given operation are :
    *  [
    *  <ul>
   	*  <li> force
   	*  <li> overwrite
    *  <li> ignore
    *  <li> compile_package
    *  <li> OPT_REPOS_IN_ENCODING  EncodingName(ex:MS1252)
    *  <li> OPT_DO_NOT_CREATE_RUNTIME_SCHEMA [* or (all|specific schema names separated by :) ]
    *  <li> ignore_mercator_maps
    *  <li> ignore_compile_warnings
    *  </ul>   
    * ]
    */
   public ProcessingInstructions(String operation, List options) {
      m_operation = operation;
      // The list is stored as given, not copied. Every query below dereferences it, so it must be
      // non-null, and it must be modifiable for addOption and setReposInEncoding unless it is
      // Collections.EMPTY_LIST.
      m_options   = options;
   }

   public ProcessingInstructions(processingInstruction pi){
   	// this() leaves m_options as the shared empty list, which stays in place when the instruction
   	// carries no options.
   	this();
   	m_operation = pi.getOperation();
   	   
   	XmlObjectVector opt = pi.getOptions();
   	List options = new ArrayList();
   	
   	if(opt != null){
   		Iterator iOpt = opt.iterator();
   		while(iOpt.hasNext()){
   			XmlEntity o = (XmlEntity)iOpt.next();
   			options.add(XmlEntity.getMyValue(o));
   		}
   		m_options = options;
   	}
   }
   
   public final processingInstruction toXmlProcessingInstruction() {
      processingInstruction pi = new processingInstruction();
      
          pi.operation.setValue(m_operation);
      // The option array is initialized only when there is at least one option; the operation is
      // always set.
      if(!m_options.isEmpty()){
		  pi.initializeArray("option");
          Iterator iMmsOpt = m_options.iterator();
		  while(iMmsOpt.hasNext()){
			  String opt =  (String) iMmsOpt.next();
			  shortNameElement sNE = new shortNameElement();
		      sNE.setValue(opt);
			  pi.option.add(sNE);				
		  }			  	
      }
      return pi;
   }


   /**
    * Retrieves current export/import operation.
    * @return  String  the current operation
    */
   public String getOperation() { return m_operation; }

   /**
    * Specifies the desired export/import operation.
    * @param  newOperation  the operation to set
    */
   public void setOperation(String newOperation) {
      m_operation = newOperation;
   }

   /**
    * Retrieves all possible options for the selected operation.
    * @return  List
    *  [
    *  <ul>
   	*  <li> force
    *  <li> ignore
    *  <li> overwrite
    *  <li> compile_package
    *  <li> OPT_REPOS_IN_ENCODING
    *  <li> OPT_DO_NOT_CREATE_RUNTIME_SCHEMA
    *  <li> ignore_mercator_maps
    *  <li> ignore_compile_warnings
    *  </ul>
    * ]
    */
   public List getOptions() { return m_options; }

   /**
    * Assigns a list of options to the current imported resource.
    * @param  newOptions  A list of options to set :
    *  [
    *  <ul>
   	*  <li> force
    *  <li> ignore
    *  <li> overwrite
    *  <li> compile_package
    *  <li> OPT_REPOS_IN_ENCODING
    *  <li> OPT_DO_NOT_CREATE_RUNTIME_SCHEMA
    *  <li> ignore_mercator_maps
    *  <li> ignore_compile_warnings
    *  </ul>
    * ]

    */
   public void setOptions(List newOptions) {
      // The list replaces the current one without copying; the same non-null and modifiability
      // rules as the constructor apply.
      m_options = newOptions;
   }

   /**
    * Adds a new option to the existent list for the current operation.
    * If the list is the shared empty list, creates one.
    */
   public void addOption(String option) {
      // This is an identity test, not isEmpty(). Only the shared immutable list is swapped out, so
      // an empty list supplied by a caller is kept and added to.
      if (m_options == Collections.EMPTY_LIST) {
         m_options = new ArrayList();
      }

      m_options.add(option);
   }

   /**
    * Tests whether the given option is in the option list.
    *
    * @return  true if the option is specified.
    */
   public boolean containsOption(String option) {
      return m_options.contains(option);
   }

   /**
    * This method adds or replaces the repos_in_encoding processing option
    * and its argument value.
    * <p>
    * The <code>null</code> or blank values are not supported.

    * @param javaEncodingName    The name of the java canonical encoding.
    *
    * @throws IllegalArgumentException on encountering either a <code>null</code> value or
    *                     an empty string value, as these do not specify a valid encoding
    *                     identifier.
    */
   public void setReposInEncoding(String javaEncodingName)
   {
      // trim() makes whitespace-only names count as blank, so "  " is rejected like "".
      if (
         (javaEncodingName == null) || (javaEncodingName.trim().equals(""))
      ) {
         throw new IllegalArgumentException(
            (javaEncodingName == null)? "null encoding" : "blank encoding specified"
         );
      }

      String currVal = getReposInEncoding();

      // if we didn't find it, add the key and value.
      // Note that this implies that the key does not exist, so we can simply append.
      if (currVal == null) {
         // The key and its value are appended as two entries in this order; getReposInEncoding
         // relies on the value sitting right after the key.
         addOption("OPT_REPOS_IN_ENCODING");
         addOption(javaEncodingName);
      }
      // set the new value. Note: the value must exist.
      else {
         // The key exists, so the value at the following index is overwritten in place and the
         // list length does not change.
         int index = m_options.indexOf("OPT_REPOS_IN_ENCODING");
         m_options.set(index + 1, javaEncodingName);
      }
   }

   /**
    * Determines whether the repository encoding is explicitly set.

    * @return A null value if this option is not specified by the user. Or,
    *         the encoding value that follows the option key.
    */
   public String getReposInEncoding()
   {
      // Only the first occurrence of the key counts. If the key is the last entry, get(index + 1)
      // throws IndexOutOfBoundsException.
      int index = m_options.indexOf("OPT_REPOS_IN_ENCODING");
      if (index < 0) return null;

      return (String)m_options.get(index + 1);
   }

   /**
    * Helper function the tests whether the "force" option has been specified
    * by the user.
    *
    * @return A boolean value indicating whether the "force" option exists in
    *    a list of user-specified options.
    */
   public boolean isForceful()
   {
      return m_options.contains("force");
   }

	/**
    * Returns true if the "overwrite" option is specified.
    */
   public boolean shouldOverwriteComponents(){
      return containsOption("overwrite");
   }


   /**
    * Returns true if the "ignore_compile_warnings" option is specified.
    */
   public boolean shouldIgnoreCompileWarnings(){
      return containsOption("ignore_compile_warnings");
   }
   
   
	/**
    * ignore
    */
   public boolean shouldIgnoreDuplicateComponents(){
      return containsOption("ignore");
   }

	/**
    * ignore_mercator_maps
    */
   public boolean shouldIgnoreMercatorMaps(){
      return containsOption("ignore_mercator_maps");
   }     	

   /**
    * Method to return the list of bos for no runtime schema included in the option list.
    * This method is to be called by the client to figure out what schemas have not to be created at
    * deployment.
    * @return		The list of bos.
    **/
   public List doNotCreateRelationshipSchema(){
   		//Parse the options list to find the list of bos contained in the option "OPT_DO_NOT_CREATE_RUNTIME_SCHEMA"
   		//The values can be separated by :
   		for(int i=0; i < m_options.size(); i++){
   			String opt = (String)m_options.get(i);
   			// Only the first OPT_DO_NOT_CREATE_RUNTIME_SCHEMA entry is read; its argument is the
   			// next list entry.
   			if("OPT_DO_NOT_CREATE_RUNTIME_SCHEMA".equals(opt)){
   				try{
	   				List nameList = new ArrayList();
	   				String t = (String)m_options.get(i+1);
	   				
	   				// "*" is kept as a single entry. Any other value is split on ':', so "A:B"
	   				// gives [A, B], and empty pieces are skipped, so "A::B" also gives [A, B].
	   				if (t.compareTo("*") != 0)
	   				{
						StringTokenizer st = new StringTokenizer(t, ":");
		   				while(st.hasMoreTokens())
		   					nameList.add(st.nextToken());
					}
					else
						nameList.add("*");
   					return nameList;
   				}catch(Exception e){
   					// A missing, null or non-string argument after the key all end here, so
   					// callers see only an IllegalArgumentException without a message.
   					throw new IllegalArgumentException();
   				}
   			}
   		}
   		// This is the immutable shared list, returned when the option is absent.
   		return Collections.EMPTY_LIST;
   }
   
   /**
    * @return True if the deployment validation is needed. The default option is false;
    */
   public boolean shouldValidate()
   {
   		return containsOption("OPT_VALIDATE_DEPLOYMENT");
   }
 
 	/**
    * Returns true if the OPT_DO_NOT_CREATE_RUNTIME_SCHEMA option is used
    * @return true if OPT_DO_NOT_CREATE_RUNTIME_SCHEMA is used, false otherwise
    **/
   public boolean shouldCreateAllRelationshipSchema(){
      return containsOption("OPT_DO_NOT_CREATE_RUNTIME_SCHEMA");
   }
   
   	/**
    * Returns true if one compiles the deploy package
    */
   public boolean shouldCompilePackage(){
      return containsOption("compile_package");
   }
   
   /**
    * Returns true if the definition of the relationship schema should not be created
    * in the repository
    * @return true if the deployment is called with the option "*".
    */
   public boolean doNotCreateRelationshipsForAll(){
     	// The "*" argument is stored as its own list entry, so a plain membership test finds it
     	// wherever it sits in the list.
     	return containsOption("*");
   }

}
