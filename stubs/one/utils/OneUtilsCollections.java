// Stand-in for an outside library.
package one.utils;

public class OneUtilsCollections {

	public interface Predicate<T> {

		boolean testElement(T element);

	}

}
