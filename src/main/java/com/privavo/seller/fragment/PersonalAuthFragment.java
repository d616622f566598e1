/*
 * Shows a personal verification form with two ID-card photo slots, fills it from the server, and
 * submits it. On creation it binds the views and asks AuthModule for the saved details, and the
 * reply reaches handler, which fills the fields through setData. Photo picks go through
 * SelectPhotoActivity. Each picked path comes back as a PERSONAL_PHOTO message and is placed into
 * photopath according to currPosition and isFirst. showPhoto draws that shared list into the two
 * image views, and submit sends the text fields plus only the locally picked photos.
 */
package com.privavo.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.activity.AuthActivity;
import com.privavo.seller.activity.AuthManageActivity;
import com.privavo.seller.activity.SelectPhotoActivity;
import com.privavo.seller.mode.AuthModule;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.AuthPersonalVo;
import com.privavo.seller.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 认证fragment
 */
public class PersonalAuthFragment extends BaseFragment implements View.OnClickListener{

    private EditText auth_name_edit;
    private EditText auth_document_num_edit;
    private EditText auth_document_type_edit;
    private EditText auth_document_update_edit;
    private EditText auth_address_edit;
    private EditText auth_contacts_phone2_edit;
    private EditText auth_project_edit;
    private EditText auth_company_address_edit;
    private EditText auth_service_edit;
    private Button auth_submit;
    private LinearLayout auth_update_layout;
    private ImageView auth_update_item_image,auth_update_item_image2;
    private Button auth_update_buttton;
    private AuthPersonalVo authPersonalVo;
    /**
     * Holds up to two card photo paths: index 0 is shown in the first image and index 1 in the
     * second. A path that starts with NetworkConstants.PATH is a local file and any other path is
     * fetched by prefixing NetworkConstants.HTTP_PATH.
     */
    private ArrayList<String> photopath = new ArrayList<>();

    /**
     * Message codes: 1 carries a picked photo path in obj, 257 is a successful submit, 258 carries
     * a VolleyError, 259 carries the auth detail. Whatever the code, the progress dialog is
     * dismissed afterwards, unless the fragment has left its screen.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the fragment has left its screen has nothing to show.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case AuthActivity.PERSONAL_PHOTO:
                    // The first pick after the screen opens throws away the photos loaded by
                    // setData and resets both images to a drawable placeholder, so a new pair
                    // starts from slot 0.
                    if(isFirst){
                        isFirst = false;
                        photopath.clear();
                        currPosition = 0;
                        imageLoader.displayImage("drawable://2130837682", auth_update_item_image, options);
                        imageLoader.displayImage("drawable://2130837682", auth_update_item_image2, options);
                    }
                    // While fewer than two photos exist, the pick is appended whatever slot was
                    // tapped. For example, with one photo and a tap on the second image, the path
                    // lands at index 1. Once both exist, the pick replaces the slot chosen in
                    // onClick.
                    if(photopath.size() < 2){
                        photopath.add((String) msg.obj);
                    }else{
                        photopath.set(currPosition, (String)msg.obj);
                    }
                    showPhoto();
                    break;
                case AuthModule.AUTH_SUCCESS:
                    PrivaVo.sendToastMessage(getString(R.string.auth_success));
                    getActivity().startActivity(new Intent(getActivity(), AuthManageActivity.class));
                    getActivity().finish();
                    break;
                case 4:
                case AuthModule.AUTH_FAILED:
                    // The cast assumes any message with these codes carries a VolleyError in obj.
                    VolleyError error = (VolleyError)msg.obj;
                    checkError(error);
                    break;
                case AuthModule.GETAUTH_DETAIL_SUCCESS:
                    Object detail = msg.obj;
                    // The type check keeps a reply with some other object from reaching the cast
                    // and setData.
                    if(detail instanceof AuthPersonalVo){
                        authPersonalVo = (AuthPersonalVo) detail;
                        setData();
                    }
                    break;
            }
            // This runs for every code, including ones no case handles, so the dialog opened for a
            // request closes on any reply.
            ProgressDialogUtil.dismiss(getActivity());
        }
    };

    /**
     * Cleared by the first photo message and set again in onActivityCreated.
     */
    private boolean isFirst = true;    //第一次给图片赋值

