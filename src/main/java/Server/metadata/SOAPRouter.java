/*
 * Dispatches SOAP requests, given as a string or as bytes, to handlers registered under a
 * composite key, and returns the serialized reply. Both handleRequest forms parse the request into
 * a SOAPRequestDocument, pass it to handleSOAPRequestCommon, and serialize whatever document comes
 * back. That method does one of two things. It swaps in a fresh body that the chosen handler
 * fills, reusing the request DOM as the response. Or it builds a fault document with a numbered
 * detail and logs the matching message. The handler map is the shared state, and every read and
 * write of it is synchronized on the map itself.
 */
package Server.metadata;

import PrineVel.CxContext;
import PrineVel.SOAPServices.CxSOAPHandler;
import PrineVel.SOAPServices.SOAPConstants;
import PrineVel.SOAPServices.SOAPDocument;
import PrineVel.SOAPServices.SOAPFaultResponseDocument;
import PrineVel.SOAPServices.SOAPRequestDocument;
import PrineVel.SOAPServices.SOAPResponseDocument;

import java.io.IOException;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SOAPRouter implements SOAPConstants {
  protected String mServerName = null;
  protected String mServerVersion = null;
  /**
   * Maps a key from composeKey to its CxSOAPHandler; a later registration under the same key
   * replaces the earlier one.
   */
  protected HashMap mHandlers;

  public SOAPRouter() {
    this(null, null);
  }

  public SOAPRouter(String pServerName, String pServerVersion) {
    // A null name or version is replaced with a built-in default, and both are passed into every
    // response and fault document this router builds.
    mServerName = new String((null == pServerName) ? "ValreDor" : pServerName);
    mServerVersion = new String((null == pServerVersion) ? "4.2.0.0" : pServerVersion);

    mHandlers = new HashMap();
  }

  public CxSOAPHandler getHandler(String pPrimaryObjectType, String pSecondaryObjectType, String pSubObjectType) {
    CxSOAPHandler lHandler = null;
    String lCompositeKey = composeKey(pPrimaryObjectType, pSecondaryObjectType, pSubObjectType);

    synchronized(mHandlers) {
      lHandler = (CxSOAPHandler)mHandlers.get(lCompositeKey);
    }

    return lHandler;
  }

  public CxSOAPHandler getHandler(String pPrimaryObjectType, String pSecondaryObjectType) {
    return getHandler(pPrimaryObjectType, pSecondaryObjectType, null);
  }

  public CxSOAPHandler getHandler(String pPrimaryObjectType) {
    return getHandler(pPrimaryObjectType, null, null);
  }

  /**
   * Joins the non-null parts with no separator, so ("Item", "Create", null) gives "ItemCreate" and
   * all nulls give an empty string; a one-argument lookup of "ItemCreate" therefore finds a
   * handler registered under the two parts.
   */
  public static String composeKey(String pPrimaryObjectType, String pSecondaryObjectType, String pSubObjectType) {
    String lCompositeKey = new String("");
    if (null != pPrimaryObjectType) {
      lCompositeKey += pPrimaryObjectType;
    }
    if (null != pSecondaryObjectType) {
      lCompositeKey += pSecondaryObjectType;
    }
    if (null != pSubObjectType) {
      lCompositeKey += pSubObjectType;
    }
    return lCompositeKey;
  }

  public void registerHandler(CxSOAPHandler pHandler) {
    // The key parts come from the handler's own module, operation and sub-operation.
    registerHandler(pHandler.getModule(), pHandler.getOperation(), pHandler.getSubOperation(), pHandler);
  }

  public void registerHandler(String pPrimaryObjectType, String pSecondaryObjectType, String pSubObjectType, CxSOAPHandler pHandler) {
    String lCompositeKey = composeKey(pPrimaryObjectType, pSecondaryObjectType, pSubObjectType);
    synchronized(mHandlers) {
      mHandlers.put(lCompositeKey, pHandler);
    }
  }

  protected SOAPFaultResponseDocument createSOAPProblemDocument(SOAPRequestDocument pSOAPRequestDocumentToClone) {
    SOAPFaultResponseDocument lSOAPFaultResponseDocument = new SOAPFaultResponseDocument(mServerName, mServerVersion);

    // With a fault code on the request, its code and fault string are copied instead of the
    // generic Client fault.
    if (pSOAPRequestDocumentToClone.getSOAPFaultCode() == null) {
      // this handles the situation where the SOAP Fault element is not defined for the failure case
      final String lErrorMsg = "Incorrect input SOAP Request";
      lSOAPFaultResponseDocument.addFaultCode("Client", lErrorMsg);
    }
    else {
      lSOAPFaultResponseDocument.addFaultCode(pSOAPRequestDocumentToClone.getSOAPFaultCode(), pSOAPRequestDocumentToClone.getFaultString());
    }
    // Fault details gathered on the request are copied in both cases, and message 36501 is logged
    // for every problem document.
    lSOAPFaultResponseDocument.addFaultDetail(pSOAPRequestDocumentToClone.getFaults());
    CxContext.log.logMsg(CxContext.msgs.generateMsg(36501, "Incorrect input SOAP Request", 1));
    return lSOAPFaultResponseDocument;
  }

  protected SOAPFaultResponseDocument create36501ErrorResponse() {
    // Uses the constructor without a source DOM because this path runs only when the request has
    // no parsed document.
    SOAPFaultResponseDocument lResponseDoc = new SOAPFaultResponseDocument(mServerName, mServerVersion);
    final String lErrorMsg = "Incorrect input SOAP Request";
    lResponseDoc.addFaultCode("Client", lErrorMsg);
    lResponseDoc.addFaultDetail("36501", "Unknown Error (Parsing)", "Unknown parsing error");
    CxContext.log.logMsg(CxContext.msgs.generateMsg(36501, "Unknown Error", 1));
    return lResponseDoc;
  }

  protected SOAPFaultResponseDocument create36503ErrorResponse(SOAPRequestDocument pSOAPRequestDocument) {
    // Unlike the 36501 case, this is built on the request's DOM, with a Client fault because the
    // request key matched no registered handler.
    SOAPFaultResponseDocument lResponseDoc = new SOAPFaultResponseDocument(pSOAPRequestDocument.getDocument(), mServerName, mServerVersion);
    lResponseDoc.addFaultDetail("36503", "Handler not found", "operation : " + pSOAPRequestDocument.getHandlerKey() + " is not supported");
    final String lErrorMsg = "Incorrect input SOAP Request";
    lResponseDoc.addFaultCode("Client", lErrorMsg);
    CxContext.log.logMsg(CxContext.msgs.generateMsg(36503, pSOAPRequestDocument.getHandlerKey(), 1));
    return lResponseDoc;
  }

  protected SOAPFaultResponseDocument create36507ErrorResponse(SOAPRequestDocument pSOAPRequestDocument) {
    // Reported as a Server fault rather than Client, since the request was routed to a handler.
    SOAPFaultResponseDocument lResponseDoc = new SOAPFaultResponseDocument(pSOAPRequestDocument.getDocument(), mServerName, mServerVersion);
    lResponseDoc.addFaultDetail("36507", "Handler malfunction", "operation : " + pSOAPRequestDocument.getHandlerKey() + " is not handled properly in the server");
    final String lErrorMsg = "Handler does not handle the request correctly";
    lResponseDoc.addFaultCode("Server", lErrorMsg);
    CxContext.log.logMsg(CxContext.msgs.generateMsg(36507, pSOAPRequestDocument.getHandlerKey(), 1));
    return lResponseDoc;
  }

  protected SOAPFaultResponseDocument create36506ErrorResponse(SOAPRequestDocument pSOAPRequestDocument, Exception pException) {
    // The exception text is logged before the fault is built, so the cause is recorded even if
    // building this document fails too.
    CxContext.log.logMsg(CxContext.msgs.generateMsg(36506, 6, pException.getLocalizedMessage()));
    SOAPFaultResponseDocument lResponseDoc = new SOAPFaultResponseDocument(pSOAPRequestDocument.getDocument(), mServerName, mServerVersion);
    lResponseDoc.addFaultDetail("36506", "Response cannot be sent", "Error Formatting response: " + pException.getLocalizedMessage());
    final String lErrorMsg = "SOAP/XML construction error";
    lResponseDoc.addFaultCode("Server", lErrorMsg);
    return lResponseDoc;
  }

  protected SOAPResponseDocument handleSOAPRequestCommon(SOAPRequestDocument pSOAPRequestDocument) {
    // Problems found while parsing the request take priority over every later check and skip the
    // handler lookup.
    if(true == pSOAPRequestDocument.anyProblem()) {
      return createSOAPProblemDocument(pSOAPRequestDocument);
    }

    // temp variables
    Node lSOAPRequestBody = null;

    // Without a DOM there is nothing to route or to reuse as the response, so the fault is built
    // from scratch.
    if (null == pSOAPRequestDocument.getDocument()) {
      return create36501ErrorResponse();
    }
    pSOAPRequestDocument.getHeaderNode();

    // The incoming body must be fetched before removeBodyNode below, since this reference is what
    // the handler reads.
    lSOAPRequestBody = pSOAPRequestDocument.getBodyNode();

    // 2. find the handler matching the operation requested
    CxSOAPHandler lHandler = getHandler(pSOAPRequestDocument.getHandlerKey());
    // if no handler was found
    if (null == lHandler) {
      // The whole request key is passed as the first part, so it must equal the concatenation a
      // handler was registered under.
      return create36503ErrorResponse(pSOAPRequestDocument);
    }

    // 3. create the outgoing soap body
    Element lOutgoingSOAPBody = pSOAPRequestDocument.getDocument().createElementNS(SOAP_ENV_NS, SOAP_BODY);
    // createElementNS records the namespace but adds no xmlns attribute to the DOM, so the
    // declaration is set explicitly.
    lOutgoingSOAPBody.setAttribute("xmlns:SOAP-ENV", SOAP_ENV_NS);

    // 4. set the outgoing body as the body of the response SOAP document
    pSOAPRequestDocument.removeBodyNode();
    // The request DOM becomes the response: its old body is detached and replaced by the empty
    // body the handler fills.
    pSOAPRequestDocument.setBody(lOutgoingSOAPBody);

    // 5. call the handler
    lHandler.handleSOAPRequest(lSOAPRequestBody, lOutgoingSOAPBody);

    // 6. check that the outgoing body is present
    if (null == lOutgoingSOAPBody) {
      // we need to return an error
      return create36507ErrorResponse(pSOAPRequestDocument);
    }

    // Exceptions thrown by the handler are not caught in this method; they propagate through
    // handleRequest to its caller.
    SOAPResponseDocument lResponseDoc = null;
    try {
      // Any exception while wrapping the modified request DOM becomes a 36506 Server fault instead
      // of propagating.
      lResponseDoc = new SOAPResponseDocument(pSOAPRequestDocument.getDocument(), mServerName, mServerVersion);
    }
    catch (Exception lGenExcep) {
      // error formatting response
      return create36506ErrorResponse(pSOAPRequestDocument, lGenExcep);
    }

    return lResponseDoc;
  }

  public String handleRequest(String pRequest) {
    SOAPDocument lSOAPResponseDocument = null;
    SOAPRequestDocument lSOAPRequestDocument = new SOAPRequestDocument(pRequest);
    lSOAPResponseDocument = handleSOAPRequestCommon(lSOAPRequestDocument);
    String lResponseStr = null;
    try {
      // A serialization failure is logged as 36500, and the method then returns null rather than
      // throwing.
      lResponseStr = lSOAPResponseDocument.getDOMString();
    }
    catch (IOException lIOExcep) {
      CxContext.log.logMsg(CxContext.msgs.generateMsg(36500, "Parsing Error: " + lIOExcep, 1));
    }
    return lResponseStr;
  }

  public byte[] handleRequest(byte[] pRequest) {
    SOAPDocument lSOAPResponseDocument = null;
    SOAPRequestDocument lSOAPRequestDocument = new SOAPRequestDocument(pRequest);
    lSOAPResponseDocument = handleSOAPRequestCommon(lSOAPRequestDocument);
    byte[] lResponseStr = null;
    try {
      // Same flow as the string form, with bytes in and out; an IOException here likewise yields
      // null.
      lResponseStr = lSOAPResponseDocument.getDOMByteArray();
    }
    catch (IOException lIOExcep) {
      CxContext.log.logMsg(CxContext.msgs.generateMsg(36500, "Parsing Error: " + lIOExcep, 1));
    }
    return lResponseStr;
  }
}
