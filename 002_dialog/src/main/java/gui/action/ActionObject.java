package gui.action;

/**
 * One enable rule: a condition for some slots of an ActionData, and optionally the view type whose
 * state must be present. A condition is a set of slot values; with the flag 0x4000000 it is the set
 * of values that must not be there (0x1000000 only marks a set of several values).
 */
public class ActionObject
{
	public static final int FLAG_ANY = 0x1000000;
	public static final int FLAG_NOT = 0x4000000;
	private static final int MAX_BIT = 64;

	/** condition per slot, 0 for none */
	private int[] bits = new int[MAX_BIT];
	/** view type whose state the rule needs, -1 for any */
	private int id = -1;

	public ActionObject()
	{
	}

	public void reset()
	{
		for (int i = 0; i < MAX_BIT; i++)
		{
			bits[i] = 0;
		}
		id = -1;
	}

	public void setup_bit(int bit, int value)
	{
		if (bit >= 0 && bit < MAX_BIT)
		{
			bits[bit] = value;
		}
	}

	public void setup_id(int id)
	{
		this.id = id;
	}

	public ActionObject Clone()
	{
		ActionObject ao = new ActionObject();
		System.arraycopy(bits, 0, ao.bits, 0, MAX_BIT);
		ao.id = id;
		return ao;
	}

	/**
	 * True when the state meets every condition of this rule.
	 */
	public boolean is_active(ActionData data)
	{
		if (data == null)
			return false;
		// A job, nic or private net state also meets a rule set for type 4, the server.
		if (id != -1 && !data.has_part(id))
			return false;
		for (int i = 0; i < MAX_BIT; i++)
		{
			int cond = bits[i];
			if (cond == 0)
				continue;
			// The low 24 bits are the value set. Slot values reach at most 1 << 23, so every value
			// fits.
			int mask = cond & 0xFFFFFF;
			int value = data.get_value(i);
			// An unknown slot (0) fails a plain condition but passes a negated one.
			if ((cond & FLAG_NOT) != 0)
			{
				if ((value & mask) != 0)
					return false;
			}
			else if ((value & mask) == 0)
			{
				return false;
			}
		}
		return true;
	}
}
