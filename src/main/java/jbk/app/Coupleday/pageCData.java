/*
 * Wraps a single FragmentC list adapter reference, null until assigned.
 */
package jbk.app.Coupleday;

class pageCData
{
	FragmentC.MyListAdapter m_adapter = null;
}
