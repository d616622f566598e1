/*
 * Shows and submits a seller's verification form. Once the hosting activity exists, the fields are
 * bound and AuthModule is asked for the stored details, which come back to the shared handler and
 * fill the form and licence photo. A chosen photo path also comes back to the handler as a
 * SELLER_PHOTO message and replaces the current one. Submit requires every field, attaches the
 * photo only when it is a local file, shows a loading dialog and calls sellerAuth. On success the
 * fragment opens AuthManageActivity and finishes its activity; on failure the error goes to
 * checkError.
 */
package com.privavo.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.privavo.seller.ui.SoftListenerView;
import com.privavo.seller.vo.AuthSellerDetailVo;
import com.privavo.seller.volley.VolleyError;

import java.io.File;
import java.util.HashMap;

public class SellerAuthFragment extends BaseFragment implements View.OnClickListener {
    private EditText auth_company_name_edit;
    private EditText auth_register_addres_edit;
    private EditText auth_corporation_edit;
    private EditText auth_document_type_edit;
    private EditText auth_register_num_edit;
    private EditText auth_document_update_edit;
    private EditText auth_contacts_edit;
    private EditText auth_contacts_phone_edit;
    private EditText auth_service_edit;
    /**
     * Holds either a local file path under NetworkConstants.PATH (a newly picked photo) or a
     * server-relative path taken from the stored details. showPhoto and the submit step both use
     * that prefix to tell the two apart.
     */
    private String photopath = "";
    private SoftListenerView resizeLayout;
    private Button auth_submit;
    private Button auth_update_buttton;
    private LinearLayout auth_update_layout;
    private ImageView auth_update_item_image;
    private ImageLoader imageloader = ImageLoader.getInstance();
    /**
     * Caches loaded photos in memory and on disk and honours EXIF orientation, so a camera photo
     * is not shown rotated.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).
            cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private AuthSellerDetailVo detailVo;

    /**
     * The detail request, the submit request and the photo pick all report to this one handler, so
     * it switches on msg.what to tell their replies apart.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the fragment has left its screen has nothing to show.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case AuthModule.AUTH_SUCCESS:
                    PrivaVo.sendToastMessage(getString(R.string.auth_success));
                    startActivity(new Intent(getActivity(),AuthManageActivity.class));
                    getActivity().finish();
                    break;
                case 4:
                case AuthModule.AUTH_FAILED:
                    // Failure replies carry a VolleyError in msg.obj, and checkError from
                    // BaseFragment reports it.
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                case AuthModule.GETAUTH_DETAIL_SUCCESS:
                    Object detail=msg.obj;
                    // Only a real detail object fills the form; any other payload leaves the
                    // fields as they are, but the dialog below still closes.
                    if (detail instanceof AuthSellerDetailVo) {
                        detailVo= (AuthSellerDetailVo) detail;
                        setData();
                    }
                    break;
                case AuthActivity.SELLER_PHOTO:
                    // An empty path leaves the previous photo in place.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        photopath = (String) msg.obj;
                        showPhoto();
                    }
                    break;
            }
            // Runs after every message the fragment takes, including unmatched codes, so the
            // loading dialog from submit closes.
            ProgressDialogUtil.dismiss(getActivity());
        }
    };

    /**
     * Copies the stored details into the form. Through showPhoto it also fills the document field
     * with the licence file name, so a seller with stored details can submit without picking a new
     * photo.
     */
    private void setData() {
        auth_company_name_edit.setText(detailVo.getCompany());
        auth_register_addres_edit.setText(detailVo.getAddress());
        auth_corporation_edit.setText(detailVo.getLegalPersion());
        auth_document_type_edit.setText(detailVo.getCardType());
        auth_register_num_edit.setText(detailVo.getRegistrId());
        auth_contacts_edit.setText(detailVo.getContacts());
        auth_contacts_phone_edit.setText(detailVo.getTel());
        auth_service_edit.setText(detailVo.getStationPhone());
        photopath = detailVo.getLicense();
        showPhoto();
    }

