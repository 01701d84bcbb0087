/*
 * Lists the children of one class in the order set by ContactComparator, with a letter side bar.
 * initViews reads the class id from the arguments, registers with EventBus and calls loadMembers.
 * loadMembers asks the view model for the members, copies and sorts them, and builds a new adapter
 * and pinned-header decoration over the result. Picking a letter on the side bar scrolls to the
 * first contact with that index, and an EventBus Message whose what is 2 reloads the list.
 * onDestroyView unregisters and drops the contacts list, and initViews recreates it for the next
 * view.
 */
package com.ellevio.kindergarten.teacher.ui.home.sidebarview;

import utils.ToastUtils;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nanchen.wavesidebar.WaveSideBarView;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ContactModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.ClassesMembersViewModel;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import comparator.ContactComparator;

public class ClassesMembersEnterFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private WaveSideBarView sideBar;
    private int classId;
    /**
     * contacts is the list scrollToIndex searches. displayContacts is the list the adapter and the
     * header callback read. loadMembers fills both with the same sorted items, so a position in
     * one matches the same position in the other.
     */
    private List<ContactModel> contacts = new ArrayList<>();
    private List<ContactModel> displayContacts = new ArrayList<>();
    private ContactsAdapter adapter;
    private ClassesMembersViewModel viewModel;

    /**
     * classId travels in the arguments Bundle, so a fragment the system rebuilds through the
     * no-argument constructor keeps it.
     */
    public ClassesMembersEnterFragment(int classId) {
        Bundle bundle = new Bundle();
        bundle.putInt("class_id", classId);
        setArguments(bundle);
    }

    public ClassesMembersEnterFragment() {
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.v_classeschild_layout, container, false);
    }

    private void findViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        sideBar = view.findViewById(R.id.side_bar);
    }

    @Override
    protected void initData() {
        // The listener is set once per view. Its index string is compared with
        // ContactModel.getIndex() in scrollToIndex.
        sideBar.setOnSelectIndexItemListener(new WaveSideBarView.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                scrollToIndex(index);
            }
        });
    }

    /**
     * Scans in order and stops at the first contact whose index equals the letter. If no contact
     * has that index, nothing scrolls.
     */
    private void scrollToIndex(String index) {
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getIndex().equals(index)) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // An offset of 0 puts the matched row at the very top, right under the pinned
                // header.
                manager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register call in initViews. EventBus rejects a second registration
        // of the same subscriber, so each view creation needs this matching unregister.
        EventBus.getDefault().unregister(this);
        if (contacts != null) {
            contacts.clear();
            contacts = null;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so loadMembers can touch the
     * RecyclerView. Every posted android.os.Message reaches this method, but only what == 2
     * triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusMessage(Message msg) {
        if (msg.what == 2) {
            loadMembers();
        }
    }

    @Override
    protected void initViews(View view) {
        findViews(view);
        classId = getArguments().getInt("class_id");
        // onDestroyView dropped the list, so a rebuilt view starts with a new one.
        contacts = new ArrayList<>();
        EventBus.getDefault().register(this);
        viewModel = getViewModel(ClassesMembersViewModel.class);
        loadMembers();
    }

    private void loadMembers() {
        // The observer gets the fragment's disposable list from getDisposableList().
        viewModel.getClassMembers(classId, new BaseObserver<BaseModel<List<ContactModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<ContactModel>> model) {
                // A code of 0 is treated as success. Any other code shows the server's message and
                // leaves the current list as it is. A success with null data also leaves the list
                // unchanged.
                if (model.getCode() == 0) {
                    List<ContactModel> data = model.getData();
                    if (data != null) {
                        displayContacts.clear();
                        contacts.clear();

                        List<ContactModel> list = new ArrayList<>();
                        for (ContactModel m : data) {
                            // Each contact is rebuilt from four fields only: name, first spell,
                            // child id and picture. Any other field in the response is dropped.
                            ContactModel contactModel = new ContactModel(m.getChild_name());
                            contactModel.setFirst_spell(m.getFirst_spell());
                            contactModel.setChild_id(m.getChild_id());
                            contactModel.setPicture(m.getPicture());
                            list.add(contactModel);
                        }
                        Collections.sort(list, new ContactComparator());

                        contacts.addAll(list);
                        displayContacts.addAll(contacts);

                        // Each load builds a new adapter and layout manager over displayContacts
                        // instead of notifying the old adapter.
                        adapter = new ContactsAdapter(getActivity(), displayContacts);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
                        // ContactsAdapter has one view type (0); the first contact of each letter pins.
                        decoration.registerHeaderCallback(0, (recyclerView, adapterPosition) -> {
                            // A position pins when it starts a new index. With indexes A, A, B,
                            // positions 0 and 2 pin and position 1 does not. The adapter applies
                            // the same test to show its inline header.
                            return adapterPosition == 0 || !displayContacts.get(adapterPosition - 1).getIndex().equals(displayContacts.get(adapterPosition).getIndex());
                        });
                        recyclerView.addItemDecoration(decoration);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    ToastUtils.show(model.getMsg());
                }
            }
        });
    }
}
