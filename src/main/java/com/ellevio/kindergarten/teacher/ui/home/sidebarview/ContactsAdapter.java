/*
 * Binds each ContactModel to an item_child row. The row shows a letter header only on the first
 * contact of each index, the child's name, and a round avatar loaded from the server host plus the
 * picture path. Tapping the row opens ChildInfoActivity with the child's id. The adapter keeps the
 * list it is given, not a copy, so it reads whatever the caller later puts in that list.
 */
package com.ellevio.kindergarten.teacher.ui.home.sidebarview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.ContactModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.ChildInfoActivity;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.network.ApiService;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {
    private Context context;
    private List<ContactModel> contacts;

    public ContactsAdapter(Context context, List<ContactModel> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the row without layout params.
        // PinnedHeaderDecoration checks for that and adds its own params to the header it creates.
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child, null));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ContactModel contactModel = contacts.get(position);
        // This uses the same rule as the fragment's pinned-header callback, so the inline header
        // and the pinned one change at the same rows. With indexes A, A, B, rows 0 and 2 show a
        // header.
        if (position == 0 || !contacts.get(position - 1).getIndex().equals(contactModel.getIndex())) {
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(contactModel.getIndex());
        } else {
            holder.headerText.setVisibility(View.GONE);
        }
        holder.nameText.setText(contactModel.getChild_name());

        // The listener keeps the position this row was bound at and uses it when the row is
        // tapped.
        holder.itemLayout.setOnClickListener(v -> openChildInfo(position, v));

        // def_child is shown both while loading and when loading fails, and circleCrop clips the
        // picture to a circle.
        Glide.with(context).load(ApiService.getHost() + contacts.get(position).getPicture()).apply(new RequestOptions().placeholder(R.mipmap.def_child).error(R.mipmap.def_child).circleCrop()).into((holder).avatar);
    }

    private void openChildInfo(final int position, final View v) {
        Intent intent = new Intent(context, ChildInfoActivity.class);
        // ChildInfoActivity receives the child's id under the "child_id" extra.
        intent.putExtra("child_id", contacts.get(position).getChild_id());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView headerText, nameText;
        ImageView avatar;
        RelativeLayout itemLayout;

        ContactViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.header_text);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name_text);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
