package PrineVel.metadata.client;

import PrineVel.metadata.DeployException;
import PrineVel.metadata.MetadataMessageException;
import PrineVel.metadata.MetadataTransportException;

import com.ibm.btools.entity.RepositoryAPI.RepositorySummary;

import java.io.IOException;
import java.util.List;
import java.util.jar.JarInputStream;
import java.util.zip.ZipInputStream;

/**
 * 
 * Administrative operations on the repository.<p>
 * 
 * Each method may throw the following subclasses of CxException:
 * <ul>
 * <li>MetadataTransportException</li>
 * <li>MetadataMessageException</li>
 * <li>DeployException</li>
 * </ul><p>
 * 
 * See the javadoc for each method for more details.
 * 
 */
public interface MetadataOperations {

    /**
     * Given a zip stream, deploys the metadata contained in it to
     * the repository.
     * The contents must be in the format and layout of a repository package.
     * 
     * @param   zis a stream containing the XML definitions for the components
     *          to be deployed and a manifest file describing the components.
     * @param   instrs processing instructions for the deployment.
     * @param   clean true if the repository should be cleaned before the deployment.
     * @throws  MetadataMessageException if a deploy content exception is thrown.
     * @throws  MetadataTransportException if a transport exception is thrown.
     */
    public void deploy(ZipInputStream zis, ProcessingInstructions instrs, boolean clean) throws MetadataTransportException, MetadataMessageException, DeployException, IOException;


    /**
     * given a stream of the contents of a JarFile, such as that returned by
     * the export() method, updates the named objects in the repository with
     * the new definitions from the provided jar file.
     *
     * @param jis the stream contaning the jar file
     * @throws  MetadataMessageException if a update command exception is thrown.
     * @throws  MetadataTransportException if a transport exception is thrown.
     */
    public void update(JarInputStream jis) throws MetadataTransportException, MetadataMessageException, DeployException;


    /**
     * sends the server a list of metadata components
     * which are to be exported.
     *
     * @param comps list of component names to export
     * @param version server version to export
     * @param isEager true if all subcomponents of an object should be exported with it
     * @return stream containing the exported component definitions.
     * @throws MetadataTransportException if a transport exception is thrown.
     * @throws MetadataMessageException if an unknown message exception is thrown
     * @throws DeployException a deploy failure due to an failure to export the component
     * @throws IOException
     */
    public JarInputStream export(List comps, boolean version, boolean isEager) throws MetadataTransportException,
                                                                                      MetadataMessageException,
                                                                                      IOException,
                                                                                      DeployException;


    /**
     * sends the repository a list of component objects which are to be
     * deleted from the repository.  The force parameter determines if the
     * component and corresponding relationships are deleted even if that
     * component is active.
     *
     * @param objs list of component objects to delete from the repository
     * @param force if true objects will be deleted even if active
     * @param cascade if true objects will be deleted even if required
     * @param doReport dry run: determine what will be deleted but do NOT actually delete the objects
     * @throws  MetadataTransportException if a transport exception is thrown.
     * @throws  MetadataMessageException if an unknown message exception is thrown
     */
    public void delete(List objs, boolean force, boolean cascade, boolean doReport) throws MetadataTransportException, MetadataMessageException, DeployException;


    /**
     * causes the server to compile the given objects
     *
     * @throws  MetadataTransportException if a transport exception is thrown.
     * @throws  MetadataMessageException if an unknown message exception is thrown
     */
    public void compile(List objects, boolean force) throws MetadataTransportException, MetadataMessageException, DeployException;


    /**
     * a generic query dispatcher
     * @param type a String indicating the type of the query
     * @param criteria a String indicating the criteria of the query.
     * @return list of results from the query
     * @throws  MetadataMessageException if a deploy content exception is thrown.
     * @throws  MetadataTransportException if a transport exception is thrown.
     */
    public List query(String type, String criteria) throws MetadataTransportException, MetadataMessageException, DeployException;


    /**
     * returns a RepositorySummary of the current contents of the repository
     *
     * @throws  IOException if an IO Exception is thrown.
     * @throws  DeployException if a deploy exception is thrown.
     * @throws  MetadataMessageException if a message exception is thrown.
     * @throws  MetadataTransportException if a transport exception is thrown.
     */
    public RepositorySummary summary() throws IOException, DeployException, MetadataTransportException, MetadataMessageException;
}
