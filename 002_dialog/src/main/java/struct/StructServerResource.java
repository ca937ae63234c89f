/*
 * A plain value holder, not sent over a socket, for a server resource: a command or file path, its
 * parameters, an optional account, flag bits and a timeout. Path and param can be set together
 * from one combined string parsed by RoseString.parseStr2PathAndParam. getCombinationString joins
 * them back with mergePathAndParam. Bit 2 of flag marks background execution and bit 4 marks
 * restart on monitor failure.
 */
package struct;

import util.RoseString;

public class StructServerResource{
	/* 命令或者文件名 */
	private String path = "";
	
	/* 参数 */
	private String param = "";
	
	/* 指定执行的账号 */
	private String specifiedAccount = "";
	
	/* 标志：后台执行／失败后重启 */
	private int flag;
	
	/* 超时时间 */
	private int timeOut;
	
	public StructServerResource(){
		// Do nothing
	}
	
	public StructServerResource(int timeOut){
		this.timeOut = timeOut;
	}
	
	/**
	 * If parsing yields nothing, path and param keep their default empty strings.
	 */
	public StructServerResource(String combinationString,int flag,int timeOut){
		parseToPathAndParam(combinationString);
		this.flag = flag;
		this.timeOut = timeOut;
	}


	public int getFlag() {
		return flag;
	}


	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path){
		this.path = path;
	}
	
	public String getParam() {
		return param;
	}
	
	public void setParam(String param){
		this.param = param;
	}
	
	public String getSpecifiedAccount() {
		return specifiedAccount;
	}
	
	public void setSpecifiedAccount(String specifiedAccount){
		this.specifiedAccount = specifiedAccount;
	}
	
	public boolean isAccountSpecified(){
		return !RoseString.isNull(specifiedAccount);
	}
	
	public boolean isExecuteInBackground(){
		return (0 != (flag & 2));
	}
	
	/**
	 * Can only set bit 2. Passing false leaves it unchanged, so use setFlag to clear it.
	 */
	public void setExecuteInBackground(boolean isExecuteInBackground){
		if(isExecuteInBackground){
			flag |= 2;
		}
	}
	
	public boolean isRestartNTWhileMonitorFailure(){
		return (0 != (flag & 4));
	}
	
	/**
	 * Can only set bit 4. Passing false leaves it unchanged.
	 */
	public void setRestartNTWhileMonitorFailure(boolean isRestartNTWhileMonitorFailure){
		if(isRestartNTWhileMonitorFailure){
			flag |= 4;
		}
	}
	
	public void setCombinationString(String combinationString){
		// A string that RoseString.isNull reports is ignored, and the current path and param are
		// kept.
		if(!RoseString.isNull(combinationString)){
			parseToPathAndParam(combinationString);
		}
	}
	
	public String getCombinationString(){
		return RoseString.mergePathAndParam(path, param);
	}
	
	/**
	 * Compares flag and timeOut first, then path, param and account through RoseString.isEqual.
	 */
	@Override
	public boolean equals(Object obj){
		if(null == obj ){
            return false;
        }
		
		StructServerResource serverResource = (StructServerResource)obj;
		
		if(flag != serverResource.getFlag()){
			return false;
		}
		
		if(timeOut != serverResource.getTimeOut()){
			return false;
		}
		
		if(!RoseString.isEqual(this.path, serverResource.getPath())){
			return false;
		}
		
		if(!RoseString.isEqual(this.param, serverResource.getParam())){
			return false;
		}
		
		if(!RoseString.isEqual(this.specifiedAccount, serverResource.getSpecifiedAccount())){
			return false;
		}
		
		return true;
	}
	
	private void parseToPathAndParam(String combinationString){
		if(null == combinationString){
			return;
		}
		
		String[] stringArray = RoseString.parseStr2PathAndParam(combinationString);
		if((null == stringArray) || (0 == stringArray.length)){
			return ;
		}
		
		// The first element becomes the path. The second, if present, becomes param. With only one
		// element, param keeps its previous value.
		this.path = stringArray[0];
		
		if(stringArray.length > 1){
			this.param = stringArray[1];
		}
	}
}
