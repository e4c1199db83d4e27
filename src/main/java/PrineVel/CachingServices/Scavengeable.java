package PrineVel.CachingServices;

/**
* A pooled object that its pool may take back from an idle owner
*/
public interface Scavengeable
{
	public boolean canScavenge(ObjectPool callingPool) throws OperationFailedException;

	public void setScavengedBit();

	public void resetScavengedBit();

	public boolean isScavenged();
}
