package BasisClasses.Global.VarFunctions;

public class VarFunctions {

	/** The line-end char that a text is split into lines on. */
	public static char Return() {
		return '\n';
	}

	public static int countChars(String MyString, char C) {
		int result = 0;
		for(int counter=0; counter<MyString.length(); counter++)
			if(MyString.charAt(counter) == C)
				result++;
		return result;
	}

	/**
	 * Splits MyString at its Occurrence-th Separator (counting from 0): Part 0 is what stands
	 * before it, Part 1 all that follows it. Without that Separator, Part 0 is the whole text
	 * and Part 1 is empty.
	 */
	public static String Divorce(String MyString, char Separator, int Part, int Occurrence) {
		int position = -1;
		for(int counter=0; counter<=Occurrence; counter++) {
			position = MyString.indexOf(Separator, position + 1);
			if(position < 0)
				return (Part == 0) ? MyString : "";
		}
		return (Part == 0) ? MyString.substring(0, position) : MyString.substring(position + 1);
	}

	/** One byte a char: its lower eight bits. */
	public static byte [] ChararrayToBytearray(char [] Chars) {
		byte [] result = new byte[Chars.length];
		for(int counter=0; counter<Chars.length; counter++)
			result[counter] = (byte)Chars[counter];
		return result;
	}

	public static boolean compareBytearrays(byte [] First, byte [] Second) {
		return java.util.Arrays.equals(First, Second);
	}
}
