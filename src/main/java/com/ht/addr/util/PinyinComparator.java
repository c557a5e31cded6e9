package com.ht.addr.util;

import com.ht.addr.model.Address;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Address> {

	@Override
	public int compare(Address o1, Address o2) {
		// "@" sorts before every other initial and "#" after every other one; the rest compare as
		// plain strings, and equal initials are equal.
		if (o1.regionInitial.equals(o2.regionInitial)) {
			return 0;
		} else if (o1.regionInitial.equals("@")
				|| o2.regionInitial.equals("#")) {
			return -1;
		} else if (o1.regionInitial.equals("#")
				|| o2.regionInitial.equals("@")) {
			return 1;
		} else {
			return o1.regionInitial.compareTo(o2.regionInitial);
		}
	}

}
