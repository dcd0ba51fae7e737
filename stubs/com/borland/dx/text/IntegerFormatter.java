// Stand-in for Borland DataExpress's IntegerFormatter, which no registry here serves: parses
// a whole number into a Variant, for HTTPServer_MainProg's port.
package com.borland.dx.text;

import com.borland.dx.dataset.Variant;

public class IntegerFormatter {
	/** pVariantType: the kind of Variant to parse into; this stand-in knows whole numbers only. */
	public IntegerFormatter(int pVariantType) {
	}

	/** Throws NumberFormatException, with a message, on text that is no whole number. */
	public void parse(String Text, Variant Value) {
		Value.setInt(Integer.parseInt(Text));
	}
}
