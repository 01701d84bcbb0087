/*
 * Adapts dated courseware groups to the shared date-grouped list, using each file's title as the
 * row name and its extension as the status text. On top of the base row binding, it attaches tap
 * and long-press handlers that report group and child positions to optional listeners. A listener
 * may be set before or after rows are shown, because the handlers read the fields at the moment of
 * the touch.
 */
package app.teacher.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellevio.kindergarten.teacher.model.HomeCoursewareListModel;

import java.util.List;

/**
 * A class's courseware grouped by date: a date row, then one row per file (title and type). A tap
 * and a long press on a file report its group and child positions.
 */
public class CoursewareAdapter extends DateGroupAdapter<HomeCoursewareListModel, HomeCoursewareListModel.ListBean> {
    private OnChildClickListener onChildClickListener;
    private OnChildLongClickListener onChildLongClickListener;

    public CoursewareAdapter(Context context, List<HomeCoursewareListModel> groups) {
        super(context, groups);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    public void setOnChildLongClickListener(OnChildLongClickListener listener) {
        this.onChildLongClickListener = listener;
    }

    @Override
    protected String date(HomeCoursewareListModel group) {
        return group.getDate();
    }

    @Override
    protected List<HomeCoursewareListModel.ListBean> children(HomeCoursewareListModel group) {
        return group.getList();
    }

    @Override
    protected String name(HomeCoursewareListModel.ListBean child) {
        return child.getTitle();
    }

    @Override
    protected String status(HomeCoursewareListModel.ListBean child) {
        return child.getExtension();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Handlers are attached on every bind because convertView may be a reused row that still
        // carries handlers for another item's positions.
        convertView = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        convertView.setOnClickListener(v -> {
            if (onChildClickListener != null) {
                onChildClickListener.onChildClick(groupPosition, childPosition);
            }
        });
        // Returning true consumes the long press, so the row's click handler does not also run.
        convertView.setOnLongClickListener(v -> {
            if (onChildLongClickListener != null) {
                onChildLongClickListener.onChildLongClick(groupPosition, childPosition);
            }
            return true;
        });
        return convertView;
    }

    /**
     * Positions are the indices into groups and into that group's list at bind time.
     */
    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }

    public interface OnChildLongClickListener {
        void onChildLongClick(int groupPosition, int childPosition);
    }
}
