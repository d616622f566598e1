/*
 * Keeps the signed-in user's profile in the private "PrivaVo" shared preferences: save writes the
 * fields that are not empty, Load reads them all into one UserPrivacy and posts it to the handler,
 * and clear blanks them. Run as an AsyncTask, doInBackground picks Load or clear from its first
 * parameter, so that work happens off the main thread.
 */
package com.privavo.seller.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privavo.seller.PrivaVo;
import com.privavo.seller.mode.intercepter.UserPrivacy;

public class UserPrivacyModule extends AsyncTask<Object, Object, Object> {
    public static final int GET_USER_CACHE = 0x100;

    public static final int CLEAR_USER_CACHE = 0x102;
    public static final String USER_CONTEXT = "PrivaVo";
    private static final String IMGURL = "imgurl";
    public static final String USER_NAME = "username";
    /**
     * The key a password was once kept under. No password is kept now; save removes one kept
     * before, so Load finds "".
     */
    public static final String PASSWORD = "passwprd";
    public static final String TEL = "tel";
    public static final String UID = "uid";
    public static final String MOBILE = "mobile";
    public static final String STATUS = "status";
    private static final String REASON = "reason";
    /**
     * One UserPrivacy per module: Load fills and returns this same object, and getPrivacy returns
     * it, empty until Load has run.
     */
    private UserPrivacy privacy = new UserPrivacy();

    public UserPrivacy getPrivacy() {
        return privacy;
    }
    /**
     * Receives the GET_USER_CACHE message and must not be null when Load runs, since Load calls it
     * without a check.
     */
    private final Handler handler;

    public UserPrivacyModule(Handler handler) {
        this.handler =handler;
    }

    public UserPrivacy Load() {
        SharedPreferences share = PrivaVo.getInstance().getSharedPreferences(USER_CONTEXT, Context.MODE_PRIVATE);
        privacy.setUserName(share.getString(USER_NAME, ""));
        privacy.setPassword(share.getString(PASSWORD, ""));
        privacy.setUid(share.getString(UID, ""));
        privacy.setPhotoUrl(share.getString(IMGURL, ""));
        privacy.setMobile(share.getString(MOBILE, ""));
        privacy.setStatus(share.getString(STATUS, ""));
        privacy.setTel(share.getString(TEL,""));
        privacy.setReason(share.getString(REASON,""));
        Message message = new Message();
        message.obj = privacy;
        message.what = GET_USER_CACHE;
        // Can be sent from the background thread; the handler's own thread receives it, so a UI
        // handler gets the profile on the main thread.
        handler.sendMessage(message);
        return privacy;
    }


    @Override
    protected Object doInBackground(Object... params) {
        // The first parameter must be an Integer such as GET_USER_CACHE; the cast unboxes it, so
        // null or another type throws, and any other number does nothing.
        int type = (int) params[0];
        switch (type) {
            case GET_USER_CACHE:
                Load();
                break;
            case CLEAR_USER_CACHE:
                clear();
                break;
        }
        return null;
    }

    private void clear() {
        SharedPreferences share = PrivaVo.getInstance().getSharedPreferences(USER_CONTEXT,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // USER_NAME is not touched, so the last username survives a clear while every other key
        // reads back as "".
        editor.putString(PASSWORD, "");
        editor.putString(UID, "");
        editor.putString(IMGURL, "");
        editor.putString(MOBILE, "");
        editor.putString(STATUS, "");
        editor.putString(TEL, "");
        editor.putString(REASON, "");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a Load right after sees the blanks.
        editor.apply();
    }

    /**
     * Null or empty arguments are skipped. Because of this, save cannot blank a stored value; use
     * clear for that. The password is never kept: it is needed only for the login itself.
     */
    public void save(String username, String password, String uid, String imgurl, String mobile, String status,String tel,String reason) {
        SharedPreferences share = PrivaVo.getInstance().getSharedPreferences(USER_CONTEXT,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        if (!TextUtils.isEmpty(username)){
            editor.putString(USER_NAME, username);
        }
        // Removed on every save, whatever arguments are given.
        editor.remove(PASSWORD);
        if (!TextUtils.isEmpty(uid))
        {
            editor.putString(UID, uid);
        }if (!TextUtils.isEmpty(imgurl))
        {
            editor.putString(IMGURL, imgurl);
        }if (!TextUtils.isEmpty(mobile))
        {
            editor.putString(MOBILE, mobile);
        }if (!TextUtils.isEmpty(status))
        {
            editor.putString(STATUS, status);
        }if (!TextUtils.isEmpty(tel))
        {
            editor.putString(TEL, tel);
        }if (!TextUtils.isEmpty(reason))
        {
            editor.putString(REASON,reason);
        }
        editor.apply();

    }

}