    /**
     * 设置信息
     */
    private void setData() {
        auth_name_edit.setText(authPersonalVo.getRealname());
        auth_document_num_edit.setText(authPersonalVo.getCard());
        auth_document_type_edit.setText(authPersonalVo.getCardType());
        auth_address_edit.setText(authPersonalVo.getAddress());
        auth_contacts_phone2_edit.setText(authPersonalVo.getTel());
        auth_project_edit.setText(authPersonalVo.getProject());
        auth_company_address_edit.setText(authPersonalVo.getBusinessAddress());
        auth_service_edit.setText(authPersonalVo.getStationPhone());

        // Replaces the list with the server's card pictures. getCardpic must not return null,
        // since addAll throws on a null collection.
        photopath.clear();
        photopath.addAll(authPersonalVo.getCardpic());
        showPhoto();
    }

    /**
     * 显示选中的照片
     */
    private void showPhoto() {
        // With two photos the upload button hides and the name field is left as it was. Otherwise
        // the field shows the file names joined with no separator, so one photo at "/x/a.jpg"
        // gives "a.jpg".
        if(photopath.size() == 2){
            auth_update_buttton.setVisibility(View.GONE);
        }else {
            auth_update_buttton.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for(String str : photopath){
                sb.append(new File(str).getName());
            }
            auth_document_update_edit.setText(sb.toString());
        }

        if (photopath.size()>0) {
            if(photopath.get(0).startsWith(NetworkConstants.PATH)){
                imageLoader.displayImage("file://"+photopath.get(0), auth_update_item_image, options);
            }else{
                imageLoader.displayImage(NetworkConstants.HTTP_PATH+photopath.get(0), auth_update_item_image, options);
            }
        }
        if (photopath.size()>1) {
            if(photopath.get(1).startsWith(NetworkConstants.PATH)){
                imageLoader.displayImage("file://"+photopath.get(1), auth_update_item_image2, options);
            }else{
                imageLoader.displayImage(NetworkConstants.HTTP_PATH+photopath.get(1), auth_update_item_image2, options);
            }
        }
    }

