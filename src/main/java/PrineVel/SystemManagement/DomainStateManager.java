package PrineVel.SystemManagement;

import PrineVel.CxContext;
import PrineVel.Exceptions.InterchangeExceptions;

import java.util.HashMap;
import java.util.Map;

/**
* The members of the server's domain and their states. A member is kept by
* type and name; adding one replaces the member of the same type and name.
*/
public class DomainStateManager
{
	private final Map members = new HashMap();

	private static String key(String name, int type)
	{
		return type + ":" + name;
	}

	/**
	* @exception InterchangeExceptions for a member without a name
	*/
	public synchronized void addMember(DomainMember member) throws InterchangeExceptions
	{
		if (member == null || member.getName() == null)
			throw new InterchangeExceptions(CxContext.msgs.generateMsg(2500, 6));
		members.put(key(member.getName(), member.getType()), member);
	}

	/**
	* @return the member of this name, version and type, null if there is none
	*/
	public synchronized DomainMember getMember(String name, String version, int type)
	{
		DomainMember member = (DomainMember) members.get(key(name, type));
		if (member == null || (version != null && !version.equals(member.getVersion())))
			return null;
		return member;
	}
}
