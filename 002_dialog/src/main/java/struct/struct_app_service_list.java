/*
 * Keeps a list of application service jobs plus a job count that add_a_job, remove_a_job and
 * removeHAJobs keep in step with the list, while setJobCount sets the count alone. sizeof,
 * write_object and read_object walk the list up to that count, so it must not exceed the list
 * size. Jobs can be picked or removed by owning group GUID, or replaced and removed by trimmed
 * name.
 */
package struct;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * @notice 应用系统任务列表
 */

public class struct_app_service_list implements SocketSerializable
{
    private int dwDataLen;
    private int dwJobCount;
    private Vector<struct_app_service_object> JobList;

    // constructors
    public struct_app_service_list()
    {
    	// Starts with capacity zero, growing by one element at a time.
    	JobList = new Vector<struct_app_service_object>(0, 1);
        dwJobCount = 0;
    }
    
    public int sizeof(PRCCSocket sock)
    {
    	// Eight bytes for the data-length and job-count ints, plus each job's size.
    	int byteLen = 8;
    	struct_app_service_object job;
    	
    	for (int i = 0; i < dwJobCount; i++)
    	{
    		job = (struct_app_service_object)JobList.elementAt(i);
    		byteLen += job.sizeof(sock);
    	}
    	
    	return byteLen;
    }

    public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception
    {
    	// The length is recomputed before writing, so it covers the header and all jobs as they
    	// stand now.
    	dwDataLen = sizeof(sock);
    	out.writeInt(dwDataLen);
        out.writeInt(dwJobCount);
        struct_app_service_object job;
        
        for (int i = 0; i < dwJobCount; i++)
        {
            job = (struct_app_service_object)JobList.elementAt(i);
            job.write_object(sock, out, tag);
        }
    }

    public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception
    {
    	dwDataLen = in.readInt();
        dwJobCount = in.readInt();
        struct_app_service_object job;
        
        // Old jobs are dropped first, so the list holds only what this stream carries.
        JobList.removeAllElements();
        for (int i = 0; i < dwJobCount; i++)
        {
            job = new struct_app_service_object();
            try {
            	job.read_object(sock, in, tag);
            }
            catch (Exception e) {
            	e.printStackTrace();
            	// On a failed job the count drops to the jobs read so far before rethrowing,
            	// keeping count and list consistent.
            	dwJobCount = JobList.size();
            	throw e;
            }
            JobList.add(job);
        }
        
    }
    
    // property
    public void setJobCount(int jobCount)
    {
    	dwJobCount = jobCount;
    }

    public int getJobCount()
    {
    	return dwJobCount;
    }
    
    public Vector<struct_app_service_object> getJobsOfGroup(StructHAGroupInfo haGroupInfo)
    {
    	Vector<struct_app_service_object> jobsGroup = new Vector<struct_app_service_object>();
    	
    	struct_app_service_object item = null;
    	for (int i = 0; i < JobList.size(); i++) {
    		item = (struct_app_service_object)JobList.get(i);
    		// Matches jobs whose owner equals the group's GUID; null entries are skipped.
    		if (null != item && item.getJobGroupOwner().isEqual(haGroupInfo.getGuid())) {
    			jobsGroup.add(item);
    		}
    	}
    	
    	return jobsGroup;
    }

    public Vector<struct_app_service_object> getJobList()
    {
        // A new Vector over the same job objects, so adding or removing in it leaves this list
        // untouched.
        return new Vector<struct_app_service_object>(JobList);
    }
    
    public struct_app_service_list Clone()
    {
        struct_app_service_list other = new struct_app_service_list();

        other.dwDataLen = dwDataLen;
        other.dwJobCount = dwJobCount;
        // Copies the list but shares the job objects with this one.
        other.JobList = new Vector<struct_app_service_object>(JobList); 

        return other;
    }
    
    // methods
    public void add_a_job(struct_app_service_object job)
    {
    	if (job == null)
    		return;
    	
        JobList.add(job);
        dwJobCount++;
    }
    
    public void change_a_app_service(struct_app_service_object new_job)
    {
    	if (new_job == null)
    		return;
    	
        String job_name = new_job.getBase().getName();
        if (job_name == null) return;
        job_name = job_name.trim();

        struct_app_service_object job;
        for (int i = 0; i < dwJobCount; i++)
        {
            job = (struct_app_service_object)JobList.elementAt(i);
            // Only the first job whose name matches is replaced; with no match nothing changes.
            if (job.isThis(job_name))
            {
                JobList.setElementAt(new_job, i);
                break;
            }
        } // for i
    }
    
    public void remove_a_job(String job_name)
    {
    	if (job_name == null) return;
    	job_name = job_name.trim();

    	struct_app_service_object job;
        for (int i = 0; i < dwJobCount; i++)
        {
    		job = (struct_app_service_object)JobList.elementAt(i);
            if (job.isThis(job_name))
            {
                // Removes only the first match.
                JobList.remove(i);
                dwJobCount--;
                break;
            }
        } // for i
    }

    public List<String> removeHAJobs(StructHAGroupInfo delGrp) {
    	if (null == delGrp) {
    		return null;
    	}
    	
    	List<String> nameList = new ArrayList<String>();
    	struct_app_service_object job;
    	
    	// Walks from the end so each removal does not shift indexes still to be visited; e.g.
    	// removing index 3 leaves 0 to 2 in place.
    	for (int index = dwJobCount - 1; index >= 0; index--) {
    		job = JobList.get(index);
    		if (job.getJobGroupOwner().isEqual(delGrp.getGuid())) {
    			nameList.add(job.getName());
    			JobList.remove(index);
    		}
    	}
    	
    	// Resets the count from the list after the removals.
    	dwJobCount = JobList.size();
    	
    	return nameList;
    }
}
