package util;

/**
 * A general holder that carries a few values of different kinds between the parts of the program
 * (message parameters, list and combo items, results): which fields are set depends on the use.
 */
public class RoseObject {
	public int tag_i;
	public long tag_l;
	public boolean tag_b;
	public String tag_s;
	public Object tag_o;
	public Object[] tag_list;
	/** one more object, e.g. the second server of a pair */
	public Object extend;
	/** a list of values, e.g. the ids a step works on */
	public Object[] list;

	public RoseObject() {
	}

	public RoseObject(String s) {
		tag_s = s;
	}

	public RoseObject(String s, int i) {
		tag_s = s;
		tag_i = i;
	}

	public RoseObject(String s, boolean b) {
		tag_s = s;
		tag_b = b;
	}

	public RoseObject(String s, Object o) {
		tag_s = s;
		tag_o = o;
	}

	public RoseObject(int i, Object o) {
		tag_i = i;
		tag_o = o;
	}

	/**
	 * A String first argument selects RoseObject(String, int) instead of this one and sets tag_s,
	 * not tag_o.
	 */
	public RoseObject(Object o, int i) {
		tag_o = o;
		tag_i = i;
	}

	public RoseObject(Object o, int i, long l, boolean b) {
		tag_o = o;
		tag_i = i;
		tag_l = l;
		tag_b = b;
	}

	public RoseObject(Object o, int i, String s, boolean b) {
		tag_o = o;
		tag_i = i;
		tag_s = s;
		tag_b = b;
	}

	@Override
	public String toString() {
		// List and combo items show this text: tag_s when it is set, otherwise tag_o's text, which
		// is "null" when both are unset.
		return tag_s != null ? tag_s : String.valueOf(tag_o);
	}
}
