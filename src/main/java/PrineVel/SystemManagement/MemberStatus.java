package PrineVel.SystemManagement;

/**
* The state of a domain member. The statuses 6, 10 and 11 are passive (the
* deployer may replace such a member); any other status is active.
*/
public class MemberStatus
{
	public static final int INACTIVE = 6;

	public int status;

	public MemberStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	/** Whether the status is passive: 6, 10 or 11 */
	public boolean isPassive()
	{
		// Statuses 10 and 11 have no named constant and are compared by number.
		return status == INACTIVE || status == 10 || status == 11;
	}
}
