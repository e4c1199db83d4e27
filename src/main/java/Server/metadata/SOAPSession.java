/*
 * Adapts the router to the transport session interface. Each call logs the request size, forwards
 * the request to the SOAPRouter, and turns any exception into an ICwServerException with code
 * 36500.
 */
package Server.metadata;

import PrineVel.CxContext;

import PrideTia.ICwServerException;
import PrideTia.ITransportSessionPOA;

public class SOAPSession extends ITransportSessionPOA {
  private SOAPRouter m_router = null;

  public SOAPSession(SOAPRouter pRouter, String t, String encoding) throws ICwServerException {
    m_router=pRouter;
    return;
  }

  public String Isend(String pRequest) throws ICwServerException {
    // A null request is logged as length 0; a null reply from the router after a serialization
    // failure is returned as it is.
    CxContext.log.logMsg(CxContext.msgs.generateMsg(36502, Integer.toString((null == pRequest) ? 0 : pRequest.length()), 5));
    try {
      return m_router.handleRequest(pRequest);
    } catch(Exception x) {
      //catch exception and create a 36500 exception
      CxContext.log.logMsg(CxContext.msgs.generateMsg(36500, x.getLocalizedMessage(), 5));
      throw new ICwServerException(x.getLocalizedMessage(), 36500, 3, 0);
    }
  }

  public byte[] IsendBytes(byte[] pRequest) throws ICwServerException {
    // The byte form logs under 36508 and wraps failures the same way.
    CxContext.log.logMsg(CxContext.msgs.generateMsg(36508, Integer.toString((null == pRequest) ? 0 : pRequest.length), 5));
    try {
      return m_router.handleRequest(pRequest);
    } catch(Exception x) {
      //catch exception and create a 36500 exception
      CxContext.log.logMsg(CxContext.msgs.generateMsg(36500, x.getLocalizedMessage(), 5));
      throw new ICwServerException(x.getLocalizedMessage(), 36500, 3, 0);
    }
  }
}
