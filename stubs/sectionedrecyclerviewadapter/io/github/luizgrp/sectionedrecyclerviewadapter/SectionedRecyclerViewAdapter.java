// Stand-in for SectionedRecyclerViewAdapter 2.x (io.github.luizgrp.sectionedrecyclerviewadapter): SectionedRecyclerViewAdapter, lays sections out one after another.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each section contributes its header row (when it has one) followed by its item rows. View types
 * are 2 * section index for a header and 2 * section index + 1 for an item.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    private final List<Section> sections = new ArrayList<>();

    /**
     * Returns nothing in this stub, whereas the library's addSection returns a generated tag that
     * lets the section be looked up or removed later.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /**
     * View types come from the section's current index, so they shift when sections change; the
     * library fixes a block of types per section when it is added.
     */
    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                boolean header = section.hasHeader() && position == start;
                return i * VIEW_TYPE_COUNT + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / VIEW_TYPE_COUNT);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % VIEW_TYPE_COUNT == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.getItemResourceId(), parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                if (section.hasHeader()) {
                    if (position == start) {
                        section.onBindHeaderViewHolder(holder);
                    } else {
                        section.onBindItemViewHolder(holder, position - start - 1);
                    }
                } else {
                    section.onBindItemViewHolder(holder, position - start);
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
