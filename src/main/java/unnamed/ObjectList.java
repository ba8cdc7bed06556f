package unnamed;

import java.util.Vector;

/** A growing list; size is the number of elements. */
public class ObjectList {

	public int size;

	private final Vector elements = new Vector();

	public void add(Object o) {
		elements.addElement(o);
		size = elements.size();
	}

	public Object get(int i) {
		return elements.elementAt(i);
	}
}
