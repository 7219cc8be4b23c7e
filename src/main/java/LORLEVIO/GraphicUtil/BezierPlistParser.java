/*
 * Turns a stream of compact "key=value;" text into a flat list of Shape records, each holding its
 * bounds, class name, close flag, key and a list of BezierStr points. parseArray hands the stream
 * to parsePlist, which strips the text down to a small set of characters. parser then splits it
 * into entries and passes each one to Input, recursing into the contents of an "Elements" block.
 * Every entry writes into the most recently added Shape, or into that shape's most recently added
 * point, so the order of keys in the text decides which record a value lands in. Any parse error
 * reaches the caller as a RuntimeException.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Util.FileWriteRead;

import Bluepin.lib.AES;

import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.xml.sax.helpers.DefaultHandler;

public class BezierPlistParser extends DefaultHandler {
	/**
	 * Shapes in the order their "Bounds" keys appear; Input only ever writes into the last one.
	 * The handler instance is used here just to own this list.
	 */
	private ArrayList<Shape> depthStack = new ArrayList<Shape>();
	private StringBuilder characterData = new StringBuilder();

	public BezierPlistParser() {

	}

	/**
	 * Delegates to the stream overload, using the stream returned by FileWriteRead.read, so it has
	 * the same failure behaviour.
	 */
	public static ArrayList<Shape> parseArray(String filename) {
		return parseArray(FileWriteRead.read(filename));
	}

	/**
	 * On success the stream is closed here. On failure parsePlist has already closed it and
	 * wrapped the error in a RuntimeException, so the close below is not reached.
	 */
	public static ArrayList<Shape> parseArray(InputStream in) {
		ArrayList<Shape> ret = (ArrayList<Shape>) parsePlist(in);
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static Object parsePlist(InputStream in) {
		try {
			BezierPlistParser handler = new BezierPlistParser();

			// Only letters, digits and = , ; . ( ) survive, so spaces, line breaks and quotes
			// vanish before the text is split on ';' and '='.
			String plist = AES.writeF(in).replaceAll("[^a-zA-Z0-9=,;.)(]", "")
					.trim();

			parser(handler.depthStack, plist);
			return handler.depthStack;
		} catch (Exception e) {
			FileWriteRead.close(in);
			throw new RuntimeException(e);
		}
	}

	// Walks "key=value;" entries; a value holding "(...)" runs to the next ");"
	// and the "Elements" list is parsed again recursively.
	private static void parser(Object array, String plist) {
		// Example: "Bounds=0,0,9,9;Elements=(C=1,2;T=1;);" yields "Bounds" first. Then the ");"
		// rule makes the next entry "Elements=C=1,2;T=1;", and recursing on its value yields C and
		// T.
		String tempPlist = new String(plist);
		if (tempPlist.startsWith("(")) {
			tempPlist = tempPlist.substring(1);
		}
		// Once three or fewer characters remain, the leftover tail is ignored.
		while (tempPlist.length() > 3) {
			int indexSemi = tempPlist.indexOf(";");

			String temp = tempPlist.substring(0, indexSemi);
			// A '(' after the first character marks a nested block, so the entry is cut at ");"
			// instead of at the first ';', and its parentheses are removed.
			if (temp.indexOf("(") > 0) {
				indexSemi = tempPlist.indexOf(");");

				temp = tempPlist.substring(0, indexSemi).replaceAll("[(]", "");

				// Steps past the ')' so the cut below lands after the closing ';'.
				indexSemi++;
			}

			tempPlist = tempPlist.substring(indexSemi + 1);

			Input(array, temp.substring(0, temp.indexOf("=")),
					temp.substring(temp.indexOf("=") + 1));
			// The nested block's entries go into the same flat list, so its points attach to the
			// shape created just before it.
			if (temp.substring(0, temp.indexOf("=")).equals("Elements")) {
				parser(array, temp.substring(temp.indexOf("=") + 1));
			}
		}

	}

	/**
	 * The key is reduced to letters and digits, and unknown keys are ignored. "Bounds" must come
	 * before any other shape key, "Elements" before "C", and "C" before C1, C2, T, L or R.
	 * Otherwise get(size - 1) or a null elements list throws, and parsePlist rethrows that.
	 */
	private static void Input(Object array, String key, String value) {
		ArrayList<Shape> data = (ArrayList<Shape>) array;
		String s = key.replaceAll("[^a-zA-Z0-9]", "");
		if (s.equals("Bounds")) {
			Shape shape = new Shape();
			data.add(shape);
			String[] rect = value.split(",");
			data.get(data.size() - 1).bounds = CGRect.make(
					Float.parseFloat(rect[0]), Float.parseFloat(rect[1]),
					Float.parseFloat(rect[2]), Float.parseFloat(rect[3]));

		} else if (s.equals("Class")) {
			data.get(data.size() - 1).className = value;

		} else if (s.equals("Close")) {
			data.get(data.size() - 1).close = Check(value);

		} else if (s.equals("Elements")) {
			data.get(data.size() - 1).elements = new ArrayList<BezierStr>();
		} else if (s.equals("C")) {

			data.get(data.size() - 1).elements.add(new BezierStr());
			String[] point = value.split(",");
			data.get(data.size() - 1).elements
					.get(data.get(data.size() - 1).elements.size() - 1).centerPoint = CGPoint
					.make(Float.parseFloat(point[0]),
							Float.parseFloat(point[1]));

		} else if (s.equals("C1")) {
			String[] point = value.split(",");
			data.get(data.size() - 1).elements
					.get(data.get(data.size() - 1).elements.size() - 1).cntlPoint1 = CGPoint
					.make(Float.parseFloat(point[0]),
							Float.parseFloat(point[1]));

		} else if (s.equals("C2")) {
			String[] point = value.split(",");
			data.get(data.size() - 1).elements
					.get(data.get(data.size() - 1).elements.size() - 1).cntlPoint2 = CGPoint
					.make(Float.parseFloat(point[0]),
							Float.parseFloat(point[1]));

		} else if (s.equals("T")) {
			// Only the first non-zero T for a point sticks; later T values for the same point are
			// ignored.
			if (data.get(data.size() - 1).elements.get(data.get(data.size() - 1).elements
					.size() - 1).pointType == 0) {
				data.get(data.size() - 1).elements
						.get(data.get(data.size() - 1).elements.size() - 1).pointType = Integer
						.parseInt(value);
			}

		} else if (s.equals("L")) {
			data.get(data.size() - 1).elements
					.get(data.get(data.size() - 1).elements.size() - 1).deletedLeft = Check(value);
		} else if (s.equals("R")) {
			data.get(data.size() - 1).elements
					.get(data.get(data.size() - 1).elements.size() - 1).deletedRight = Check(value);

		} else if (s.equals("Key")) {
			data.get(data.size() - 1).key = Integer.parseInt(value);

		}

	}

	/**
	 * True only for "true", "y" or "yes", ignoring case; any other text is false.
	 */
	public static boolean Check(String value) {
		return value.toLowerCase().equals("true")
				|| value.toLowerCase().equals("y")
				|| value.toLowerCase().equals("yes") ? true : false;

	}

	/**
	 * One path point: a centre point, two control points, a type code and deleted-side flags. The
	 * parser never sets isCorner or isReverse, so they keep their defaults.
	 */
	public static class BezierStr {

		CGPoint centerPoint;
		CGPoint cntlPoint1;
		CGPoint cntlPoint2;
		boolean isCorner = false;

		boolean deletedLeft = false;
		boolean deletedRight = false;

		int pointType = 0;
		boolean isReverse = false;
	}

	/**
	 * One parsed shape. Its elements list stays null until an "Elements" entry is read.
	 */
	public static class Shape {
		CGRect bounds;
		String className;
		boolean close;
		int key;
		ArrayList<BezierStr> elements;

	}

}
