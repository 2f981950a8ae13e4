package de.melsatix.swing;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * This class extends the original JList to provide typed access to the selected items, so the
 * callers need not cast each selected object to its original class, and a "select all"
 * functionality.
 * 
 * @param <E> The class of the list items.
 */
public class HList<E> extends JList {

	public HList() {
		super();
	}

	public HList(final Vector listData) {
		super(listData);
	}

	public HList(final Object[] listData) {
		super(listData);
	}

	public HList(final ListModel dataModel) {
		super(dataModel);
	}

	@SuppressWarnings("unchecked")
	public void setSelectedValue(final E anObject) {
		// ALWAYS scroll to an object if it is selected via this method
		super.setSelectedValue(anObject, true);
	}

	@SuppressWarnings("unchecked")
	public E getSelectedItem() {
		// The cast is unchecked, so a non-E element fails only where the caller uses it.
		return (E) super.getSelectedValue();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<E> getSelectedItems() {
		ArrayList<E> result = new ArrayList<E>();
		Object[] arr = super.getSelectedValues();
		for (Object o : arr) {
			result.add((E) o);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public void setSelectedItems(ArrayList<E> data) {
		ArrayList<Integer> indices = new ArrayList<Integer>();
		for (E current : data) {
			for (int i = 0; i < this.getModel().getSize(); i++) {
				// equals is called on the model element, so a null element in the model throws
				// here.
				if (this.getModel().getElementAt(i).equals(current)) {
					indices.add(i);
				}
			}
		}
		int[] toSelect = new int[indices.size()];
		for (int i = 0; i < indices.size(); i++) {
			toSelect[i] = indices.get(i);
		}
		this.setSelectedIndices(toSelect);
	}

	public void setSelectedItems(E[] data) {
		ArrayList<E> list = new ArrayList<E>();
		for (E current : data) {
			list.add(current);
		}
		setSelectedItems(list);
	}

	@SuppressWarnings("unchecked")
	public void selectAll() {
		// Selects every row from 0 to size - 1.
		int size = this.getModel().getSize();
		int[] indices = new int[size];
		for (int i = 0; i < size; i++) {
			indices[i] = i;
		}
		this.setSelectedIndices(indices);
	}
}
