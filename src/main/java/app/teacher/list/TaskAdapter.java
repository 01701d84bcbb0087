/*
 * Adapts dated parent-child activity groups to the shared date-grouped list. It gives no status,
 * so each row's status view keeps its layout text.
 */
package app.teacher.list;

import android.content.Context;

import com.ellevio.kindergarten.teacher.model.TaskChildCreatedModel;

import java.util.List;

/**
 * Assigned parent-child activities grouped by date: a date row, then one row per activity.
 */
public class TaskAdapter extends DateGroupAdapter<TaskChildCreatedModel, TaskChildCreatedModel.ListBean> {

    public TaskAdapter(Context context, List<TaskChildCreatedModel> groups) {
        super(context, groups);
    }

    @Override
    protected String date(TaskChildCreatedModel group) {
        // The group heading is the ctime string, shown as sent.
        return group.getCtime();
    }

    @Override
    protected List<TaskChildCreatedModel.ListBean> children(TaskChildCreatedModel group) {
        return group.getList();
    }

    @Override
    protected String name(TaskChildCreatedModel.ListBean child) {
        return child.getName();
    }
}
