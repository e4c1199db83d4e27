package PrineVel.CachingServices;

import java.util.Vector;

/**
* A named pool of objects that are handed out and taken back
*/
public abstract class ObjectPool
{
	private String name;
	protected Vector objects = new Vector();

	protected ObjectPool(String name)
	{
		this.name = name;
	}

	public final String getName()
	{
		return name;
	}

	/**
	* Drop an object from the pool
	* @param Object obj - object to be dropped
	*/
	public void removeObject(Object obj)
	{
		objects.removeElement(obj);
	}
}
