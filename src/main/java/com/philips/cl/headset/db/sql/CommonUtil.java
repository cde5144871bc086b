/*
 * Reflection helpers that read and write bean properties by building getter and setter names from
 * field names, walking superclasses to find fields and methods. getValue and setValue reach a
 * field only through accessors named by getMethodName. Also strips a UTF-8 byte order mark and
 * decodes five XML entities.
 */
package com.philips.cl.headset.db.sql;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

	/**
	 * The field's own annotation wins; otherwise the getter found by name is checked, so the
	 * annotation may sit on either; null if neither has it.
	 */
	public static Annotation getAnnotation(Field f, Class dbClass, Class annotation) {
		Annotation ann = f.getAnnotation(annotation);
		if (ann == null) {
			Method m = getGetterMethod(dbClass, f.getName());
			if (m != null) {
				ann = m.getAnnotation(annotation);
			}
		}
		return ann;
	}

	/**
	 * Subclass fields come first, then each superclass's, including private and static ones.
	 */
	public static Field[] getFields(Class c) {
		List<Field> fs = new ArrayList<Field>();

		while (c != null) {
			Field[] fields = c.getDeclaredFields();
			for (Field field : fields) {
				fs.add(field);
			}

			c = c.getSuperclass();
		}

		return fs.toArray(new Field[fs.size()]);
	}

	public static Method getGetterMethod(Class c, String fName) {
		String mName = getGetterMethodName(fName);
		Method m = null;
		// getDeclaredMethod sees only one class's own methods, so each superclass is tried; a
		// lookup failure is swallowed and the search moves up.
		while ((m == null) && (c != null)) {
			try {
				m = c.getDeclaredMethod(mName);
			} catch (Exception e) {
			}
			c = c.getSuperclass();
		}
		return m;
	}

	public static String getGetterMethodName(String fName) {
		return getMethodName(fName, 1);
	}

	public static String getMethodName(String fName, int methodType) {
		StringBuffer mName = new StringBuffer("");
		// Position of the underscore; it is dropped and the next character capitalised
		int pos = fName.indexOf("_");

		// methodType 0 builds a setter name, anything else a getter name
		if (methodType == 0) {
			mName.append("set");
		} else {
			mName.append("get");
		}

		// Remove spaces, parentheses and dots, then capitalise the first character
		fName = fName.replaceAll(" ", "");
		fName = fName.replaceAll("\\(", "");
		fName = fName.replaceAll("\\)", "");
		fName = fName.replaceAll("\\.", "");
		mName.append(String.valueOf(fName.charAt(0)).toUpperCase());
		// Only the first underscore strictly inside the name counts: "user_name" gives
		// getUserName, while "_id" gives get_id.
		if ((pos > 0) && (pos < fName.length() - 1)) {
			mName.append(fName.substring(1, pos));
			mName.append(String.valueOf(fName.charAt(pos + 1)).toUpperCase());
			if (pos + 2 < fName.length()) {
				mName.append(fName.substring(pos + 2));
			}
		} else {
			mName.append(fName.substring(1));
		}

		return mName.toString();
	}

	public static String getSetterMethodName(String fName) {
		return getMethodName(fName, 0);
	}

	public static Object getValue(Object t, Field f) {
		Object value = null;
		Method m = getGetterMethod(t.getClass(), f.getName());
		if (m != null) {
			try {
				// Invocation failures are swallowed, so null means no getter, a failed call or a
				// null result.
				value = m.invoke(t);
			} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			}
		}
		return value;
	}

	public static byte[] removeUTF8Bom(byte[] bytes) {
		// Needs at least three bytes; a leading EF BB BF mark is removed by copying into a new
		// array, else the same array is returned.
		if (bytes[0] == (byte) 0xEF && bytes[1] == (byte) 0xBB && bytes[2] == (byte) 0xBF) {
			byte[] newArray = new byte[bytes.length - 3];
			System.arraycopy(bytes, 3, newArray, 0, newArray.length);
			bytes = newArray;
		}
		return bytes;
	}

	public static String replaceSpecialChar(String value) {
		if (value != null) {
			value = value.replaceAll("&lt;", "<");
			value = value.replaceAll("&gt;", ">");
			// Runs after the lt and gt decoding, so "&amp;lt;" becomes "&lt;", not "<".
			value = value.replaceAll("&amp;", "&");
			value = value.replaceAll("&apos;", "'");
			value = value.replaceAll("&quot;", "\"");
		}
		return value;
	}

	public static void setValue(Object t, Field f, Object value) {
		// A null value is ignored, so this cannot clear a property.
		if ((t == null) || (f == null) || (value == null)) {
			return;
		}
		String mName = getSetterMethodName(f.getName());
		Class c = t.getClass();
		Method m = null;
		while ((m == null) && (c != null)) {
			try {
				// The setter's parameter must match the field's declared type exactly; lookup and
				// invoke failures are ignored.
				m = c.getDeclaredMethod(mName, f.getType());
			} catch (Exception e) {
			}
			c = c.getSuperclass();
		}
		if (m != null) {
			try {
				m.invoke(t, value);
			} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			}
		}
	}

}
