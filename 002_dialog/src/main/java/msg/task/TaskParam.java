package msg.task;

import util.RoseObject;

/**
 * What a task started by TaskTaker hands to its listener: the task id in tag_i and its data in
 * tag_o.
 */
public class TaskParam extends RoseObject {

	public TaskParam(int task_id, Object data) {
		super(task_id, data);
	}
}
