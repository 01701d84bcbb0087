/*
 * Drives the teacher home page: it keeps the current class's name and id, fetches the class list,
 * the red-dot flags, the auxiliary course flag and the activity card, and routes entry taps to
 * screens that receive that class. The loads run together on resume, on being shown again, on
 * pull-to-refresh and on one of the event-bus messages. Class selection runs through
 * ClassPickerObserver and then ClassSwitchObserver, which call back into loadClasses and
 * loadActivityCard. classId stays 0 until a class list arrives with an entry marked current.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.scwang.smart.refresh.header.PhoenixHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClassesListModel;
import com.ellevio.kindergarten.teacher.model.NormalModel;
import com.ellevio.kindergarten.teacher.model.VCInfoModel;
import com.ellevio.kindergarten.teacher.ui.MainActivity;
import com.ellevio.kindergarten.teacher.ui.course.activity.AuxiliaryCourseActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.AlbumActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesCoursewareActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesMembersActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesRankActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CourseListActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreateTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreatedTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.DpTaskActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.RecipeActivity;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.ClassesMembersEnterNotViewModel;
import com.ellevio.kindergarten.teacher.ui.mine.activity.ClassesInfoActivity;
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.ClassesViewModel;

import observer.BaseObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import density.DensityUtils;

import app.network.ApiService;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Shown or hidden by loadAuxiliaryVisibility, and also a tap target routed by dispatchClick.
     */
    private LinearLayout auxiliaryCourseLayout;
    private TextView classNameText;
    /**
     * Found by the same id as classNameText, so tapping the class name is what opens the class
     * info screen.
     */
    private View classInfoView;
    private View createTaskView;
    private View createdTaskView;
    private View dpTaskView;
    private View albumView;
    private View recipeView;
    /**
     * Tapping it does not reload the page; it fetches the class list for the drop-down picker.
     */
    private View reloadView;
    /**
     * Set to VISIBLE or INVISIBLE by loadRedDots; noticeDot follows the same rule with its own
     * flag.
     */
    private ImageView msgDot;
    private ImageView noticeDot;
    private View membersEntryView;
    private View courseListEntryView;
    private View coursewareEntryView;
    private View rankEntryView;

    /**
     * Pull-to-refresh only, since load-more is turned off in initData; every branch of loadClasses
     * ends the refresh.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * showEmpty and showContent always leave exactly one of emptyLayout and contentLayout visible.
     */
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private LinearLayout activityCardLayout;
    private ImageView coverImage;
    private TextView titleText;
    private TextView timeText;


    /**
     * Name of the entry marked current in the last class list; null until such a list arrives.
     */
    private String className;
    /**
     * Starts at 0 and is reset to 0 by both handled event-bus messages; if no list entry is marked
     * current, the previous value remains.
     */
    private int classId;

    /**
     * Package-visible so ClassPickerObserver can call changeClass on it.
     */
    ClassesViewModel classesViewModel; //班级的viewModel
    /**
     * Used only for the join request count behind the red dots.
     */
    private ClassesMembersEnterNotViewModel membersEnterViewModel;


    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the caller attaches the returned view.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }


    @Override
    protected void initData() {
        // The fragment is its own refresh listener, so a pull runs the same three loads as
        // onResume.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        // Static setter: the PhoenixHeader creator becomes the default for refresh layouts created
        // afterwards, not just for this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> buildRefreshHeader(context, layout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The loads repeat only when the fragment becomes visible again; hiding it does no work.
        if (!hidden) {
            loadClasses();
            loadActivityCard();
            loadAuxiliaryVisibility();
        }
    }

    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Only loadClasses calls finishRefresh, so the spinner stops when the class list answers,
        // whatever the other two loads return.
        loadClasses();
        loadActivityCard();
        loadAuxiliaryVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any entry screen refetches the class, the red
        // dots and the cards.
        loadClasses();
        loadActivityCard();
        loadAuxiliaryVisibility();
    }

    @Override
    protected void initViews(View savedViewState) {
        // Views are bound first because every load callback writes to these fields.
        bindViews(savedViewState);
        // EventBusMessage then receives posted Message objects on the main thread until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);//给该模块进行注册
        classesViewModel = getViewModel(ClassesViewModel.class);
        membersEnterViewModel = getViewModel(ClassesMembersEnterNotViewModel.class);
    }

    private void bindViews(View view) {

        auxiliaryCourseLayout = view.findViewById(R.id.id_auxiliary_course_entry);
        classNameText = view.findViewById(R.id.id_class_name);
        msgDot = view.findViewById(R.id.id_msg_dot);
        noticeDot = view.findViewById(R.id.id_notice_dot);
        refreshLayout = view.findViewById(R.id.id_refresh);

        emptyLayout = view.findViewById(R.id.id_empty);
        contentLayout = view.findViewById(R.id.id_content);

        coverImage = view.findViewById(R.id.id_activity_cover);
        titleText = view.findViewById(R.id.id_activity_title);
        timeText = view.findViewById(R.id.id_activity_ctime);
        activityCardLayout = view.findViewById(R.id.id_activity_card);
        RelativeLayout courseListLayout = view.findViewById(R.id.id_course_list_entry);

        classInfoView = view.findViewById(R.id.id_class_name);
        createTaskView = view.findViewById(R.id.id_create_task);
        createdTaskView = view.findViewById(R.id.id_created_task);
        dpTaskView = view.findViewById(R.id.id_dp_task);
        albumView = view.findViewById(R.id.id_album);
        recipeView = view.findViewById(R.id.id_recipe_entry);
        reloadView = view.findViewById(R.id.id_reload);
        membersEntryView = view.findViewById(R.id.id_members_entry);
        courseListEntryView = view.findViewById(R.id.id_course_list_entry);
        coursewareEntryView = view.findViewById(R.id.id_courseware_entry);
        rankEntryView = view.findViewById(R.id.id_rank_entry);

        // Each listener goes through a one-line handler into dispatchClick, which picks the action
        // by the view id.
        classInfoView.setOnClickListener(v -> onClassInfoClick(v));
        createTaskView.setOnClickListener(v -> onCreateTaskClick(v));
        createdTaskView.setOnClickListener(v -> onCreatedTaskClick(v));
        dpTaskView.setOnClickListener(v -> onDpTaskClick(v));
        albumView.setOnClickListener(v -> onAlbumClick(v));
        recipeView.setOnClickListener(v -> onRecipeClick(v));
        reloadView.setOnClickListener(v -> onReloadClick(v));
        membersEntryView.setOnClickListener(v -> onMembersClick(v));
        courseListEntryView.setOnClickListener(v -> onCourseListClick(v));
        auxiliaryCourseLayout.setOnClickListener(v -> onAuxiliaryClick(v));
        coursewareEntryView.setOnClickListener(v -> onCoursewareClick(v));
        rankEntryView.setOnClickListener(v -> onRankClick(v));
    }

    /**
     * 获取班级列表
     */
    final void loadClasses() {
        // Package-visible and final so ClassSwitchObserver can reload after a class is picked.
        // Code 0 with entries picks the current class, loads red dots and shows content. Code 0
        // with no entries, or 4041, shows the empty layout. 4034 shows content without a message.
        // Any other code shows content and toasts the message. Every branch calls
        // refreshLayout.finishRefresh().
        classesViewModel.getClassesList(new BaseObserver<BaseModel<List<ClassesListModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<ClassesListModel>> classesListModelBaseModel) {
                if (classesListModelBaseModel.getCode() == 0) {
                    if (classesListModelBaseModel.getData() != null && classesListModelBaseModel.getData().size() > 0) {
                        // Takes the first entry whose is_current is 1 and stops there; if none
                        // matches, className, classId and the title text keep their earlier
                        // values.
                        for (int i = 0; i < classesListModelBaseModel.getData().size(); i++) {
                            if (1 == classesListModelBaseModel.getData().get(i).getIs_current()) {
                                className = classesListModelBaseModel.getData().get(i).getClass_name();
                                classId = classesListModelBaseModel.getData().get(i).getClass_id();
                                classNameText.setText(className);
                                break;
                            }
                        }
                        // Red dots are requested only when at least one class exists.
                        loadRedDots();
                        showContent();
                    } else {
                        showEmpty();
                    }
                    refreshLayout.finishRefresh();
                } else if (classesListModelBaseModel.getCode() == 4041) {
                    refreshLayout.finishRefresh();
                    showEmpty();
                } else if (classesListModelBaseModel.getCode() == 4034) {
                    refreshLayout.finishRefresh();
                    showContent();
                } else {
                    refreshLayout.finishRefresh();
                    showContent();
                    ToastUtils.showError(classesListModelBaseModel.getMsg());
                }
            }
        });
    }

    private void onClassInfoClick(View view) {
        dispatchClick(view);
    }

    private void onCreateTaskClick(View view) {
        dispatchClick(view);
    }

    private void onCreatedTaskClick(View view) {
        dispatchClick(view);
    }

    private void onDpTaskClick(View view) {
        dispatchClick(view);
    }

    private void onAlbumClick(View view) {
        dispatchClick(view);
    }

    private void onRecipeClick(View view) {
        dispatchClick(view);
    }

    private void onReloadClick(View view) {
        dispatchClick(view);
    }

    private void onMembersClick(View view) {
        dispatchClick(view);
    }

    private void onCourseListClick(View view) {
        dispatchClick(view);
    }

    private void onAuxiliaryClick(View view) {
        dispatchClick(view);
    }

    private void onCoursewareClick(View view) {
        dispatchClick(view);
    }

    private void onRankClick(View view) {
        dispatchClick(view);
    }

    /**
     * Runs for each refresh layout created after initData installs it; it sets the layout's
     * primary colors, then supplies the header.
     */
    private static RefreshHeader buildRefreshHeader(Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.colorPrimary, R.color.white);
        return new PhoenixHeader(context);
    }


    /**
     * Takes no arguments: the class comes from the server's current-class flag, not from the
     * caller.
     */
    public static BaseFragment newInstance() {
        return new HomeFragment();
    }

    private void dispatchClick(View view) {
        // The action is chosen by the tapped view's id; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.id_course_list_entry:
                // The course list screen gets no class extra, and neither does the rank screen
                // below.
                startActivity(new Intent(getActivity(), CourseListActivity.class));
                break;

            case R.id.id_reload:
                // ClassPickerObserver dismisses this dialog when the list arrives, on any code.
                getDialog().show();
                classesViewModel.getClassesList(new ClassPickerObserver(this, getDisposableList()));
                break;
            case R.id.id_class_name:
                // Passes the values from the latest class list; before one marks a current entry,
                // classId is 0 and className is null.
                ClassesInfoActivity.go(getActivity(), className, classId);
                break;
            case R.id.id_create_task:
                Intent createTaskIntent = new Intent(getActivity(), CreateTaskActivity.class);
                // The task, album, member and courseware screens read the class as the int extra
                // class_id; the member screen also gets class_name.
                createTaskIntent.putExtra("class_id", classId);
                startActivity(createTaskIntent);
                break;
            case R.id.id_created_task:
                Intent createdTaskIntent = new Intent(getActivity(), CreatedTaskActivity.class);
                createdTaskIntent.putExtra("class_id", classId);
                startActivity(createdTaskIntent);
                break;
            case R.id.id_dp_task:
                Intent dpTaskIntent = new Intent(getActivity(), DpTaskActivity.class);
                dpTaskIntent.putExtra("class_id", classId);
                startActivity(dpTaskIntent);
                break;
            case R.id.id_album:
                Intent albumIntent = new Intent(getActivity(), AlbumActivity.class);
                albumIntent.putExtra("class_id", classId);
                startActivity(albumIntent);
                break;
            case R.id.id_auxiliary_course_entry:
                AuxiliaryCourseActivity.go(getActivity(), classId);
                break;
            case R.id.id_recipe_entry:
                RecipeActivity.go(getActivity(), classId);
                break;

            case R.id.id_members_entry://班级成员
                Intent intentMember = new Intent(getActivity(), ClassesMembersActivity.class);
                intentMember.putExtra("class_id", classId);
                intentMember.putExtra("class_name", className);
                startActivity(intentMember);
                break;
            case R.id.id_courseware_entry:
                Intent intentWare = new Intent(getActivity(), ClassesCoursewareActivity.class);
                intentWare.putExtra("class_id", classId);
                startActivity(intentWare);
                break;
            case R.id.id_rank_entry:
                startActivity(new Intent(getActivity(), ClassesRankActivity.class));
                break;
            default:
                break;
        }
    }

    //显示内容项
    private void showContent() {
        // Each check skips the write when the view is already in the target state; showEmpty
        // mirrors this with the states swapped.
        if (emptyLayout.getVisibility() != View.GONE) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    //显示空布局
    private void showEmpty() {
        if (emptyLayout.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (contentLayout.getVisibility() != View.GONE) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    //刷新红点状态
    private void loadRedDots() {
        membersEnterViewModel.getJoinRequestCount(new BaseObserver<BaseModel<NormalModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<NormalModel> normalModelBaseModel) {
                if (normalModelBaseModel.getCode() == 0) {
                    // Each flag is compared to 1; any other value hides its dot with INVISIBLE,
                    // which keeps the layout space, unlike GONE. A non-zero code toasts and leaves
                    // both dots as they were.
                    if (normalModelBaseModel.getData().getHaveMsg() == 1) {
                        msgDot.setVisibility(View.VISIBLE);
                    } else {
                        msgDot.setVisibility(View.INVISIBLE);
                    }

                    if (normalModelBaseModel.getData().getHaveNotice() == 1) {
                        noticeDot.setVisibility(View.VISIBLE);
                    } else {
                        noticeDot.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ToastUtils.showError(normalModelBaseModel.getMsg());
                }
            }
        });
    }

    /**
     * 刷新辅导课入口的显示状态
     */
    private void loadAuxiliaryVisibility() {
        classesViewModel.getNormalInfo(new BaseObserver<BaseModel<NormalModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<NormalModel> normalModelBaseModel) {
                if (normalModelBaseModel.getCode() == 0) {
                    // Null data or any sstatus other than 1 hides the entry with GONE; a non-zero
                    // code toasts and leaves the entry as it was.
                    if (normalModelBaseModel.getData() != null && normalModelBaseModel.getData().getSstatus() == 1) {
                        auxiliaryCourseLayout.setVisibility(View.VISIBLE);
                    } else {
                        auxiliaryCourseLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showError(normalModelBaseModel.getMsg());
                }
            }
        });
    }

    //活动卡片
    final void loadActivityCard() {
        // Package-visible for ClassSwitchObserver; a non-zero code toasts and leaves the card as
        // it was.
        classesViewModel.getVCInfo(new BaseObserver<BaseModel<VCInfoModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<VCInfoModel> vcInfoModelBaseModel) {
                if (vcInfoModelBaseModel.getCode() == 0) {
                    // The card shows only for data with an id above 0. The cover path is appended
                    // to the server address, center-cropped, then rounded by 4dp.
                    if (vcInfoModelBaseModel.getData() != null && vcInfoModelBaseModel.getData().getId() > 0) {
                        activityCardLayout.setVisibility(View.VISIBLE);
                        Glide.with(getContext())
                                .load(ApiService.getHost() + vcInfoModelBaseModel.getData().getCover())
                                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(4.0F)))
                                .into(coverImage);
                        titleText.setText(vcInfoModelBaseModel.getData().getTitle());
                        // The expiry line is the server's etime with a fixed suffix appended, not
                        // reformatted.
                        timeText.setText(vcInfoModelBaseModel.getData().getEtime() + "到期");
                    } else {
                        activityCardLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showError(vcInfoModelBaseModel.getMsg());
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusMessage(Message msg) {
        // Only what values 1 and 4 are handled; any other posted Message is ignored.
        if (1 == msg.what) {
            // Clears the class and shows the empty layout without refetching anything, then starts
            // MainActivity.
            classId = 0;//置为默认
            showEmpty();//显示空布局
            Intent intent = new Intent(TeacherApplication.getContext(), MainActivity.class);
            // getActivity() is dereferenced, so the fragment must be attached when the message
            // arrives.
            getActivity().startActivity(intent);
        } else if (4 == msg.what) {
            // Clears the class, then refetches; showContent runs at once, before loadClasses
            // answers, and that answer may still switch to the empty layout.
            classId = 0;
            loadClasses();
            loadActivityCard();
            loadAuxiliaryVisibility();
            showContent();
            Intent intent = new Intent(TeacherApplication.getContext(), MainActivity.class);
            getActivity().startActivity(intent);
        }
    }

}
