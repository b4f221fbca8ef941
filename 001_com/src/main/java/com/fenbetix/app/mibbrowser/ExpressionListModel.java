/*
 * Swing list model kept in a TreeSet, so entries stay sorted in natural order and duplicates are
 * dropped. Each mutator changes the set and then fires one contents-changed event over the whole
 * range, which lets any attached list view repaint. The set-style readers go straight to the set.
 */
package com.fenbetix.app.mibbrowser;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

class ExpressionListModel extends AbstractListModel {
    /**
     * Elements must be mutually Comparable, or TreeSet throws ClassCastException on add.
     */
    SortedSet _model = new TreeSet();

    public ExpressionListModel() {
    }

    @Override
    public int getSize() {
        return this._model.size();
    }

    @Override
    public Object getElementAt(int index) {
        // Copies the set to an array on each call, so an index is a sorted position: with
        // {"a","c"}, index 1 gives "c".
        return this._model.toArray()[index];
    }

    public void add(Object element) {
        Object target = this;
        if (ControlFlags.flag == 0) {
            // A duplicate leaves the set unchanged and returns early without firing an event.
            if (!this._model.add(element)) {
                return;
            }
            target = this;
        }
        ((ExpressionListModel) target).fireContentsChanged(this, 0, this.getSize());
    }

    public void addAll(Object[] list) {
        List l = Arrays.asList(list);
        this._model.addAll(l);
        this.fireContentsChanged(this, 0, this.getSize());
    }

    public void clear() {
        this._model.clear();
        this.fireContentsChanged(this, 0, this.getSize());
    }

    public boolean contains(Object element) {
        return this._model.contains(element);
    }

    public Object firstElement() {
        // Throws NoSuchElementException on an empty model, as does lastElement.
        return this._model.first();
    }

    public Iterator iterator() {
        return this._model.iterator();
    }

    public Object lastElement() {
        return this._model.last();
    }

    public boolean removeElement(Object element) {
        boolean removed = this._model.remove(element);
        boolean result = removed;
        if (ControlFlags.flag != 0 || removed) {
            result = removed;
            if (ControlFlags.flag == 0) {
                this.fireContentsChanged(this, 0, this.getSize());
                result = removed;
            }
        }

        return result;
    }

    public int size() {
        return this._model.size();
    }
}