    private ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    /**
     * The loaded images are cached in memory and on disk and are rotated by their EXIF
     * orientation.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not applied
        // against the container.
        return inflater.inflate(R.layout.personal_auth_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be bound before the detail request, because its reply is drawn into them.
        initContext();
        // Resetting this makes the first pick after a reload clear the photos that came from the
        // server.
        isFirst = true;
        AuthModule.getInstance().getAuthDetail(handler);
    }

    private void initContext() {
        auth_submit = (Button) getView().findViewById(R.id.auth_submit);
        auth_submit.setOnClickListener(this);
        auth_update_buttton = (Button) getView().findViewById(R.id.auth_update_buttton);
        auth_update_buttton.setOnClickListener(this);
        auth_name_edit = (EditText) getView().findViewById(R.id.auth_name_edit);
        auth_document_num_edit = (EditText) getView().findViewById(R.id.auth_document_num_edit);
        auth_document_type_edit = (EditText) getView().findViewById(R.id.auth_document_type_edit);
        auth_document_update_edit = (EditText) getView().findViewById(R.id.auth_document_update_edit);
        auth_address_edit = (EditText) getView().findViewById(R.id.auth_address_edit);
        auth_contacts_phone2_edit = (EditText) getView().findViewById(R.id.auth_contacts_phone2_edit);
        auth_project_edit = (EditText) getView().findViewById(R.id.auth_project_edit);
        auth_company_address_edit = (EditText) getView().findViewById(R.id.auth_company_address_edit);
        auth_service_edit = (EditText) getView().findViewById(R.id.auth_service_edit);
        auth_update_layout = (LinearLayout) getView().findViewById(R.id.auth_update_layout);
        auth_update_item_image = (ImageView) getView().findViewById(R.id.auth_update_item_image);
        auth_update_item_image2 = (ImageView) getView().findViewById(R.id.auth_update_item_image2);
        auth_update_item_image.setOnClickListener(this);
        auth_update_item_image2.setOnClickListener(this);
        // The list is still empty here on first creation, so the upload button shows and the name
        // field is blank.
        showPhoto();
    }

    /**
     * The slot that the next picked photo replaces once both slots are filled.
     */
    private int currPosition = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.auth_update_item_image:
                currPosition = 0;
                selectPhoto();
                break;
            case R.id.auth_update_item_image2:
                currPosition = 1;
                selectPhoto();
                break;
            case R.id.auth_update_buttton:
                // The button works only while a slot is free, and the pick is then appended by the
                // handler.
                if(photopath.size() < 2){
                    currPosition = photopath.size() + 1;
                    selectPhoto();
                }
                break;
            case R.id.auth_submit://提交认证
                String auth_name = auth_name_edit.getText().toString();
                String auth_document_num = auth_document_num_edit.getText().toString();
                String auth_document_type = auth_document_type_edit.getText().toString();
                String auth_document_update = auth_document_update_edit.getText().toString();
                String auth_address = auth_address_edit.getText().toString();
                String auth_contacts_phone2 = auth_contacts_phone2_edit.getText().toString();
                String auth_project = auth_project_edit.getText().toString();
                String auth_company_address = auth_company_address_edit.getText().toString();
                String auth_service = auth_service_edit.getText().toString();
                // Every text field must be filled except auth_document_update, which only shows
                // the picked file names. The first failing check shows its toast and stops the
                // submit.
                if(TextUtils.isEmpty(auth_name) || TextUtils.isEmpty(auth_document_num)
                        || TextUtils.isEmpty(auth_address) || TextUtils.isEmpty(auth_document_type)
                        || TextUtils.isEmpty(auth_contacts_phone2) || TextUtils.isEmpty(auth_project)
                        || TextUtils.isEmpty(auth_company_address) || TextUtils.isEmpty(auth_service)){
                    PrivaVo.sendToastMessage(getString(R.string.auth_perfect_message));
                    break;
                }
                if(photopath.size() < 2){
                    PrivaVo.sendToastMessage("请上传身份证正反面！");
                    break;
                }
                // Only ID numbers of 15 or 18 characters pass.
                if(!(auth_document_num.length() == 15 || auth_document_num.length() == 18)){
                    PrivaVo.sendToastMessage(getString(R.string.auth_document_num_message));
                    break;
                }
                if(TextUtils.isEmpty(auth_service)){
                    PrivaVo.sendToastMessage(getString(R.string.auth_email_message));
                    break;
                }
                // Only locally picked photos go into the map, keyed by their slot. For example,
                // with a server photo in slot 0 and a new one in slot 1, the map holds only
                // "cardpic[1]".
                HashMap<String,String> fileMap = new HashMap<>();
                for(int i =0;i < photopath.size();i++){
                    if(photopath.get(i).startsWith(NetworkConstants.PATH)){
                        fileMap.put("cardpic["+i+"]", photopath.get(i));
                    }
                }
                // The dialog stays up until handler dismisses it on the reply.
                ProgressDialogUtil.showLoading(getActivity());
                AuthModule.getInstance().personalAuth(handler, auth_name, auth_document_num, auth_document_type, auth_address, auth_contacts_phone2, auth_project, auth_company_address, auth_service, fileMap);
                break;
        }
    }

    private void selectPhoto(){
        // The request is started from the host activity with code PERSONAL_PHOTO, so the result
        // goes to that activity rather than to this fragment.
        getActivity().startActivityForResult(new Intent(getActivity(), SelectPhotoActivity.class), AuthActivity.PERSONAL_PHOTO);
    }
}
