package Server.metadata;

import PrineVel.CxContext;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.io.ZipInput;
import PrineVel.metadata.client.ConstantMaps;
import PrineVel.metadata.client.NodeReader;
import PrineVel.metadata.client.ProcessingInstructions;
import PrineVel.metadata.model.Artifact;

import Server.metadata.components.ComponentSet;
import Server.metadata.management.RequestProcessor;

import com.ibm.btools.entity.RepositoryAPI.deployException;
import com.ibm.btools.entity.RepositoryAPI.deployHeader;
import com.ibm.btools.entity.RepositoryAPI.zipfile;

import java.io.IOException;
import java.util.Collections;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Node;

/**
 * Answers ReposQuery/update, one packet [deployHeader, ws, zipfile] of an
 * exported jar at a time: the packet's entries, read with an XmlZipReader,
 * must each belong to a stored component (else 2770, with a 2114 artifact per
 * other one); then the packet is deployed with overwrite, as a deploy request
 * [deployHeader, ws, processingInstruction, ws, zipfile] through a
 * RequestProcessor, which writes the reply [deployHeader, ws, deployException].
 */
public class ReposUpdateSOAPHandler extends RepositorySOAPHandler implements ZipEntryHandler {

    public ReposUpdateSOAPHandler() {
        super("ReposQuery", "update");
    }

    public void handleSOAPRequest(Node request, Node response) {
        Node header = request.getChildNodes().item(0);
        Node zip = request.getChildNodes().item(2);
        deployException unknown = new deployException();
        try {
            zipfile content = new zipfile();
            new NodeReader().read(zip, content);
            XmlZipReader reader = new XmlZipReader();
            reader.setTypeDispenser(ConstantMaps.deployTypeDispenser);
            for (int type = 0; type <= 23; type++) {
                reader.addZipEntryHandler(this, type);
            }
            reader.setZipfile(content);
            ComponentSet repository = ComponentSet.home.newRepositoryComponentSet();
            for (XmlZipEntry entry = new XmlZipEntry(); reader.read(entry); entry = new XmlZipEntry()) {
                int type = entry.getType();
                if (type < 10 && repository.lookupAvailable(entry.getOwnerName(), entry.getComponentType()) == null) {
                    Artifact a = new Artifact(entry.getOwnerName(), entry.getComponentType(), "", "", 2114,
                        CxContext.msgs.generateMsg(2114, 6, "", entry.getComponentType(), entry.getOwnerName()).getMsg());
                    unknown.addArtifact(a.toXmlArtifact());
                }
            }
        }
        catch (InterchangeExceptions e) {
            // an unreadable packet: the deploy below reports it
        }
        catch (IOException e) {
            // an unreadable packet, as above
        }
        if (unknown.getArtifacts().size() > 0) {
            deployHeader reply = new deployHeader();
            new NodeReader().read(header, reply);
            reply.setErrorCode(2770);
            unknown.setErrorCode(2770);
            unknown.setErrorMessage(CxContext.msgs.generateMsg(2770, 6).getMsg());
            unknown.setDeploySucceeded(false);
            write(response, reply);
            response.appendChild(response.getOwnerDocument().createTextNode("\n"));
            write(response, unknown);
            return;
        }
        Node deploy = request.getOwnerDocument().createElement("deploy");
        deploy.appendChild(header);
        deploy.appendChild(request.getOwnerDocument().createTextNode("\n"));
        write(deploy, new ProcessingInstructions("create", Collections.singletonList("overwrite")).toXmlProcessingInstruction());
        deploy.appendChild(request.getOwnerDocument().createTextNode("\n"));
        deploy.appendChild(zip);
        new RequestProcessor(deploy, response).dispatch();
    }

    /** The entry's name and type are enough: its content is left to the deploy. */
    public void read(ZipInputStream input, XmlZipEntry entry) {
    }

    public void read(ZipInput input, XmlZipEntry entry) {
    }
}
