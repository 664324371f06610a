/*
 * Shows an article's picture in a three-column grid and, for a published article, lets the user
 * replace or remove it. onCreateView reads the arguments, builds the adapter around the shared
 * photos list and calls getData, which fetches the detail and refills that list with at most one
 * picture. A gallery pick comes back through onActivityResult, which decodes the image, compresses
 * it and Base64-encodes it for updatePhoto. A delete calls updatePhoto with empty text. Each
 * update answered with 200 calls getData again, so the grid is rebuilt from the server's reply.
 */
package com.norviza.pushchat.material.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norviza.pushchat.R;
import com.norviza.pushchat.activity.base.UABaseFragment;
import com.norviza.pushchat.finance.model.savePhotoItemBean;
import com.norviza.pushchat.material.adapter.MTSendBlogAdapter;
import com.norviza.pushchat.material.bean.MTHomeInfoBean;
import com.norviza.pushchat.material.bean.MTUpdatePhotoBean;
import com.norviza.pushchat.net.okhttpf.HttpUtils;
import com.norviza.pushchat.net.okhttpf.HttpUtils_cookie;
import com.norviza.pushchat.utils.MyPhotoUtils;
import com.norviza.pushchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "图文详情" page of the goods detail: the article's picture, loaded by the "ShangId" argument. The
 * "type" argument is the adapter's: "1" (an article the user published) adds the cell that picks a
 * new picture from the gallery and the delete buttons; both send MTUpdatePhotoBean (the picture as
 * Base64, empty to remove it) and load the article again. "0" and "2" only show the picture.
 */
public class MtInfoPhotoFragment extends UABaseFragment {

    /**
     * onActivityResult checks this request code so it handles only gallery picks started here.
     */
    private static final int REQUEST_PICK_PHOTO = 1;

    /**
     * The adapter is backed by this same list instance; getData clears and refills it instead of
     * replacing it.
     */
    private final List<savePhotoItemBean> photos = new ArrayList<>();
    private MTSendBlogAdapter adapter;
    private TextView tvNoData;
    /**
     * This is the article id from the arguments; both the detail request and the update body use
     * it.
     */
    private String shangId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mt_info_photo, container, false);
        Bundle bundle = getArguments();
        // This must run before getData below, which puts shangId into the request.
        shangId = bundle.getString("ShangId");
        tvNoData = view.findViewById(R.id.tvNoData);
        RecyclerView rcPhoto = view.findViewById(R.id.rcPhoto);
        rcPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new MTSendBlogAdapter(getActivity(), photos, bundle.getString("type"));
        adapter.setClickListener(new MTSendBlogAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }

            @Override
            public void onSelected(View v, int position) {
            }

            @Override
            public void onDelPhoto(int position) {
                // The position is not used, because getData puts at most one picture in the list.
                updatePhoto("");
            }
        });
        rcPhoto.setAdapter(adapter);
        getData();
        return view;
    }

    private void getData() {
        showLoadingDialog();
        HttpUtils_cookie.client.getWeiJson("https://shop.example/materials/commodity/info?id=" + shangId, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                dismissLoadingDialog();
                // On a null result only the dialog is closed, and the grid keeps its last state.
                if (result != null) {
                    MTHomeInfoBean bean = new Gson().fromJson(result, MTHomeInfoBean.class);
                    if (bean.getResultcode() == 200) {
                        // The list is cleared first so a reload after a change or a delete drops
                        // the old picture; a null or empty photo leaves the list empty.
                        photos.clear();
                        if (!TextUtils.isEmpty(bean.getResultdata().getPhoto())) {
                            savePhotoItemBean photo = new savePhotoItemBean();
                            photo.setUrl(bean.getResultdata().getPhoto());
                            photos.add(photo);
                        }
                        adapter.setNewData(photos);
                        // An empty list, as after a delete, shows the no-data text instead of the
                        // grid.
                        tvNoData.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        ToastUtil.showToast(getActivity(), bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                // A network failure gives a general retry toast and leaves the list unchanged.
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This returns early for other request codes, a cancelled pick, or a result without an
        // image Uri.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream; an IOException leaves bitmap null, which leads to
        // the toast below.
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
            // decodeStream returns null for data it cannot decode, and that case also ends at the
            // toast.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            ToastUtil.showToast(getActivity(), "图片读取失败");
            return;
        }
        // compressImage1 runs before the Base64 encoding, so the uploaded text is the compressed
        // image, which becomes the new photo.
        updatePhoto(MyPhotoUtils.encodeFileToBase64Binary(MyPhotoUtils.compressImage1(bitmap)));
    }

    private void updatePhoto(String photo) {
        showLoadingDialog();
        MTUpdatePhotoBean bean = new MTUpdatePhotoBean();
        bean.setMaterialId(shangId);
        bean.setPhoto(photo);
        // Only resultcode and msg are read from the reply.
        HttpUtils_cookie.client.postWeiJson("https://shop.example/materials/commodity/updatePhoto", new Gson().toJson(bean), new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                // The dialog is closed before getData opens its own loading dialog for the reload.
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply without an int resultcode, or a failing reply without msg,
                        // throws JSONException, which is only printed, so neither a toast nor a
                        // reload follows.
                        if (jsonObject.getInt("resultcode") == 200) {
                            getData();
                        } else {
                            ToastUtil.showToast(getActivity(), jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoadingDialog();
                Toast.makeText(getActivity(), "请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
