/*
 * Looks up Android resource ids by name, either with Resources.getIdentifier in the app's own
 * package or by reflection over the package's R class. The getIdentifier-based lookups return 0
 * for a null context or an unknown name.
 */
package com.torsavio.fzdzz;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtil {
	
	public static int getLayoutId(Context context, String name) {
		if(context== null ) {
			return 0;
		}
		
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());

	}
	
	public static int getId(Context context, String name) {
		if(context== null ) {
			return 0;
		}
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());

	}
	
	/**
	 * For example, className "layout" with name "splash" finds R$layout and reads its static
	 * splash field. An unmatched class, a missing field or a caught reflection error leaves id at
	 * 0. context must not be null.
	 */
	public static int getIdByName(Context context, String className, String name){
		int id = 0;
		String packageName = context.getPackageName();
		Class<?> r = null;
		Class<?> innerClazz[] = null;
		try {
			r = Class.forName(packageName + ".R");
			innerClazz = r.getClasses();
			// stays null when no inner class of R matches
			r = null;
			for (int i = 0; i < innerClazz.length; i++) {
				String tmpClassName = innerClazz[i].getName().split("\\$")[1];
				if (tmpClassName.equals(className)) {
					r = innerClazz[i];
					break;
				}
			}

			if (r != null) {
				Field field = r.getField(name);
				id = field.getInt(r);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return id;
	}
	

}
