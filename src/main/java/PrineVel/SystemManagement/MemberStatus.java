package PrineVel.SystemManagement;

/**
* The state of a domain member. The statuses 6, 10 and 11 are passive (the
* deployer may replace such a member); any other status is active.
*/
public class MemberStatus
{
	public static final int ACTIVE = 1;
	public static final int INACTIVE = 6;

	public int status;

	public MemberStatus(int status)
	{
		this.status = status;
	}
}
