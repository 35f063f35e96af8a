/*
 * Base RecyclerView adapter backed by an ArrayList that subclasses fill through the protected
 * items list. The item count follows the list size, and getItem returns null for a position
 * outside the list instead of throwing.
 */
package es.fenravel.ui.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayAdapter<Model, ViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolder> {

    protected final List<Model> items;

    public ArrayAdapter() {
        items = new ArrayList<>();
    }

    public Model getItem(int position) {
        if (items.size() > position && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
