/*
 * Feeds assigned AI-course exercise groups into the shared date-grouped list. It supplies each
 * group's date and exercises, and derives each row's status text from the exercise's remaining
 * count-down.
 */
package adapter;

import android.content.Context;

import com.ellevio.kindergarten.teacher.model.WorkBookCreatedModel;

import java.util.List;

import app.teacher.list.DateGroupAdapter;

/**
 * Assigned AI-course exercises grouped by date: a date row, then one row per exercise with its
 * state (进行中 while its count-down runs, else 已结束).
 */
public class WorkBookAdapter extends DateGroupAdapter<WorkBookCreatedModel, WorkBookCreatedModel.ListBean> {

    /**
     * The base class keeps groups by reference, so adding to it and calling notifyDataSetChanged
     * shows the new rows.
     */
    public WorkBookAdapter(Context context, List<WorkBookCreatedModel> groups, int classId) {
        super(context, groups);
    }

    @Override
    protected String date(WorkBookCreatedModel group) {
        return group.getDate();
    }

    @Override
    protected List<WorkBookCreatedModel.ListBean> children(WorkBookCreatedModel group) {
        return group.getList();
    }

    @Override
    protected String name(WorkBookCreatedModel.ListBean child) {
        return child.getName();
    }

    @Override
    protected String status(WorkBookCreatedModel.ListBean child) {
        // Only a positive count-down reads as running: 120 gives 进行中, while 0 or -5 gives 已结束.
        return child.getCountDown() > 0 ? "进行中" : "已结束";
    }
}
