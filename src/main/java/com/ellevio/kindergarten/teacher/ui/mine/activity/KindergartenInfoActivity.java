/*
 * Shows the teacher's kindergarten profile from a single KindergartenInfoViewModel request made in
 * initData. A successful reply fills the name, full address, contact name and two phone numbers,
 * and Glide loads a static map image and a front photo. initData uses the view model obtained in
 * initViews, so it depends on initViews having run first. On a non-zero code only the server
 * message is shown, and the fields keep their layout defaults. The back button finishes the
 * activity.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import utils.ToastUtils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.KindergartenInfoModel;
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.KindergartenInfoViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import com.bumptech.glide.request.RequestOptions;

public class KindergartenInfoActivity extends BaseActivity {
    private TextView titleView,nameText,addressText,contactsText,cellphoneText,telephoneText;
    private View backView;
    private ImageView mapImageView,frontPicView;
    /**
     * Obtained in initViews and used straight away by initData to fetch the profile.
     */
    private KindergartenInfoViewModel viewModel;
    @Override
    protected void initViews() {
        bindViews();
        viewModel = getViewModel(KindergartenInfoViewModel.class);
        titleView.setText("我的园所 ");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kindergarten;
    }
    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView backImage = findViewById(R.id.iv_back);
        FrameLayout backLayout = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        TextView rightText = findViewById(R.id.btn_right);
        RelativeLayout titleLayout = findViewById(R.id.rl_picture_title);
        nameText = findViewById(R.id.tv_kindergarten_name);
        addressText = findViewById(R.id.tv_kindergarten_address);
        contactsText = findViewById(R.id.tv_kindergarten_contacts);
        cellphoneText = findViewById(R.id.tv_kindergarten_cellphone);
        telephoneText = findViewById(R.id.tv_kindergarten_telephone);
        mapImageView = findViewById(R.id.iv_kindergarten_map);
        frontPicView = findViewById(R.id.iv_kindergarten_front);
        backView = findViewById(R.id.btn_back);
        backView.setOnClickListener(v -> onBackClick(v));
    }
    private void onBackClick(View v) {
        close();
    }
    private void close() {
        finish();
    }
    @Override
    protected void initData() {
        viewModel.getKindergartenInfo(new BaseObserver<BaseModel<KindergartenInfoModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<KindergartenInfoModel> model) {
                // A code of 0 means getData() is expected to be filled, because every field below
                // reads from it without a null check.
                if(model.getCode()==0){
                    // The map is an image fetched by URL. Both the location and the single marker
                    // labelled A are given as longitude then latitude, with zoom 12, size 150 by
                    // 120 and scale 2. For example, longitude 116.4 and latitude 39.9 give
                    // location=116.4,39.9 and the same pair in the marker.
                    Glide.with(getContext())
                            .load("https://restapi.amap.com/v3/staticmap?scale=2&location="+model.getData().getLongitude()+","+model.getData().getLatitude()+"&zoom="+12+"&size="+ 150+"*"+120+"&markers=mid,,A:"+model.getData().getLongitude()+","+model.getData().getLatitude()+"&key=YOUR_AMAP_KEY")
                            .apply(new RequestOptions())
                            .into(mapImageView);
                    nameText.setText(model.getData().getName());
                    // Province, city, district and street address are joined with no separator.
                    // For example, parts "P", "C", "D" and "12 Road" display as "PCD12 Road".
                    addressText.setText(model.getData().getProvince() + model.getData().getCity() + model.getData().getDistrict() + model.getData().getAddress());
                    contactsText.setText(model.getData().getContacts());
                    cellphoneText.setText(model.getData().getCellphone());
                    telephoneText.setText(model.getData().getTelephone());
                    // front_pic is appended straight to the server address, so it must be a path
                    // relative to that address.
                    Glide.with(getContext())
                            .load(ApiService.getHost() + model.getData().getFront_pic())
                            .apply(new RequestOptions().centerCrop())
                            .into(frontPicView);
                }
                else{
                    // On failure no field or image is touched; only the server's message is shown.
                    ToastUtils.show(model.getMsg());
                }
            }
        });
    }
}
