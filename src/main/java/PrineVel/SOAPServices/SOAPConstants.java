package PrineVel.SOAPServices;

/**
 * Names of the SOAP wire format shared by the server's router and the
 * repository client: the envelope, its Header (the handler key) and Body.
 */
public interface SOAPConstants {

    String SOAP_ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    String SOAP_ENV_PREFIX = "SOAP-ENV";
    /** The envelope as produced; parsing also accepts local name Envelope. */
    String SOAP_ENVELOPE = "SOAP-ENV:envelope";
    String SOAP_HEADER = "SOAP-ENV:Header";
    String SOAP_BODY = "SOAP-ENV:Body";
    String SOAP_FAULT = "SOAP-ENV:Fault";

    /** Header children: the handler key and who sent the document. */
    String SOAP_MODULE = "module";
    String SOAP_OPERATION = "operation";
    String SOAP_SUBOPERATION = "suboperation";
    String SOAP_CLIENT = "client";
    String SOAP_SERVER = "server";
    String SOAP_NAME_ATTR = "name";
    String SOAP_VERSION_ATTR = "version";

    /** Fault children; each detail entry is a CxSOAPFault element. */
    String SOAP_FAULTCODE = "faultcode";
    String SOAP_FAULTSTRING = "faultstring";
    String SOAP_DETAIL = "detail";
    String SOAP_CXFAULT = "CxSOAPFault";
    String SOAP_ERROR_NUMBER = "errorNumber";
    String SOAP_ERROR_NAME = "errorName";
    String SOAP_ERROR_MSG = "errorMsg";
}
