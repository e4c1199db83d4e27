/*
 * Servant that forwards both operations to a delegate implementing the operations interface, so
 * the implementation need not extend the skeleton itself.
 */
package PrideTia;

import org.omg.PortableServer.POA;

public class ITransportSessionPOATie extends PrideTia.ITransportSessionPOA
{
  private PrideTia.ITransportSessionOperations _delegate;

  /**
   * Stays null with the one-argument constructor, in which case _default_POA falls back to the
   * servant default.
   */
  private POA _poa;
  public ITransportSessionPOATie(PrideTia.ITransportSessionOperations delegate) {
    this._delegate = delegate;
  }
  public ITransportSessionPOATie(PrideTia.ITransportSessionOperations delegate, POA poa) {
    this._delegate = delegate;
    this._poa = poa;
  }
  public PrideTia.ITransportSessionOperations _delegate() {
    return this._delegate;
  }
  /**
   * Replaces the delegate; later calls go to the new object.
   */
  public void _delegate(PrideTia.ITransportSessionOperations delegate) {
    this._delegate = delegate;
  }
  public POA _default_POA()
  {
    if (_poa != null)
      return _poa;
    else
      return super._default_POA();
  }
  public String Isend(String _arg0) throws ICwServerException
  {
    return this._delegate.Isend(_arg0);
  }

  public byte[] IsendBytes(byte[] _arg0) throws ICwServerException
  {
    return this._delegate.IsendBytes(_arg0);
  }

}
