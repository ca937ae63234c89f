/*
 * Reads and writes a count, a reserved int and that many child records, which are client datasets
 * or dataset rules depending on the constructor flag. read_object clears the list and then builds
 * the chosen child type once per counted entry, and write_object writes the two ints and then each
 * counted entry through the same type. In rule mode the helpers count include rules, number them
 * and compare include paths between two lists.
 */
package struct;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

public class struct_dataset_or_rules_count implements SocketSerializable
{
	/**
	 * Loops use this count rather than vector.size(), so it must not exceed the list length or
	 * elementAt throws; setRules keeps the two equal, setRuleCount does not.
	 */
	int datasetorRulesCount;//rules 또는 dataset을 갯수 
	int reserved;
	Vector<SocketSerializable> vector;
	boolean isDataset;
	
	public struct_dataset_or_rules_count(boolean struct_class)
	{
		vector = new Vector<SocketSerializable>(0,1);
		isDataset = struct_class;
	}
	
	@Override
	public int sizeof(PRCCSocket sock)
	{
		// 8 covers the count and reserved ints; the loop adds each child's size using the list
		// length.
		int size = 8;
		
		for(int i=0;i<vector.size();i++)
		size += vector.elementAt(i).sizeof(sock);
		
		return size;
	}
	

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
	{
		out.writeInt(datasetorRulesCount);
		out.writeInt(reserved);
		
		// Each element is cast to the type the flag selects, so an element of the other type
		// throws ClassCastException.
		if(isDataset)
			writestruct_client_dataset(sock, out, Tag);
		else
			writeMR_DatasetRule(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
	{
		datasetorRulesCount = in.readInt();
		reserved = in.readInt();
		// Clearing first makes a repeated read replace the old entries instead of appending to
		// them.
		vector.removeAllElements();
		if(isDataset)
			readstruct_client_dataset(sock, in, null);
		else
			readMR_DatasetRule(sock, in, null);
	}
	
	void writestruct_client_dataset(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
	{
		for(int i = 0; i<datasetorRulesCount; i++)
		{
			struct_client_dataset cdr = (struct_client_dataset)vector.elementAt(i);
			cdr.write_object(sock, out, null);
		}
	}
	
	void writeMR_DatasetRule(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
	{
		for(int i = 0; i<datasetorRulesCount; i++)
		{
			struct_dataset_rule dsr = (struct_dataset_rule)vector.elementAt(i);
			dsr.write_object(sock, out, null);
		}
	}
	
	void readstruct_client_dataset(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
	{
		for(int i = 0; i<datasetorRulesCount; i++)
		{
			struct_client_dataset cdr = new struct_client_dataset();
			cdr.read_object(sock, in, null);
			vector.addElement(cdr);
		}
	}
	
	void readMR_DatasetRule(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
	{
		for(int i = 0; i<datasetorRulesCount; i++)
		{
			struct_dataset_rule dsr = new struct_dataset_rule();
			dsr.read_object(sock, in, null);
			vector.addElement(dsr);
		}
	}
	
	
	public Vector<SocketSerializable> getVector()
	{
		// Returns a new Vector over the same elements, so changes to the list do not reach this
		// object but changes to an element do.
		return new Vector<SocketSerializable>(vector);
	}

	
	public int getRulesCount()
	{
		return datasetorRulesCount;
	}
	
	public void setRuleCount(int cnt)
	{
		datasetorRulesCount = cnt;
	}
	
	public void setRules(Vector<SocketSerializable> vec)
	{
		vector = new Vector<SocketSerializable>(vec);
		datasetorRulesCount = vector.size();
	}
		
	//include rule 몇개 포함 되었는지 반환.
	public int getIncludeRuleCount()
	{
		int cnt = 0;
		for(int i = 0 ;i<datasetorRulesCount; i++)
		{
			struct_dataset_rule dsr = (struct_dataset_rule)vector.elementAt(i);
			if(dsr.isInclude())
				cnt++;
		}
		
		return cnt;
	}
	
	public boolean IncludePathIsSame(struct_dataset_or_rules_count dsRules)
	{		
		if(dsRules == null) return false;
		
		// Equal include counts plus every include rule of dsRules finding a same-path rule here
		// gives true regardless of order; for example includes A,B here and B,A there match.
		if(getIncludeRuleCount() != dsRules.getIncludeRuleCount()) return false;
					
		int cnt = dsRules.getRulesCount();
		
		Vector<SocketSerializable> dsVec = dsRules.getVector();
		
		if(dsVec == null) return false;
		
		for(int i = 0; i<cnt; i++)
		{			
			struct_dataset_rule dsr1 = (struct_dataset_rule)dsVec.elementAt(i);			
			if(dsr1.isInclude())
			{
				boolean find = false;
				//다 찾아야 한다.
				for(int j = 0 ;j<datasetorRulesCount; j++)
				{
					struct_dataset_rule dsr2 = (struct_dataset_rule)vector.elementAt(j);
					
					if(dsr1.isSamePath(dsr2))
					{
						find = true;
						break;
					}
				}
				
				if(!find)
					return false;	
			}
		}
		return true;		
	}
	
	//포함한 rule에만 rule 번호를 순서대로 채운다.
	public void InitRuleID()
	{
		// Numbers include rules 0, 1, 2 in list order and leaves others untouched; as a byte the
		// counter wraps from 127 to -128.
		byte cnt = 0;
		for(int i = 0 ;i<datasetorRulesCount; i++)
		{
			struct_dataset_rule rule = (struct_dataset_rule)vector.elementAt(i);
			if(rule.isInclude())
			{
				rule.ruleId = cnt;
				cnt++;
			}
		}
	}
	
	public struct_client_dataset getDataset(String name)
	{
		// In rule mode there are no datasets, so the lookup returns null at once.
		if(!isDataset) return null;
		
		for(int i = 0 ;i<datasetorRulesCount; i++)
		{
			Object obj = vector.elementAt(i);
			if(obj instanceof struct_client_dataset)
			{
				struct_client_dataset dataset = ( struct_client_dataset)obj;
				if(dataset.isThis(name))
					return dataset;
			}
		}
		
		return null;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof struct_dataset_or_rules_count)) return false;
		
		struct_dataset_or_rules_count dr = (struct_dataset_or_rules_count)obj;
		
		// Mode, count and length must match before the elements are compared pairwise in order.
		if(isDataset != dr.isDataset || datasetorRulesCount != dr.datasetorRulesCount || vector.size() != dr.vector.size())return false;	
		
		for(int i = 0; i<vector.size(); i++)
		{
			if(!vector.get(i).equals(dr.vector.get(i)))
				return false;
		}
		
		// Every check above passed, so two distinct instances with matching contents are equal.
		return true;
	}
}
