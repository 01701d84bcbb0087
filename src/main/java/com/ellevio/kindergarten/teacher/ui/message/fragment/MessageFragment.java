/*
 * Shows the teacher's message list with pull-to-refresh, an empty-state panel and a
 * swipe-to-delete menu on each row. loadMessages asks MessageViewModel for the list and refills
 * the messages list in place. That is the same list the adapter was built on, so a notify call is
 * enough to redraw. Loading runs on every resume, whenever the fragment is shown again, and on
 * pull-to-refresh. A delete sends the message id, and only a reply with code 0 removes that
 * message from messages and tells the adapter which index went. Loads and deletes use viewModel
 * and adapter, both of which are set in initViews.
 */
package com.ellevio.kindergarten.teacher.ui.message.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.MessageModel;
import com.ellevio.kindergarten.teacher.ui.message.adapter.FragmentMessageAdapter;
import com.ellevio.kindergarten.teacher.ui.message.viewmodel.MessageViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import observer.BaseObserver;
import utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements OnRefreshListener {

  private SwipeRecyclerView recyclerView;
  private SmartRefreshLayout refreshLayout;
  private TextView titleView;
  private TextView emptyText;
  private ImageView emptyImage;
  private LinearLayout emptyLayout;
  private FragmentMessageAdapter adapter;
  /**
   * Backing list for the adapter. Every change to it must be followed by an adapter notify call,
   * or the rows on screen drift from the data.
   */
  private List<MessageModel> messages = new ArrayList<>();
  private MessageViewModel viewModel;
  /**
   * Supplies the menus for each row through createDeleteMenu. It is installed on the recycler in
   * initViews.
   */
  SwipeMenuCreator swipeMenuCreator = this::createDeleteMenu;
  /**
   * Runs when a swipe-menu item is tapped. It closes the open menu first, then acts only for the
   * right-hand menu; position is the adapter position of the tapped row.
   */
  OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int position) {
      menuBridge.closeMenu();
      int direction = menuBridge.getDirection();

      menuBridge.getPosition();
      // -1 is the right-hand swipe menu
      if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
        // The id is read from the row at the clicked position before the request is sent. The
        // row itself is kept, as other deletes or a reload may move it before the answer comes.
        MessageModel message = messages.get(position);
        viewModel.deleteMessage(message.getId(),
            new BaseObserver<BaseModel<Object>>(getDisposableList()) {
              @Override
              public void onNext(BaseModel<Object> model) {
                if (model.getCode() == 0) {
                  // If no element of messages equals the kept object, for example after a reload
                  // has refilled the list, indexOf gives -1 and the removal is skipped.
                  int index = messages.indexOf(message);
                  if (index >= 0) {
                    messages.remove(index);
                    // Telling the adapter about one removed index, not the whole set, keeps the
                    // other rows where they are and lets the removal animate.
                    adapter.notifyItemRemoved(index);
                  }
                }else {
                  // On a non-zero code the row stays and the server's message is toasted.
                  ToastUtils.show(model.getMsg());
                }
              }
            });
      }
    }
  };

  /**
   * Fills the view fields from the inflated layout. It has to run before any other method reads
   * those fields.
   */
  private void findViews(View view) {
    recyclerView = view.findViewById(R.id.recycler);
    CompatToolbar toolbar = view.findViewById(R.id.CompatToolbar);
    titleView = view.findViewById(R.id.title);
    RelativeLayout container = view.findViewById(R.id.rl_container);
    refreshLayout = view.findViewById(R.id.srl_refresh_layout);
    emptyImage = view.findViewById(R.id.img);
    emptyText = view.findViewById(R.id.text);
    emptyLayout = view.findViewById(R.id.ll_empty);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Reloads whenever the fragment becomes visible again; hiding it triggers nothing.
    if (!hidden) {
      loadMessages();
    }
  }

  private void loadMessages() {
    viewModel.loadMessages(new BaseObserver<BaseModel<List<MessageModel>>>(getDisposableList()) {
      @Override
      public void onNext(BaseModel<List<MessageModel>> model) {
        // Stops the refresh spinner on every reply that reaches onNext, whatever its code.
        refreshLayout.finishRefresh();
        if (model.getCode() == 0) {
          // A non-empty list replaces the contents of messages. An empty one only switches to the
          // empty panel and leaves messages as it was.
          if (model.getData().size() > 0) {
            // clear followed by addAll keeps the same list object the adapter holds; assigning a
            // new list to messages would leave the adapter drawing the old one.
            messages.clear();
            messages.addAll(model.getData());
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
          } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
          }
        }else {
          // Any non-zero code hides the list, shows the empty panel and toasts the server's
          // message.
          recyclerView.setVisibility(View.GONE);
          emptyLayout.setVisibility(View.VISIBLE);
          ToastUtils.show(model.getMsg());
        }
      }
    });
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout layout) {
    // Pull-to-refresh runs the same load; the spinner stops once onNext handles the reply.
    this.loadMessages();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Loads on each resume, so coming back from another screen shows the current list.
    loadMessages();

  }

  /**
   * Static, so it can be passed as a method reference to the static default-header setter. It sets
   * the layout's primary colours, then returns a PhoenixHeader for it.
   */
  private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
    layout.setPrimaryColorsId(R.color.default_bg_color, R.color.refresh_accent);
    return new PhoenixHeader(context);
  }

  // Adds a red delete item to the right-hand swipe menu
  private void createDeleteMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
    // Menu item width is read from a dimension resource in pixels; the height is MATCH_PARENT, so
    // the item fills the row's height.
    int width = this.getResources().getDimensionPixelSize(R.dimen.message_menu_margin_size);
    SwipeMenuItem deleteItem = (new SwipeMenuItem(this.getContext())).setBackgroundColor(Color.RED).setText(R.string.delete).setTextColor(Color.WHITE).setWidth(
        width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    rightMenu.addMenuItem(deleteItem);
  }

  public static BaseFragment newInstance() {
    return new MessageFragment();
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    // attachToRoot is false, so the inflated view is returned unattached and the fragment
    // machinery adds it to the container.
    return inflater.inflate(R.layout.fragment_message, container, false);
  }

  @Override
  protected void initViews(View view) {
    this.findViews(view);
    this.viewModel = this.getViewModel(MessageViewModel.class);
    titleView.setText("\u6d88\u606f");
    emptyImage.setImageResource(R.mipmap.img_empty);
    emptyText.setText("\u6682\u65e0\u6d88\u606f\u54e6~");
    recyclerView.setSwipeMenuCreator(this.swipeMenuCreator);
    recyclerView.setOnItemMenuClickListener(this.menuClickListener);
    recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    // Row divider that is 1dp thick, converted to pixels, in the 444444 colour resource.
    recyclerView.addItemDecoration(
        new RecycleViewDivider(this.getContext(), LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1.0F),
            this.getResources()
                .getColor(R.color.color_444444, null)));
    // Built on messages itself, which is why loadMessages and the delete handler must change that
    // list in place.
    adapter = new FragmentMessageAdapter(R.layout.rv_item_message, this.messages);
    this.adapter.setAnimationEnable(true);
    // Each row slides in from the bottom only the first time it appears; rows redrawn after a
    // reload do not animate again.
    this.adapter.setAnimationFirstOnly(true);
    this.adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
    recyclerView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(this);
    // Load-more is turned off, since each request fetches the whole list at once.
    refreshLayout.setEnableLoadMore(false);
    // This setter is static on SmartRefreshLayout, so the header creator applies to refresh
    // layouts in general, not just this fragment's.
    SmartRefreshLayout.setDefaultRefreshHeaderCreator(MessageFragment::createRefreshHeader);
  }

  @Override
  protected void initData() {
  }
}
