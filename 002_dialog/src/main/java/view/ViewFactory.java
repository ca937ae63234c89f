package view;

import sys.RoseConst;

/**
 * Makes the views of a cluster unit, picking the variants of the second view style
 * (RoseConst.isSupportCenterViewEx) where there are two.
 */
class ViewFactory
{
	static ViewServerUnit createServerUnitView(ViewClusterUnit cluUnit)
	{
		return new ViewServerUnit(cluUnit);
	}

	static ViewNicHbtPoolOptimize createNicHbtView(ViewServerUnit srvUnit)
	{
		// The heartbeat strip has only the standard variant, whatever the view style.
		return new ViewNicHbtPoolOptimizeStd(srvUnit);
	}

	static ViewSharedDiskDashedLine createShareDiskView(ViewClusterUnit cluUnit, String jobName)
	{
		if (RoseConst.isSupportCenterViewEx)
			return new ViewSharedDiskDashedLineEx(cluUnit, jobName);
		return new ViewSharedDiskDashedLine(cluUnit, jobName);
	}

	static ViewAtomicConnection createConnectionView(String cnntName, ViewClusterUnit cluUnit)
	{
		return new ViewAtomicConnection(cnntName, cluUnit);
	}

	static ViewAtomicAppService createJobView(ViewAppServicePool pool)
	{
		if (RoseConst.isSupportCenterViewEx)
			return new ViewAtomicAppServiceEx(pool);
		return new ViewAtomicAppService(pool);
	}
}
