package PrineVel.SystemManagement;

/**
* A component known to the server's domain: a connector, relationship or
* collaboration, by name, version and member type.
*/
public class DomainMember
{
	// member types (not the deploy type numbers)
	public static final int COLLABORATION = 1;
	public static final int CONNECTOR = 2;

	private final String name;
	private final String version;
	private final int type;
	private final MemberStatus memberStatus;

	public DomainMember(String name, String version, int type, int status)
	{
		this.name = name;
		this.version = version;
		this.type = type;
		this.memberStatus = new MemberStatus(status);
	}

	public String getName()
	{
		return name;
	}

	public String getVersion()
	{
		return version;
	}

	public int getType()
	{
		return type;
	}

	public MemberStatus getMemberStatus()
	{
		return memberStatus;
	}

	/** The member's state, as getMemberStatus() */
	public MemberStatus getStatus()
	{
		return memberStatus;
	}

	/** Whether the member is passive (not running) */
	public boolean isDeActive()
	{
		return memberStatus.isPassive();
	}
}
