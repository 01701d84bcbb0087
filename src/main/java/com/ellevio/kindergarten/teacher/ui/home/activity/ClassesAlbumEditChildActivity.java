/*
 * Lets the teacher pick children from the class contact list in a three-column grid and tag them
 * on the photo ids passed in by ClassesAlbumEditActivity. Selection is stored in each
 * ContactModel's select flag. Item taps, the select-all toggle and cancel all change those flags
 * and then sync the enabled state of the cancel and submit buttons and the toggle label. Submit
 * gathers the selected child ids and confirms with a dialog that names the first child and the
 * count. On confirm, AssignResultObserver sends the ids, and on success it returns result 1000 and
 * closes this screen.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.MessageDialogBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ContactModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.AlbumEditChildAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.ClassesAlbumViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import density.DensityUtils;

/**
 * 班级相册——编辑——选择幼儿
 *
 */
public class ClassesAlbumEditChildActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Read from the "class_id" extra, with a default of 0, and used only to fetch the contact
     * list.
     */
    private int classId;
    /**
     * Handed to the adapter. loadContacts refills it in place, and the click handlers flip each
     * item's select flag.
     */
    private List<ContactModel> contacts = new ArrayList<>();
    private ClassesAlbumViewModel viewModel;
    /**
     * Received already stripped of its leading comma, so it is sent as is, unlike childIds.
     */
    private String photoIds;
    /**
     * The tv_right view. Its text, "全选" or "全不选", also serves as the toggle state that handleClick
     * reads.
     */
    private TextView selectAllText;
    private TextView titleView;

    private View backView;
    private View cancelView;
    private View selectAllView;
    private View submitView;
    /**
     * Same views as cancelView and submitView, typed as TextView for the enable setters.
     */
    private TextView cancelButton;
    private TextView submitButton;

    private RecyclerView recyclerView;
    private AlbumEditChildAdapter adapter;

    @Override
    protected void initData() {

        // Three children per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Divider width is 35dp converted to pixels.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, DensityUtils.dp2px(35.0F), getResources().getColor(R.color.color_F6F7FB, null)));

        adapter = new AlbumEditChildAdapter(R.layout.item_album_edit_child, contacts);
        //启动动画
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationEnable(true);
        // Taps on a child go to onItemClick, which toggles that child.
        adapter.setOnItemClickListener(this);
        //动画
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);

        // Expects viewModel and classId to have been set in initViews.
        loadContacts();
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        selectAllText = findViewById(R.id.tv_right);
        RelativeLayout contentLayout = findViewById(R.id.rl_content);
        recyclerView = findViewById(R.id.recycler_view);
        cancelButton = findViewById(R.id.tv_cancel);
        submitButton = findViewById(R.id.tv_submit);
        LinearLayout bottomLayout = findViewById(R.id.ll_bottom);
        backView = findViewById(R.id.btn_back);
        cancelView = findViewById(R.id.tv_cancel);
        selectAllView = findViewById(R.id.tv_right);
        submitView = findViewById(R.id.tv_submit);
        backView.setOnClickListener(view -> onBackClick(view));
        cancelView.setOnClickListener(view -> onCancelClick(view));
        selectAllView.setOnClickListener(view -> onSelectAllClick(view));
        submitView.setOnClickListener(view -> onSubmitClick(view));
    }

    private void loadContacts() {
        // Replaces the list only on code 0 with non-null data; null data keeps whatever was shown
        // before.
        viewModel.getClassContacts(classId, new BaseObserver<BaseModel<List<ContactModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<ContactModel>> data) {
                if (data.getCode() == 0) {
                    List<ContactModel> list = data.getData();
                    if (list != null) {
                        contacts.clear();
                        contacts.addAll(data.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showError(data.getMsg());
                }
            }
        });
    }

    /**
     * Shared click dispatcher; every branch except submit updates the select flags, the buttons
     * and the label together so they stay in sync.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right:
                // When the label reads "全选", all children are selected and the label flips; the
                // break inside the if keeps control from falling into the deselect code below.
                if ("全选".equals(selectAllText.getText().toString())) {
                    for (ContactModel model : contacts) {
                        model.setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    setCancelEnable(true);
                    setSubmitEnable(true);
                    selectAllText.setText("全不选");
                    break;
                }
                // Reached when the label reads "全不选": clears every selection and restores the "全选"
                // label.
                for (ContactModel model : contacts) {
                    model.setSelect(false);
                }
                adapter.notifyDataSetChanged();
                setCancelEnable(false);
                setSubmitEnable(false);
                selectAllText.setText("全选");
                break;
            case R.id.tv_cancel:
                // Cancel does the same as deselect-all.
                for (ContactModel model : contacts) {
                    model.setSelect(false);
                }
                adapter.notifyDataSetChanged();
                setCancelEnable(false);
                setSubmitEnable(false);
                selectAllText.setText("全选");
                break;
            case R.id.tv_submit: {
                // Builds comma-prefixed child ids and remembers the first selected child's name
                // and the number selected.
                StringBuffer buffer = new StringBuffer();
                String firstName = "";
                int count = 0;
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).isSelect()) {
                        if (count == 0) {
                            firstName = contacts.get(i).getChild_name();
                        }
                        buffer.append("," + contacts.get(i).getChild_id());
                        count++;
                    }
                }
                // ids are joined with a leading comma, stripped before sending
                String childIds = buffer.toString();
                // An empty buffer means no child is selected, so a message is shown and no dialog
                // opens.
                if (TextUtils.isEmpty(childIds)) {
                    ToastUtils.showMessage("请先选择幼儿");
                    return;
                }
                MessageDialogBuilder dialog = new MessageDialogBuilder(getContext()).build();
                String message;
                // With three children selected, the message is the first child's name followed by
                // 等3人; with one child, only that name.
                if (count > 1) {
                    message = "确认是否分配给" + firstName + "等" + count + "人？";
                } else {
                    message = "确认是否分配给" + firstName + "？";
                }
                // The assignment request is sent only from the confirm button.
                dialog.setMessage(message)
                        .setConfirmButton(getString(R.string.confirm), v -> assignPhotos(childIds, v))
                        .setCancelButton(getString(R.string.cancel), v -> onAssignCancel(v)).show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        bindViews();
        // The toggle starts at "全选", the exact text handleClick compares against.
        titleView.setText("选择幼儿");
        selectAllText.setText("全选");
        selectAllText.setEnabled(true);
        selectAllText.setVisibility(View.VISIBLE);

        // Extras written by ClassesAlbumEditActivity's CHILD branch.
        photoIds = getIntent().getStringExtra("photo_ids");
        classId = getIntent().getIntExtra("class_id", 0);

        // Set here, before initData's loadContacts uses it.
        viewModel = getViewModel(ClassesAlbumViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classes_album_edit_child;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Flips the tapped child, then recounts all selections so the buttons and the label match
        // the new state.
        ContactModel model = contacts.get(position);
        boolean isSelect = contacts.get(position).isSelect();
        model.setSelect(!isSelect);
        adapter.notifyDataSetChanged();

        int count = 0;
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).isSelect()) {
                count++;
            }
        }

        // Cancel and submit are enabled only while at least one child is selected.
        if (count > 0) {
            setCancelEnable(true);
            setSubmitEnable(true);
        } else {
            setCancelEnable(false);
            setSubmitEnable(false);
        }

        // When every child is selected the toggle offers deselect-all; otherwise it offers
        // select-all.
        if (count == contacts.size()) {
            selectAllText.setText("全不选");
        } else {
            selectAllText.setText("全选");
        }
    }

    /**
     * Enables or disables the bottom cancel button.
     */
    public void setCancelEnable(boolean isEnable) {
        cancelButton.setEnabled(isEnable);
    }

    /**
     * Enables or disables the bottom submit button.
     */
    public void setSubmitEnable(boolean isEnable) {
        submitButton.setEnabled(isEnable);
    }

    private void onCancelClick(View view) {
        handleClick(view);
    }

    private void onSelectAllClick(View view) {
        handleClick(view);
    }

    private void onSubmitClick(View view) {
        handleClick(view);
    }

    /**
     * Strips the leading comma from childIds only; photoIds is already stripped.
     */
    private void assignPhotos(String childIds, View view) {
        viewModel.tagChildrenOnPhotos(childIds.substring(1), photoIds, new AssignResultObserver(this, getDisposableList()));
    }

    /**
     * Confirm-dialog cancel callback; it takes no action of its own.
     */
    private static void onAssignCancel(View view) {
    }

    private void onBackClick(View view) {
        handleClick(view);
    }

}
