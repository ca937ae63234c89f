package view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Sends mouse drags on a job view to ViewAtomicAppService.
 */
class view_atomic_app_service_this_mouseMotionAdapter extends MouseMotionAdapter {
	ViewAtomicAppService adaptee;
	view_atomic_app_service_this_mouseMotionAdapter(ViewAtomicAppService adaptee) {
		this.adaptee = adaptee;
	}
	/**
	 * Only drags are forwarded; plain moves keep MouseMotionAdapter's empty default.
	 */
	public void mouseDragged(MouseEvent e) {
		adaptee.this_mouseDragged(e);
	}
}
