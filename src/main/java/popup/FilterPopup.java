/*
 * Shows a list of plain strings in a full-width popup pinned to the bottom of the activity window.
 * The inner FilterAdapter binds each string to one text view, and the popup listens for its
 * clicks, so a tap reports the string at that position to the optional OnSelectListener and then
 * dismisses. Callers build the popup with an Activity context, set a listener, then call show.
 */
package popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;

import java.util.List;

import base.BasePopup;

/**
 * A list of filter values shown at the bottom of the screen; a tap reports the value and closes the popup.
 */
public class FilterPopup extends BasePopup implements OnItemClickListener {

    /**
     * The constructor only needs a Context to inflate and lay out rows, but show casts it to
     * Activity, so a non-Activity context throws ClassCastException there.
     */
    private Context context;

    /**
     * The same list the adapter displays, so click positions map directly to entries.
     */
    private List<String> items;

    private OnSelectListener listener;

    public FilterPopup(Context context, List<String> items) {
        this.context = context;
        this.items = items;

        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_book_filter, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_filter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        FilterAdapter adapter = new FilterAdapter(R.layout.item_book_filter, items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        this.setContentView(contentView);
        // Full width with wrapped height, so at BOTTOM gravity it sits as a strip along the lower
        // edge.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so an outside touch or back
        // closes it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        // Anchored to the activity's decor view with zero offsets; the decor view only supplies
        // the window token.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // A missing listener is allowed; the popup still dismisses.
        if (listener != null) {
            listener.onSelect(items.get(position));
        }
        dismiss();
    }

    public interface OnSelectListener {

        void onSelect(String item);

    }

    /**
     * A non-static inner adapter with no state beyond its data list; it writes each string into
     * tv_filter_name and nothing else.
     */
    class FilterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public FilterAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String item) {
            holder.setText(R.id.tv_filter_name, item);
        }
    }
}
