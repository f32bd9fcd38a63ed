/*
 * Standalone entry point that prints a fixed line to standard output.
 */
package com.talbenia;

public class Ceshi {

	public Ceshi() {
	}
	public static void main(String[] args) {
		System.out.println("hehe");
	}

}
