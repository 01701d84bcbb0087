/*
 * Builds a popup whose content is a RecyclerView of ClassesListModel rows. The popup is its own
 * adapter's click listener, so a tap looks up the class at the adapter position in the same list,
 * reports it to the optional OnSelectListener, and dismisses. The listener can be set any time
 * before a tap; without one, a tap only closes the popup.
 */
package popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;
import com.ellevio.kindergarten.teacher.ui.book.adapter.ClassesPopAdapter;

import java.util.List;

import base.BasePopup;

/**
 * Drop-down list of the teacher's classes; a tap reports the class and closes the popup.
 */
public class ClassPopup extends BasePopup implements OnItemClickListener {

    /**
     * The same list object the adapter shows, so adapter positions index straight into it.
     */
    private List<ClassesListModel> classes;

    private OnSelectListener listener;

    public ClassPopup(List<ClassesListModel> classes, Activity activity) {
        this.classes = classes;

        // Inflated with a null parent because the popup window has no parent view; the root's own
        // layout params are therefore not applied.
        @SuppressLint("InflateParams")
        View contentView = activity.getLayoutInflater().inflate(R.layout.popup_class, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_class_pop);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ClassesPopAdapter adapter = new ClassesPopAdapter(R.layout.item_class_pop, classes);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and with a background drawable set, so a touch outside the
        // popup or the back key dismisses it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The listener is optional; dismiss runs either way.
        if (listener != null) {
            listener.onSelect(classes.get(position));
        }
        dismiss();
    }

    public interface OnSelectListener {

        void onSelect(ClassesListModel model);

    }
}
