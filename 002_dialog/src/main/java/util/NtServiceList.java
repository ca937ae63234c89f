package util;

import java.util.ArrayList;

import entities.NtService;

/**
 * A list of services kept in order of priority.
 */
public class NtServiceList extends ArrayList<NtService> {
	private static final long serialVersionUID = 1L;

	/**
	 * Inserts the service after every service of the same or a lower priority number.
	 */
	public void add2FittedIndex(NtService service) {
		int index = size();
		// This walks back only past higher numbers, so equal priorities keep their order of
		// insertion. For example, adding 2 to 1,2,2,5 inserts it at index 3.
		while (index > 0 && get(index - 1).getPriority() > service.getPriority()) {
			index--;
		}
		add(index, service);
	}
}
