/*
 * Side popup showing SelectModel items in a three-column grid for a single choice. The items list
 * is shared with the adapter, so marking a model and calling notifyDataSetChanged redraws it.
 * Tapping an item moves the one mark, confirm reports the first marked item and clear unmarks all
 * and reports null. showAt dims the activity window, and the dismiss listener brings it back.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.SelectModel;

import java.util.List;

import utils.ScreenUtils;
import base.BasePopup;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SelectPopup extends BasePopup implements OnItemClickListener {

    private TextView clearButton;

    private TextView confirmButton;

    private RecyclerView recyclerView;

    private List<SelectModel> mItems;

    private OnSelectListener listener;

    private Activity activity;

    private View contentView;

    private SelectAdapter adapter;

    /**
     * Only the first item whose id matches is marked, and marks already set on other items are
     * left as they are. With no match nothing new is marked.
     */
    public SelectPopup(List<SelectModel> items, Activity activity, int id) {
        this.mItems = items;
        this.activity = activity;

        for (SelectModel model : items) {
            if (id == model.getId()) {

                model.setSelect(true);
                break;
            }
        }

        // Inflated with a null root, so the layout's own root params are not applied; the popup
        // sets width and height itself.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View contentView = inflater.inflate(R.layout.popup_filter, null);
        this.contentView = contentView;
        bindViews(contentView);

        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new SelectAdapter(R.layout.item_filter, items);
        // The alpha fade-in plays only the first time each row appears, not on rebinding after
        // notifyDataSetChanged.
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // With clipping off the popup may extend past the screen edges.
        this.setClippingEnabled(false);
        this.setContentView(contentView);
        // Integer math divides before multiplying: a 1080 px screen gives 360*2 = 720, and 1000
        // gives 333*2 = 666.
        this.setWidth(ScreenUtils.getScreenWidth(activity) / 3 * 2);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focus and outside touch together let a tap outside the popup or the back key dismiss it.
        // The dismiss listener then restores the window alpha.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        this.setAnimationStyle(R.style.Win7PopUpAnim);

        // A non-null background is needed for outside-touch dismissal on older Android versions;
        // transparent keeps the layout's own look.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.setOnDismissListener(new DismissListener());
    }

    /**
     * Sets the whole activity window's alpha, dimming everything behind the popup; 1 restores it.
     */
    private void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private void bindViews(View contentView) {

        recyclerView = contentView.findViewById(R.id.recycler_view);

        clearButton = contentView.findViewById(R.id.item_clear);
        clearButton.setOnClickListener(view -> onClearClick(view));

        confirmButton = contentView.findViewById(R.id.item_confirm);
        confirmButton.setOnClickListener(view -> onConfirmClick(view));

    }

    /**
     * Requires setOnSelectListener to have been called, since listener is used without a null
     * check. The null passed to onSelect means nothing is chosen.
     */
    private void onClearClick(View view) {
        for (SelectModel model : mItems) {
            model.setSelect(false);
        }
        adapter.notifyDataSetChanged();
        listener.onSelect(null);
        dismiss();
    }

    /**
     * When no item is marked the listener is not called and the popup just closes.
     */
    private void onConfirmClick(View view) {
        for (SelectModel model : mItems) {
            if (model.isSelect()) {
                listener.onSelect(model);
                break;
            }
        }
        dismiss();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's order (xOff, yOff, gravity) is rearranged into showAtLocation's order (gravity,
     * x, y). The window is dimmed only after the popup is shown.
     */
    public void showAt(View mAnchor, int xOff, int yOff, int gravity) {
        showAtLocation(mAnchor, gravity, xOff, yOff);
        setWindowAlpha(0.5f);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

        // Clearing every mark first keeps at most one item selected. position indexes mItems
        // directly, which works because the adapter was built on that same list.
        for (SelectModel model : mItems) {
            model.setSelect(false);
        }
        mItems.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    class SelectAdapter extends BaseQuickAdapter<SelectModel, BaseViewHolder> {

        public SelectAdapter(int layoutResId, @Nullable List<SelectModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, SelectModel item) {
            holder.setText(R.id.item_name, item.getName());
            // The marked state alone picks both text color and background, so each bind resets
            // rows reused from the recycler.
            if (item.isSelect()) {
                holder.setTextColor(R.id.item_name, getContext().getColor(R.color.textColorDark));
                holder.setBackgroundResource(R.id.item_name, R.drawable.shape_filter_select);
            } else {
                holder.setTextColor(R.id.item_name, getContext().getColor(R.color.textColorLight));
                holder.setBackgroundResource(R.id.item_name, R.drawable.shape_filter_normal);
            }
        }
    }

    public interface OnSelectListener {

        void onSelect(SelectModel model);

    }

    class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs on every dismissal, including clear, confirm, outside taps and back, so the
            // dimming never outlives the popup.
            setWindowAlpha(1f);
        }

    }

}
