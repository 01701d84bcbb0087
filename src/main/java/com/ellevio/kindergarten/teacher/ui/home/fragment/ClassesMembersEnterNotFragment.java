/*
 * Lists the children waiting to join a class and lets the teacher approve or reject each one, or
 * open a child's details. initViews reads class_id and class_name, sets up the list and registers
 * the icon, pass and reject child views. initData then requests the pending members and appends
 * them to contacts, the list the adapter was built with. Approve and reject each send
 * reviewJoinRequest for the row's child and, on success, post an EventBus Message and drop the row
 * locally.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ContactModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.ChildInfoActivity;
import com.ellevio.kindergarten.teacher.ui.home.adapter.ClassesMembersEnterNotAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.ClassesMembersEnterNotViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import density.DensityUtils;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import utils.ToastUtils;

/**
 * The fragment itself receives the adapter's child-view clicks, through
 * setOnItemChildClickListener(this) in initViews.
 */
public class ClassesMembersEnterNotFragment extends BaseFragment implements OnItemChildClickListener {

    private SwipeRecyclerView recyclerView;
    private ClassesMembersEnterNotAdapter adapter;
    /**
     * Handed to the adapter in initViews; initData and the review replies change it and then
     * notify the adapter.
     */
    private List<ContactModel> contacts = new ArrayList<>();
    private int classId;
    private String className;
    private ClassesMembersEnterNotViewModel viewModel;

    /**
     * classId and className travel in the arguments Bundle, so a fragment the system rebuilds
     * through the no-argument constructor keeps them.
     */
    public ClassesMembersEnterNotFragment(int classId,String className) {
        Bundle bundle = new Bundle();
        bundle.putInt("class_id", classId);
        bundle.putString("class_name", className);
        setArguments(bundle);
    }

    public ClassesMembersEnterNotFragment() {
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_classesmembers_not, container, false);
    }

    @Override
    protected void initData() {

        // Needs viewModel and classId from initViews. The reply is added to contacts without
        // clearing it first; a non-zero code only shows the server message.
        viewModel.getPendingMembers(classId, new BaseObserver<BaseModel<List<ContactModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<ContactModel>> listBaseModel) {
                if (listBaseModel.getCode() == 0) {

                    contacts.addAll(listBaseModel.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showError(listBaseModel.getMsg());
                }
            }
        });
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The row tapped; a reply removes this row even if an earlier reply moved it.
        ContactModel contact = contacts.get(position);
        // position comes straight from the adapter, and no header view is added here, so it
        // indexes contacts directly.
        if (view.getId() == R.id.pass) {
            // Passing 1 approves the request. On success it posts the what = 2 message (the
            // members list and the red dot reload) before removing the row.
            viewModel.reviewJoinRequest(contacts.get(position).getChild_id(), 1, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<Object> objectBaseModel) {
                    if (objectBaseModel.getCode() == 0) {

                        Message message = new Message();
                        message.what = 2;
                        EventBus.getDefault().post(message);

                        contacts.remove(contact);
                        ClassesMembersEnterNotFragment.this.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showError(objectBaseModel.getMsg());
                    }
                }
            });
        }else if (view.getId() == R.id.reject) {
            // Passing 0 rejects the request; on success the what = 3 message reloads the red dot
            // and the row is removed.
            viewModel.reviewJoinRequest(contacts.get(position).getChild_id(), 0, new BaseObserver<BaseModel<Object>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<Object> objectBaseModel) {
                    if (objectBaseModel.getCode() == 0) {
                        Message message = new Message();
                        message.what = 3;
                        EventBus.getDefault().post(message);

                        contacts.remove(contact);

                        ClassesMembersEnterNotFragment.this.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showError(objectBaseModel.getMsg());
                    }
                }
            });
        }else if (view.getId() == R.id.icon) {
            // The icon opens ChildInfoActivity for this child, with isNotJoinClasses set to true.
            Intent intent = new Intent(getActivity(), ChildInfoActivity.class);
                intent.putExtra("child_id", contacts.get(position).getChild_id());
                intent.putExtra("isNotJoinClasses", true);
            startActivity(intent);
        }
    }

    @Override
    protected void initViews(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        // Both values come from the two-argument constructor; class_name is passed to the adapter
        // below.
        classId = getArguments().getInt("class_id");
        className = getArguments().getString("class_name");

        viewModel=getViewModel(ClassesMembersEnterNotViewModel.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws a 1 dp divider in the black1 colour between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1.0F), getResources().getColor(R.color.black1,null)));

        adapter = new ClassesMembersEnterNotAdapter(R.layout.item_classesmembers_not, contacts,className);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapter.addChildClickViewIds(R.id.icon);
        recyclerView.setAdapter(adapter);
        // Only views whose ids are registered here reach onItemChildClick, and these three ids
        // match its three branches.
        adapter.addChildClickViewIds(R.id.icon, R.id.pass, R.id.reject);
        //注册点击事件
        adapter.setOnItemChildClickListener(this);
    }
}
