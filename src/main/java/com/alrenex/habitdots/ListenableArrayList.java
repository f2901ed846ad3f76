/*
 * Wraps an ArrayList so a listener hears about single-item adds and removes before the list itself
 * changes; each of the four overrides forwards the call to the listener first, then to ArrayList.
 */
package com.alrenex.habitdots;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ArrayList that notifies a listener before items are added or removed.
 */
public class ListenableArrayList<T> extends ArrayList<T> {

  public interface ArrayListListener<T> {
    void onItemAdded(T item);
    void onItemAdded(int position, T item);
    void onItemRemoved(int position);
    void onItemRemoved(Object item);
  }

  /**
   * Must be non-null, since every overridden add and remove calls it without a check.
   */
  private ArrayListListener<T> listener;

  public ListenableArrayList(Collection<T> collection, ArrayListListener<T> listener) {
    super(collection);
    this.listener = listener;
  }

  public ListenableArrayList(ArrayListListener<T> listener) {
    this.listener = listener;
  }

  public ListenableArrayList(int capacity, ArrayListListener<T> listener) {
    super(capacity);
    this.listener = listener;
  }

  @Override
  public void add(int index, T object) {
    listener.onItemAdded(index, object);
    super.add(index, object);
  }

  @Override
  public boolean add(T object) {
    listener.onItemAdded(object);
    return super.add(object);
  }

  @Override
  public T remove(int index) {
    // The listener runs before ArrayList checks the index, so it is told about an invalid index
    // even when the removal then throws.
    listener.onItemRemoved(index);
    return super.remove(index);
  }

  @Override
  public boolean remove(Object object) {
    listener.onItemRemoved(object);
    return super.remove(object);
  }
}
