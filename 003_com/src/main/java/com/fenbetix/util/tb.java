/*
 * Adds 10x10 rigid spacer boxes to a container laid out with JGoodies CellConstraints. It adds one
 * spacer in row 1 for each column in arr1 and one in column 1 for each row in arr2.
 */
package com.fenbetix.util;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Container;
import java.awt.Dimension;
import java.io.Serializable;

import javax.swing.Box;

public class tb implements Serializable {

	public static void addFillComponents(Container container, int arr1[], int arr2[]) {
		Dimension dim = new Dimension(10, 10);
		boolean rig = false;
		CellConstraints cc = new CellConstraints();
		// Both lists start with 1: fill the shared corner cell once
		if(arr1.length > 0 && arr2.length > 0 && arr1[0] == 1 && arr2[0] == 1) {
			container.add(Box.createRigidArea(dim), cc.xy(1, 1));
			rig = true;
		}

		for(int i = 0; i < arr1.length; i++) {
			// Entries equal to 1 are skipped only when the corner is already filled; arr1 {1,3}
			// and arr2 {1,5} fill (1,1), (3,1) and (1,5).
			if(arr1[i] != 1 || !rig)
				container.add(Box.createRigidArea(dim), cc.xy(arr1[i], 1));
		}

		for(int i = 0; i < arr2.length; i++) {
			if(arr2[i] != 1 || !rig)
				container.add(Box.createRigidArea(dim), cc.xy(1, arr2[i]));
		}

	}
}
