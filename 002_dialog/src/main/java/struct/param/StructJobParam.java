package struct.param;

import struct.struct_app_service_object;
import struct.struct_client_dataset;

/**
 * Plain holder of job parameters for a small and a big side.
 */
public class StructJobParam {
	/**
	 * Server IDs default to 0, while connection and dataset IDs default to -1.
	 */
	private int smSrvId = 0;
	private int bigSrvId = 0;
	private int smCnnId = -1;
	private int bigCnnId = -1;
	private int smDsId = -1;
	private int bigDsId = -1;
	private int dsType = 0;
	/**
	 * Dataset and job object stay null until set; callers must check before use.
	 */
	private struct_client_dataset dataset = null;
	/**
	 * References are stored as given, so changes to the passed objects show through here.
	 */
	private struct_app_service_object jobStruct = null;
	
	
	/**
	 * @return the smSrvId
	 */
	public int getSmSrvId() {
		return smSrvId;
	}
	/**
	 * @param smSrvId the smSrvId to set
	 */
	public void setSmSrvId(int smSrvId) {
		this.smSrvId = smSrvId;
	}
	/**
	 * @return the bigSrvId
	 */
	public int getBigSrvId() {
		return bigSrvId;
	}
	/**
	 * @param bigSrvId the bigSrvId to set
	 */
	public void setBigSrvId(int bigSrvId) {
		this.bigSrvId = bigSrvId;
	}
	/**
	 * @return the smCnnId
	 */
	public int getSmCnnId() {
		return smCnnId;
	}
	/**
	 * @param smCnnId the smCnnId to set
	 */
	public void setSmCnnId(int smCnnId) {
		this.smCnnId = smCnnId;
	}
	/**
	 * @return the bigCnnId
	 */
	public int getBigCnnId() {
		return bigCnnId;
	}
	/**
	 * @param bigCnnId the bigCnnId to set
	 */
	public void setBigCnnId(int bigCnnId) {
		this.bigCnnId = bigCnnId;
	}
	/**
	 * @return the smDsId
	 */
	public int getSmDsId() {
		return smDsId;
	}
	/**
	 * @param smDsId the smDsId to set
	 */
	public void setSmDsId(int smDsId) {
		this.smDsId = smDsId;
	}
	/**
	 * @return the bigDsId
	 */
	public int getBigDsId() {
		return bigDsId;
	}
	/**
	 * @param bigDsId the bigDsId to set
	 */
	public void setBigDsId(int bigDsId) {
		this.bigDsId = bigDsId;
	}
	/**
	 * @return the dsType
	 */
	public int getDsType() {
		return dsType;
	}
	/**
	 * @param dsType the dsType to set
	 */
	public void setDsType(int dsType) {
		this.dsType = dsType;
	}
	/**
	 * @return the dataset
	 */
	public struct_client_dataset getDataset() {
		return dataset;
	}
	/**
	 * @param dataset the dataset to set
	 */
	public void setDataset(struct_client_dataset dataset) {
		this.dataset = dataset;
	}
	/**
	 * @return the jobStruct
	 */
	public struct_app_service_object getJobStruct() {
		return jobStruct;
	}
	/**
	 * @param jobStruct the jobStruct to set
	 */
	public void setJobStruct(struct_app_service_object jobStruct) {
		this.jobStruct = jobStruct;
	}
	
}
