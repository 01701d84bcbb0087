/*
 * Shows a 140dp-wide list of four fixed status labels, with 1dp dividers between rows. A tap
 * reports the tapped label to a StatusSelectListener and then dismisses the popup. The same list
 * backs both the adapter and the click handler, so a row position maps straight to its label.
 */
package app.popup2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.adapter.XtStatusPopAdapter;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;

import java.util.Arrays;
import java.util.List;

import density.DensityUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import base.BasePopup;

public class StatusFilterPopup extends BasePopup implements OnItemClickListener {
    private StatusSelectListener listener;
    private View contentView;
    private List<String> statusOptions;
    private RecyclerView recyclerView;
    private XtStatusPopAdapter adapter;

    public StatusFilterPopup(Activity activity) {
        // Row order is fixed, and listeners receive these exact strings rather than indexes.
        statusOptions = Arrays.asList("全部","未点评","已点评","未提交");

        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_status_filter_layout, null);
        bindViews(contentView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(1), activity.getResources().getColor(R.color.colorLine, null)));
        adapter = new XtStatusPopAdapter(R.layout.xt_status_pop_item, statusOptions);
        // Rows fade in with the alpha animation only the first time each one is shown.
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        setContentView(contentView);
        setWidth(DensityUtils.dpToPx(140));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_right_in_out_anim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    private void bindViews(View popupView) {
        recyclerView = popupView.findViewById(R.id.rv_status);
    }

    public void setListener(StatusSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // position indexes statusOptions directly because the adapter was built on that same list.
        // setListener must be called first, since the listener is used without a null check.
        listener.onStatusSelected(statusOptions.get(position));
        dismiss();
    }

    public interface StatusSelectListener {
        void onStatusSelected(String status);
    }
}
