package PrineVel;

/**
* The link by which a pooled object is known: its name
*/
public class LinkObj
{
	private String name;

	public LinkObj(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
