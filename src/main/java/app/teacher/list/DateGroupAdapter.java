/*
 * Turns a list of date groups into rows for an ExpandableListView. Subclasses supply each group's
 * date and children, and each child's name and optional status. Counts and items are read live
 * from groups, so the view follows changes after notifyDataSetChanged. Row views are inflated once
 * and then reused whenever the list passes one back.
 */
package app.teacher.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;

import java.util.List;

/**
 * Items grouped by date in an expandable list: a date row, then one row per item with its name and
 * (where the item has one) its state.
 */
public abstract class DateGroupAdapter<G, C> extends BaseExpandableListAdapter {
    protected final Context context;
    /**
     * Held by reference, not copied; callers change it and then notify to refresh.
     */
    protected final List<G> groups;

    protected DateGroupAdapter(Context context, List<G> groups) {
        this.context = context;
        this.groups = groups;
    }

    protected abstract String date(G group);

    /**
     * Called on every count, lookup and bind, so it should be cheap and return the same list each
     * time.
     */
    protected abstract List<C> children(G group);

    protected abstract String name(C child);

    /** The row's state text, or null to leave it as the layout has it. */
    protected String status(C child) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so hasStableIds reports false and an item's id changes whenever
        // items move.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_created_xt_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(date(groups.get(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_created_xt_child, parent, false);
        }
        C item = children(groups.get(groupPosition)).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name(item));
        // status is called twice per bind, so it must return the same value both times. When it
        // returns null the view is left untouched, and a reused row keeps the text an earlier item
        // put there.
        if (status(item) != null) {
            ((TextView) convertView.findViewById(R.id.tv_status)).setText(status(item));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
