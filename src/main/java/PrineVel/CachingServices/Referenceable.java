package PrineVel.CachingServices;

/**
* A pooled object whose use is marked by a reference bit
*/
public interface Referenceable
{
	public void setReferenceBit(boolean value) throws OperationFailedException;

	public boolean getReferenceBit() throws OperationFailedException;
}
