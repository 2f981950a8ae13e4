/*
 * Orders objects that are TreeSets of TreeSets by the first file of each one's first inner set,
 * using that file's compareTo.
 */
package de.melsatix.dupfinder;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Essentially a Comparator for TreeSets.
 */
class TreeSetComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		TreeSet ts1 = (TreeSet)o1;
		TreeSet ts2 = (TreeSet)o2;
		TreeSet ts3 = (TreeSet)ts1.first();
		TreeSet ts4 = (TreeSet)ts2.first();	
		if ((ts3 != null) && (ts4 != null)) {
			JDupFinderFile dff3 = (JDupFinderFile)ts3.first();
			JDupFinderFile dff4 = (JDupFinderFile)ts4.first();	
			if ((dff3 != null) && (dff4 != null)) {
				return dff3.compareTo(dff4);
			}
		}
		// When either first element is null, the first argument is treated as greater.
		return 1;
	}
}
