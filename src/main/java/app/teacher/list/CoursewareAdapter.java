package app.teacher.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.HomeCoursewareListModel;

import java.util.List;

/**
 * A class's courseware grouped by date: a date row, then one row per file (title and type). A tap
 * and a long press on a file report its group and child positions.
 */
public class CoursewareAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<HomeCoursewareListModel> groups;
    private OnChildClickListener onChildClickListener;
    private OnChildLongClickListener onChildLongClickListener;

    public CoursewareAdapter(Context context, List<HomeCoursewareListModel> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    public void setOnChildLongClickListener(OnChildLongClickListener listener) {
        this.onChildLongClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(groups.get(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_created_xt_child, parent, false);
        }
        HomeCoursewareListModel.ListBean item = groups.get(groupPosition).getList().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(item.getExtension());
        convertView.setOnClickListener(v -> {
            if (onChildClickListener != null) {
                onChildClickListener.onChildClick(groupPosition, childPosition);
            }
        });
        convertView.setOnLongClickListener(v -> {
            if (onChildLongClickListener != null) {
                onChildLongClickListener.onChildLongClick(groupPosition, childPosition);
            }
            return true;
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }

    public interface OnChildLongClickListener {
        void onChildLongClick(int groupPosition, int childPosition);
    }
}
