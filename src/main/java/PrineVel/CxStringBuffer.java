/*
 * A thin wrapper over StringBuffer whose append overloads return the wrapper itself, so calls can
 * be chained.
 */
package PrineVel;

/**
* A growing string, appended to piece by piece
*/
public class CxStringBuffer
{
	private StringBuffer buf;

	public CxStringBuffer()
	{
		buf = new StringBuffer();
	}

	/**
	 * The length is only the initial capacity; the buffer starts empty and grows as needed.
	 */
	public CxStringBuffer(int length)
	{
		buf = new StringBuffer(length);
	}

	public CxStringBuffer append(String s)
	{
		buf.append(s);
		// Returning this lets calls chain, e.g. append("n=").append(3).
		return this;
	}

	public CxStringBuffer append(int i)
	{
		buf.append(i);
		return this;
	}

	public CxStringBuffer append(long l)
	{
		buf.append(l);
		return this;
	}

	public CxStringBuffer append(double d)
	{
		buf.append(d);
		return this;
	}

	public CxStringBuffer append(float f)
	{
		buf.append(f);
		return this;
	}

	public CxStringBuffer append(char c)
	{
		buf.append(c);
		return this;
	}

	public String toString()
	{
		return buf.toString();
	}
}