    private void showPhoto() {
        auth_document_update_edit.setText(new File(photopath).getName());
        if (photopath.startsWith(NetworkConstants.PATH)) {
            imageloader.displayImage("file://" + photopath, auth_update_item_image, options);
        } else {
            imageloader.displayImage(NetworkConstants.HTTP_PATH + photopath, auth_update_item_image, options);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_auth_fragment, null);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be bound before the detail request, because its reply calls setData,
        // which writes into these fields.
        initContext();
        AuthModule.getInstance().getAuthDetail(handler);
    }
    private void initContext() {
        auth_submit = (Button) getView().findViewById(R.id.auth_submit);
        auth_submit.setOnClickListener(this);
        auth_update_buttton = (Button) getView().findViewById(R.id.auth_update_buttton);
        auth_update_buttton.setOnClickListener(this);
        auth_company_name_edit = (EditText) getView().findViewById(R.id.auth_company_name_edit);
        auth_register_addres_edit = (EditText) getView().findViewById(R.id.auth_register_addres_edit);
        auth_corporation_edit = (EditText) getView().findViewById(R.id.auth_corporation_edit);
        auth_document_type_edit = (EditText) getView().findViewById(R.id.auth_document_type_edit);
        auth_register_num_edit = (EditText) getView().findViewById(R.id.auth_register_num_edit);
        auth_document_update_edit = (EditText) getView().findViewById(R.id.auth_document_update_edit);
        auth_contacts_edit = (EditText) getView().findViewById(R.id.auth_contacts_edit);
        auth_contacts_phone_edit = (EditText) getView().findViewById(R.id.auth_contacts_phone_edit);
        auth_service_edit = (EditText) getView().findViewById(R.id.auth_service_edit);
        auth_update_layout = (LinearLayout) getView().findViewById(R.id.auth_update_layout);
        auth_update_item_image= (ImageView) getView().findViewById(R.id.auth_update_item_image);
        auth_update_layout.setOnClickListener(this);
        // Runs while photopath still holds its starting value, before any detail or pick has
        // arrived.
        showPhoto();
        resizeLayout = (SoftListenerView) getView().findViewById(R.id.resizeLayout);
        // The keyboard listener only logs the keyboard state and height.
        resizeLayout.setSoftListener(new SoftListenerView.SoftListener() {
            @Override
            public void onSoftChange(SoftListenerView.SoftState softState, int softHeight) {
                Log.d("AndroidDemos", "SoftState:" + softState + ";softHeight:" + softHeight);
            }
        });
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.auth_update_layout:
            case R.id.auth_update_buttton:
                // The request goes through the activity, so the result reaches the activity's
                // onActivityResult with request code SELLER_PHOTO rather than this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), SelectPhotoActivity.class), AuthActivity.SELLER_PHOTO);
                break;
            case R.id.auth_submit:
                String auth_company_name = auth_company_name_edit.getText().toString();
                String auth_register_addres = auth_register_addres_edit.getText().toString();
                String auth_corporation = auth_corporation_edit.getText().toString();
                String auth_document_type = auth_document_type_edit.getText().toString();
                String auth_register_num = auth_register_num_edit.getText().toString();
                String auth_document_update = auth_document_update_edit.getText().toString();
                String auth_contacts = auth_contacts_edit.getText().toString();
                String auth_contacts_phone = auth_contacts_phone_edit.getText().toString();
                String auth_service = auth_service_edit.getText().toString();
                // Any empty field stops the submit with one general toast. The document field is
                // filled only by showPhoto, so it counts as empty until a photo path exists.
                if (TextUtils.isEmpty(auth_company_name) || TextUtils.isEmpty(auth_register_addres) || TextUtils.isEmpty(auth_corporation) ||
                        TextUtils.isEmpty(auth_document_type) || TextUtils.isEmpty(auth_register_num) ||
                        TextUtils.isEmpty(auth_document_update) || TextUtils.isEmpty(auth_contacts) ||
                        TextUtils.isEmpty(auth_contacts_phone) || TextUtils.isEmpty(auth_contacts_phone)
                        || TextUtils.isEmpty(auth_service)) {
                    PrivaVo.sendToastMessage(getString(R.string.auth_perfect_message));
                    return;
                }
                // Only a freshly picked local file is uploaded, under the key "license[0]". A
                // server path from the stored details is not re-sent, so the map stays empty when
                // the seller keeps the existing photo.
                HashMap<String, String> fileMap = new HashMap<>();
                if (photopath.startsWith(NetworkConstants.PATH)) {
                    fileMap.put("license[0]", photopath);
                }
                // The handler closes this dialog whatever message arrives next.
                ProgressDialogUtil.showLoading(getActivity());
                AuthModule.getInstance().sellerAuth(handler,auth_company_name,auth_register_addres,auth_corporation,auth_document_type,
                        auth_register_num,auth_contacts,
                        auth_contacts_phone,auth_service,fileMap);
                break;
        }
    }
}
