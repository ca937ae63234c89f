package msg.task;

/**
 * Does the work of a task that TaskTaker runs off the event thread.
 */
public interface TaskListener {

	/** @return 0 on success, otherwise an error code */
	int task_performed(TaskParam param);
}
