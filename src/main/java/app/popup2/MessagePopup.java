/*
 * Shows a list of MessageModel entries in a centered 300 by 200 dp popup and hands the tapped
 * entry's content to a MessageListener. The constructor inflates the layout and sets up a
 * RecyclerView with a 1 dp divider and a slide-in adapter. It then sets the window properties.
 * show anchors the popup on the activity's popupLayout view and dims the activity, and the
 * DismissListener undoes the dimming however the popup closes. The adapter and onItemClick read
 * the same messages list, so an adapter position maps directly to an entry.
 */
package app.popup2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.MessageModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;

import java.util.List;

import base.BasePopup;
import density.DensityUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class MessagePopup extends BasePopup implements OnItemClickListener {

    /**
     * Shared with the adapter, so the position passed to onItemClick indexes this list directly.
     */
    private List<MessageModel> messages;
    private Activity activity;
    private View view;

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private MessageListener listener;

    public MessagePopup(Activity activity, List<MessageModel> messages) {
        this.activity = activity;
        this.messages = messages;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_message, null);

        bindViews(view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(activity,LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1), activity.getResources().getColor(R.color.divide_color, null)));
        adapter = new MessageAdapter(R.layout.item_message_layout, messages);
        adapter.setAnimationEnable(true);
        // Animates each row only the first time it appears, not when it scrolls back into view.
        adapter.setAnimationFirstOnly(true);
        adapter.setOnItemClickListener(this);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        recyclerView.setAdapter(adapter);

        setContentView(view);
        setWidth(DensityUtils.dp2px(300));
        setHeight(DensityUtils.dp2px(200));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupBottomWindowAnim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new MessagePopup.DismissListener());
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 from show, back to 1.0 from
     * DismissListener.
     */
    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The activity must contain a view with id popupLayout; with CENTER gravity and zero
        // offsets it only supplies the window token, and the popup sits in the middle of the
        // screen.
        View parentLayout = activity.findViewById(R.id.popupLayout);
        showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Requires setListener to have been called first; the tapped content goes to the listener
        // before the popup closes, and closing restores the window alpha.
        MessageModel model = messages.get(position);
        listener.onSelected(model.getContent());
        dismiss();
    }

    private class MessageAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {

        public MessageAdapter(int layoutResId, @Nullable List<MessageModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, MessageModel item) {
            holder.setText(R.id.nameView, item.getContent());
        }
    }

    class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    public interface MessageListener {
        void onSelected(String content);
    }
}
