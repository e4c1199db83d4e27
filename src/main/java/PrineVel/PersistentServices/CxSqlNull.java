package PrineVel.PersistentServices;

/**
* A typed SQL NULL to be passed as a parameter value
* type numbers: 0, 1 other; 2 integer; 3 float; 4 double; 5, 7 varchar; 6 date;
* 8 long varchar; 9 long varbinary; 10 blob
*/
public class CxSqlNull
{
	private int typeNum;

	public CxSqlNull(int typeNum)
	{
		this.typeNum = typeNum;
	}

	public int getTypeNum()
	{
		return typeNum;
	}
}
