package Interface;

/**
 * The owner of the shared folder input dialog (DlgFileSharedInput).
 */
public interface InterfaceInputFileShared {

	/**
	 * Adds (OPType 0) or modifies (OPType 1) a shared folder.
	 * @return false when it is refused; the dialog then stays open
	 */
	boolean addFileSharedNameAndPath(int OPType, String SharedName, String sharedPath);
}
