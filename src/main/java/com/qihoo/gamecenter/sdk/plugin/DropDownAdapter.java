/*
 * Narrows a stored list of account names into the rows a list view shows, building or reusing one
 * row view per shown name. setData replaces the names and the remembered selection, then refilters
 * with no text, so a new data set always starts with every name visible. filter rebuilds shown
 * from names on each call and notifies the list. The row methods read only shown, so every
 * position indexes the filtered rows, not names.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.plugin.login.view.DropDownItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The login panel's account drop-down: the remembered account names (newest first), narrowed to
 * those starting with the typed text. Each row's delete button reports its name to onDelete.
 */
public final class DropDownAdapter extends BaseAdapter {

    private final Context context;
    private final String pluginPath;
    private final StringCallback onDelete;
    /**
     * Starts as an empty array rather than null, so filter can run before setData is first called.
     */
    private String[] names = new String[0];
    private String selected;
    private final List<String> shown = new ArrayList<String>();

    public DropDownAdapter(Context context, String pluginPath, StringCallback onDelete) {
        this.context = context;
        this.pluginPath = pluginPath;
        this.onDelete = onDelete;
    }

    /** names newest first; selected: the account in the input (may be null). */
    public void setData(String[] names, String selected) {
        this.names = names != null ? names : new String[0];
        this.selected = selected;
        filter(null);
    }

    /** Shows the names starting with text (all of them for null or empty text). */
    public void filter(String text) {
        shown.clear();
        for (int i = 0; i < names.length; i++) {
            // The match is a case-insensitive prefix test that keeps the order of names: with
            // names {"Tom","tim","Ann"} and text "T", shown becomes {"Tom","tim"}.
            if (text == null || text.length() == 0 || names[i].toLowerCase().startsWith(text.toLowerCase())) {
                shown.add(names[i]);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is already a DropDownItemView; otherwise a new row
        // is built, carrying the delete callback.
        DropDownItemView item = convertView instanceof DropDownItemView ? (DropDownItemView) convertView
                : new DropDownItemView(context, pluginPath, onDelete);
        item.setItemText(shown.get(position));
        // Marks the row whose name equals selected exactly, case included; a null selected marks
        // no row.
        item.setSelected(shown.get(position).equals(selected));
        return item;
    }
}
