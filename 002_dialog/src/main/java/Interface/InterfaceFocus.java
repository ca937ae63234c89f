/*
 * Contract for views that can take and give up focus and report their data, state and position.
 * The TYPE_ constants name the kind of object a view holds, as returned by getObjType. The ID_
 * constants number application-service change events. TYPE_INVALID and ID_INVALID, both -1, mark
 * no type and no event.
 */
package Interface;

public interface InterfaceFocus {

	public static final int TYPE_INVALID 				= -1;

	public static final int TYPE_APP_SERVICE 			= 1; 		//应用监控 service 的 tree
	public static final int TYPE_NIC 					= 2;		//网络对象
	public static final int TYPE_PRIVATE_NET			= 3;		//私有网络
	public static final int TYPE_SERVER_UNIT			= 4;		//服务器
	public static final int TYPE_CLUSTER_UNIT			= 5;		//虚拟IP容器集群
	public static final int TYPE_GROUP_UNIT				= 6;		//组等节点

	public static final int ID_INVALID 							= -1;
	public static final int ID_APP_SERVICE_STATE_CHANGED		= 0;
	public static final int ID_APP_SERVICE_CONFIGURE_CHANGED	= 1;
	public static final int ID_APP_SERVICE_DATASET_CHANGED		= 2;
	public static final int ID_APP_SERVICE_CONNECT_STATE_CHANGED= 3;
	
	public void requestViewFocus();
	
	public void quitViewFocus();
	
	public boolean isViewGaindFocus();
	
	public int getObjType();
	
	public void executeCommand( int type );
	
	public Object getViewData();
	
	public int getViewState();
	
	public int getPositinID();
	
	public void postState(boolean setState);
}
