/*
 * Lets the user pick one SelectModel from a list and returns its value through SelectListener. Row
 * taps go to onItemClick, which marks a single model selected and redraws the checkmarks. The
 * right button scans the same items for the selected value and either reports it and dismisses, or
 * shows a toast and stays open; the left button just dismisses. The title and both button labels
 * come from the constructor, the width follows the screen, and the activity window is dimmed while
 * the popup shows.
 */
package app.popup2;

import utils.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.SelectModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;

import java.util.List;

import base.BasePopup;
import density.DensityUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SelectPopup extends BasePopup implements OnItemClickListener {

    /**
     * Shared with the adapter, so onItemClick's position indexes it directly; the select flags on
     * these models are the only record of the current choice.
     */
    private List<SelectModel> items;
    private Activity activity;
    private View view;

    private TextView leftText;
    private TextView rightText;
    private View leftButton;
    private View rightButton;
    private RecyclerView recyclerView;
    private SelectAdapter adapter;
    private SelectListener listener;
    private TextView titleText;

    public SelectPopup(Activity activity, String title, String leftText, String rightText, List<SelectModel> items) {
        this.activity = activity;
        this.items = items;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_select, null);
        bindViews(view);
        titleText.setText(title);
        this.leftText.setText(leftText);
        this.rightText.setText(rightText);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(activity,LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1), activity.getResources().getColor(R.color.divide_color, null)));
        adapter = new SelectAdapter(R.layout.item_select_layout, items);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setOnItemClickListener(this);
        // Rows fade in, and only on their first appearance since animation is set to first-only.
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);

        setContentView(view);
        // Seventy percent of the screen width, truncated: a 1080-pixel-wide screen gives 756
        // pixels; the height stays at 280 dp.
        setWidth((int)(CommonUtil.getScreenWidth(activity) * 0.7));
        setHeight(DensityUtils.dp2px(280));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupCenterWindowAnim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new SelectPopup.DismissListener());
    }

    private void bindViews(View view) {
        titleText = view.findViewById(R.id.textView);
        // leftText and leftButton are the same view, as are rightText and rightButton; the text
        // fields take the labels and the button fields take the click listeners.
        leftText = view.findViewById(R.id.leftText);
        rightText = view.findViewById(R.id.rightText);
        recyclerView = view.findViewById(R.id.recyclerView);
        leftButton = view.findViewById(R.id.leftText);
        rightButton = view.findViewById(R.id.rightText);

        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);
    }

    private void onLeftClick(View view) {
        handleClick(view);
    }

    private void onRightClick(View view) {
        handleClick(view);
    }

    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.leftText:
                dismiss();
                break;

            case R.id.rightText:
                String value = null;
                // Takes the value of the last selected model; onItemClick leaves exactly one
                // selected, but before any tap every model passed in already flagged counts.
                for (SelectModel model : items) {
                    if (model.isSelect()) {
                        value = model.getValue();
                    }
                }

                // A null or empty value, as when nothing is selected, keeps the popup open with a
                // toast; reporting a value needs setListener to have been called.
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.show("请选择专辑");
                } else {
                    listener.onSelected(value);
                    dismiss();
                }

                break;
        }
    }

    /**
     * Alpha applies to the whole activity window: 0.5 from show, 1.0 from DismissListener.
     */
    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    public void setListener(SelectPopup.SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clearing every flag before setting one keeps the choice single; notifyDataSetChanged
        // rebinds all rows so the old checkmark turns off too.
        for (SelectModel model : items) {
            model.setSelect(false);
        }
        SelectModel model = items.get(position);
        model.setSelect(true);
        adapter.notifyDataSetChanged();
    }

    public void show() {
        // The activity must contain a popupLayout view, used here only to attach the window, which
        // is centered on screen.
        View parentLayout = activity.findViewById(R.id.popupLayout);
        showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
    }

    private class SelectAdapter extends BaseQuickAdapter<SelectModel, BaseViewHolder> {

        public SelectAdapter(int layoutResId, @Nullable List<SelectModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, SelectModel item) {
            holder.setText(R.id.item_text, item.getKey());
            // The checkmark image follows the model's select flag on every bind.
            if (item.isSelect()) {
                holder.setImageDrawable(R.id.image_select,activity.getResources().getDrawable(R.mipmap.checked,null));
            } else {
                holder.setImageDrawable(R.id.image_select,activity.getResources().getDrawable(R.mipmap.unchecked,null));
            }
        }
    }

    class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    public interface SelectListener {
        void onSelected(String value);
    }
}
