package struct;

/**
 * 服务器状态结构扩展类
 */
public class StructServerResourceEx extends StructServerResource {
	private int errDelay; //报错时间
	
	public StructServerResourceEx() {
		super();
	}
	
	/**
	 * 
	 * @param timeOut : 服务器超时时间
	 */
	public StructServerResourceEx(int timeOut) {
		super(timeOut);
	}
	
	/**
	 * 
	 * @param combinationString : 信息拼成的串
	 * @param flag : 组合标志
	 * @param timeOut : 超时时间
	 */
	public StructServerResourceEx(String combinationString, int flag, int timeOut) {
		super(combinationString, flag, timeOut);
	}
	
	public int getErrDelay() {
		return this.errDelay;
	}
	
	public void setErrDelay(int errDelay) {
		this.errDelay = errDelay;
	}
	
	/**
	 * 判断两个服务器性能信息是否相同
	 * @return : 相同返回true；否则返回false
	 * @Param	obj : 待判断的服务器的性能信息
	 */
	@Override
	public boolean equals(Object obj) {
		// A plain StructServerResource is never equal to this subclass, even when every shared
		// field matches.
		if (!(obj instanceof StructServerResourceEx)) {
			return false;
		}
		
		StructServerResourceEx serverResource = (StructServerResourceEx)obj;
		// errDelay is compared first. All other fields are left to the parent's equals, so objects
		// that differ only in errDelay are unequal.
		if (errDelay != serverResource.getErrDelay()) return false;
		
		return super.equals(serverResource);
	}
}
