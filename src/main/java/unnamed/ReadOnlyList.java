/*
 * A List over Collections.unmodifiableList of the given list, with every method forwarding to that
 * view. Reads therefore see later changes made through the wrapped list itself. It declares
 * RandomAccess whatever kind of list it wraps. of wraps Arrays.asList over the varargs array, so
 * changing an array passed in directly also changes this list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

// Mutating methods fail because the delegate is unmodifiable.
public final class ReadOnlyList<E> implements List<E>, RandomAccess {
	/**
	 * Holds the unmodifiable view, never the caller's list itself.
	 */
	public final List<E> delegate;

	/**
	 * A null list throws NullPointerException from unmodifiableList.
	 */
	public ReadOnlyList(List<E> list) {
		delegate = Collections.unmodifiableList(list);
	}

	public static <E> ReadOnlyList<E> wrap(List<E> list) {
		return new ReadOnlyList<E>(list);
	}

	public static <E> ReadOnlyList<E> of(E... elements) {
		return new ReadOnlyList<E>(Arrays.asList(elements));
	}

	@Override
	public boolean add(E e) {
		return delegate.add(e);
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		return delegate.addAll(c);
	}

	@Override
	public void clear() {
		// Throws even when the list is already empty.
		delegate.clear();
	}

	@Override
	public boolean contains(Object o) {
		return delegate.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return delegate.containsAll(c);
	}

	@Override
	public boolean equals(Object o) {
		// Uses List equality, so this equals any list with the same elements in the same order,
		// including the list it wraps.
		return delegate.equals(o);
	}

	@Override
	public E get(int index) {
		return delegate.get(index);
	}

	@Override
	public int hashCode() {
		// Matches List.hashCode, which keeps it consistent with equals.
		return delegate.hashCode();
	}

	@Override
	public int indexOf(Object o) {
		return delegate.indexOf(o);
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public Iterator<E> iterator() {
		// Iterators from the delegate also reject remove, set and add.
		return delegate.iterator();
	}

	@Override
	public int lastIndexOf(Object o) {
		return delegate.lastIndexOf(o);
	}

	@Override
	public ListIterator<E> listIterator() {
		return delegate.listIterator();
	}

	@Override
	public boolean remove(Object o) {
		// Throws even when o is absent and nothing would change.
		return delegate.remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return delegate.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return delegate.retainAll(c);
	}

	@Override
	public E set(int index, E element) {
		return delegate.set(index, element);
	}

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public List<E> subList(int fromIndex, int toIndex) {
		// The returned sublist is unmodifiable too, but it is not a ReadOnlyList.
		return delegate.subList(fromIndex, toIndex);
	}

	@Override
	public Object[] toArray() {
		return delegate.toArray();
	}

	@Override
	public void add(int index, E element) {
		delegate.add(index, element);
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		return delegate.addAll(index, c);
	}

	@Override
	public ListIterator<E> listIterator(int index) {
		return delegate.listIterator(index);
	}

	@Override
	public E remove(int index) {
		return delegate.remove(index);
	}

	@Override
	public <T> T[] toArray(T[] a) {
		// Fills and returns a when it is large enough; otherwise it returns a new array of a's
		// runtime type.
		return delegate.toArray(a);
	}
}
