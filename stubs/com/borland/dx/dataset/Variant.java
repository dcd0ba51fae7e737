// Stand-in for Borland DataExpress's Variant, which no registry here serves: holds the one
// whole number that IntegerFormatter parses, for HTTPServer_MainProg's port.
package com.borland.dx.dataset;

public class Variant {
	protected int IntValue = 0;

	public void setInt(int Value) {
		IntValue = Value;
	}

	public int getAsInt() {
		return IntValue;
	}
}
