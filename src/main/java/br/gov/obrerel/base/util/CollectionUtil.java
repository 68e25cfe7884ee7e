package br.gov.obrerel.base.util;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Utilitário para verificações envolvendo Collection.
 */
public class CollectionUtil {

	/**
	 * Static helpers only; the class is not meant to be instantiated.
	 */
	private CollectionUtil() {
		
	}
	/**
	 * Método para ordenar uma lista pela propriedade de seus campos de modo ascendente.
	 * @param list
	 * 		Lista a ser ordenada.
	 * @param property
	 * 		Propriedade usada para comparar a ordem dos objetos. Esta propriedade deve ser do tipo {@link Comparable} 
	 */
	@SuppressWarnings("unchecked")
	public static void ordenaListaPorAtributoAsc(List list, final String property) {
		// Sorts in place; a null or empty list is left as it is.
		if (list != null && !list.isEmpty()) {
			Collections.sort(list, new Comparator(){

				public int compare(Object o1, Object o2) {
					int result = 0;
					// A null or unreadable value goes after every other value; two of them compare
					// as equal (0). No exception is thrown.
					if (getProperty(o1, property) != null && getProperty(o2, property) != null) {
						result = ((Comparable)getProperty(o1, property))
									.compareTo(getProperty(o2, property));
						
					} else if (getProperty(o1, property) != null) {
						result = -1;
					} else if (getProperty(o2, property) != null) {
						result = 1;
					}
					return result;
				}
				
			});
		}
	}
	
	/**
	 * Reflection failures become null, which the comparator above orders last.
	 */
	private static Object getProperty(Object bean, String nome) {
		try {
			return PropertyUtils.getProperty(bean, nome);
		} catch (InvocationTargetException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
