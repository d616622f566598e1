/*
 * Sends the seller account's server calls (login, registration, verification code, logout, two
 * password resets, a message post, two withdrawal forms, pay records and a version check) and
 * turns each JSON reply into one message for the caller's handler. Every public method builds its
 * fields, gets a queue from Volley.newRequestQueue, adds a single request and returns at once, so
 * the result arrives later in a listener. Login and register also pass the reply to loginResponse,
 * which writes the returned token and profile into UserPrivacyModule's preferences and into
 * PrivaVo. Later calls read that token back through PrivaVo.getUid(). Results go out through
 * sendMessage or sendDataFormatErrorMessage with a success and failure value that differ between
 * methods, so a caller must check the pair used by the method it called.
 */
package com.privavo.seller.mode;

import android.os.Handler;
import android.util.Log;

import com.privavo.seller.PrivaVo;
import com.privavo.seller.vo.AdvertDetailsVo;
import com.privavo.seller.vo.RechargeVo;
import com.privavo.seller.vo.UpdateVo;
import com.privavo.seller.volley.Request;
import com.privavo.seller.volley.RequestQueue;
import com.privavo.seller.volley.Response;
import com.privavo.seller.volley.VolleyError;
import com.privavo.seller.volley.toolbox.CustomRequest;
import com.privavo.seller.volley.toolbox.StringRequest;
import com.privavo.seller.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call adds its request to the app's one queue and reports back through the given handler
 * with sendMessage. A reply counts as a success only when its "code" field is "10000". A reply
 * that has no "code" sends nothing at all, so the caller never hears back.
 */
public class UserModule extends VolleyModule {

    /**
     * 获取验证码成功
     */
    public final static int GET_CODE_SUCCESS = 0x202;
    /**
     * 获取验证码失败
     */
    public final static int GET_CODE_FAILED = 0x201;

    /**
     * 获取app成功
     */
    public final static int GET_APP_SUCCESS = 0x203;
    /**
     * 获取app失败
     */
    public final static int GET_APP_FAILED = 0x204;

    /**
     * The shared instance, made on the first getInstance call and never reset here.
     */
    private static UserModule instance;

    public static UserModule getInstance() {
        if (instance == null)
            instance = new UserModule();
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get one; the class has no instance fields, so the
     * instance carries no state from one call to the next.
     */
    private UserModule() {
    }


    /**
     * 账号登录
     */
    public void login(final Handler handler, String uname, String passwd) {

        // The app's one queue, shared by every call.
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        // Final so the anonymous getParams override below can return it; that override is how this
        // StringRequest gets its POST fields.
        final Map<String, String> params = new HashMap<>();
        params.put("uname", uname);
        params.put("passwd", passwd);
        // The operation is chosen by the mod query value, while the credentials travel as POST
        // fields rather than in the URL.
        String url = NetworkConstants.USER_HOST + "?mod=login";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // the response carries the session token, so its body is not logged
                Log.d("tag", "login response received");
                try {
                    // A body that is not a JSON object throws here and ends in the catch, which
                    // reports a data format error under value 1.
                    JSONObject jsonObject = new JSONObject(response);
                    // isNull is true both when code is absent and when it is JSON null, so either
                    // case skips the block.
                    if (jsonObject != null && !jsonObject.isNull("code")) {
                        String code = jsonObject.optString("code");
                        String message = jsonObject.optString("message");
                        // Runs before the code check, so refused logins reach it too: with no
                        // resultCode object, PrivaVo's uid and name become "" and money 0, while
                        // stored preferences keep their values because save skips empty strings.
                        loginResponse(jsonObject, handler);
                        // Compared as text; optString turns a numeric 10000 into "10000" as well,
                        // so both JSON forms count as success.
                        if ("10000".equals(code)) {
                            // Login reports success as 0 with no payload; the caller finds the
                            // session in PrivaVo, which loginResponse has just filled.
                            sendMessage(null, handler, 0);
                        } else {

                            // The server's message becomes the error text; if the reply has none,
                            // optString gives "" and the error text is empty.
                            sendMessage(new VolleyError(message), handler, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendDataFormatErrorMessage(handler, 1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures arrive here as the queue's own VolleyError and use the same
                // value 1 as a server refusal, so only the error object tells the two apart.
                sendMessage(error, handler, 1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Copies the login or register result into preferences and into PrivaVo. The server's "token"
     * is what is kept as the uid. Absent fields default to "" or NaN.
     */
    private void loginResponse(JSONObject jsonObject,Handler handler) {
        // The profile sits in a nested resultCode object; if it is missing or not an object,
        // optJSONObject gives null and every local keeps its default.
        JSONObject resultCode = jsonObject.optJSONObject("resultCode");
        String uid = "";
        String imgUrl = "";
        String uname ="";
        String mobile ="";
        // Starts at 0 for a reply without resultCode; for a present object, optDouble returns NaN
        // when money is absent or not numeric.
        double money = 0;
        String status = "";
        String stationPhone = "";
        String reason="";
        if(resultCode != null) {
            uid = resultCode.optString("token");
            imgUrl = resultCode.optString("imgUrl");
            uname = resultCode.optString("uname");
            resultCode.optString("id");
            mobile = resultCode.optString("mobile");
            money = resultCode.optDouble("money");
            status = resultCode.optString("status");
            stationPhone = resultCode.optString("stationPhone");
            reason = resultCode.optString("reason");
        }
        // The handler is only stored by this object; save does not use it.
        // Username and password are passed empty, so save keeps whatever is already stored for
        // them. The station phone is stored under the TEL key.
        new UserPrivacyModule(handler).save("", "", uid, imgUrl, mobile, status, stationPhone,reason);
        // PrivaVo holds the live session: the token set here is what logout, feedback, both
        // withdrawals and getPayDetails send as token.
        PrivaVo.getInstance().setUid(uid);
        PrivaVo.getInstance().setUname(uname);
        // NaN becomes 0, so "money":"abc" gives 0, while "money":"12.5" parses to 12.5.
        PrivaVo.getInstance().setMoney(Double.isNaN(money)?0:money);
    }

    /**
     * 注册账号
     */
    public void register(final Handler handler, String uname, String mobile, String passwd,String code,String from) {
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        final Map<String, String> params = new HashMap<>();
        params.put("uname", uname);
        params.put("mobile", mobile);
        params.put("passwd", passwd);
        params.put("code", code);
        params.put("from", from);
        String url = NetworkConstants.USER_HOST + "?mod=register";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // the response carries the session token, so its body is not logged
                Log.d("tag", "register response received");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null && !jsonObject.isNull("code")) {
                        String code = jsonObject.optString("code");
                        String message = jsonObject.optString("message");
                        // As in login, this runs for every reply that carries a code, so a refused
                        // registration still resets PrivaVo's uid, name and money.
                        loginResponse(jsonObject, handler);
                        if ("10000".equals(code)) {
                            // Register uses 1 for success and 2 for failure, unlike login's 0 and
                            // 1; a handler shared by both sees a login failure and a register
                            // success as the same value 1.
                            sendMessage(null, handler, 1);
                        } else {

                            sendMessage(new VolleyError(message), handler, 2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendDataFormatErrorMessage(handler, 2);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors use the same failure value 2 as a refusal.
                sendMessage(error, handler, 2);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * 获取注册验证码
     */
    public static void getRegisterCode(final Handler handler, String mobile) {
        // Static, unlike the other calls, so it is called on the class without getInstance; the
        // sendMessage it calls is therefore a static method of VolleyModule.
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        // The mobile number is appended to the query string as given.
        String url = NetworkConstants.USER_HOST + "?mod=getcode&mobile=" + mobile;
        // This listener receives a parsed JSONObject, so unlike the StringRequest calls there is
        // no JSONException to catch.
        CustomRequest jsonObjectRequest = new CustomRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null && !jsonObject.isNull("code")) {
                    String code = jsonObject.optString("code");

                    String message = jsonObject.optString("message");
                    // Read as text; if resultCode is an object or a number, optString gives its
                    // text form, and that text is the success payload.
                    String resultCode = jsonObject.optString("resultCode");
                    if ("10000".equals(code)) {

                        // The resultCode text travels as the payload under GET_CODE_SUCCESS.
                        sendMessage(resultCode, handler, GET_CODE_SUCCESS);
                    }
                    // Only 20000 counts as a refusal, so a code such as "30000" sends nothing and
                    // the caller never hears back.
                    if ("20000".equals(code)) {
                        sendMessage(new VolleyError(message), handler, GET_CODE_FAILED);
                    }
                }
                // Logged after any message is sent, and also for replies with no code.
                Log.d("tag", "" + jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, GET_CODE_FAILED);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 退出
     */
    public void logout(final Handler handler) {
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        final Map<String, String> params = new HashMap<>();
        // Read from PrivaVo at call time, so this reflects the most recent loginResponse.
        params.put("token", PrivaVo.getInstance().getUid());
        String url = NetworkConstants.USER_HOST + "?mod=logout";
        // This CustomRequest takes the params map through its constructor instead of a getParams
        // override.
        CustomRequest request = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The whole reply is logged before its code is checked.
                Log.d("tag", "" + jsonObject);
                if (jsonObject != null && !jsonObject.isNull("code")) {
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    if ("10000".equals(code)) {
                        // Only reports the result; PrivaVo and the stored preferences are left as
                        // they are, so clearing the session is up to the caller, for example
                        // through UserPrivacyModule with CLEAR_USER_CACHE.
                        sendMessage(null, handler, 0);
                    } else {
                        sendMessage(new VolleyError(message), handler, 1);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, 1);
            }
        });
        requestQueue.add(request);
    }

    /**
     * 重置密码
     */
    public void resetPsw(final Handler handler, String mobile, String oldpasswd, String password) {
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        final Map<String, String> params = new HashMap<>();
        // The account is named by mobile, not by the session token; the current password goes as
        // oldpasswd and the new one as password.
        params.put("mobile", mobile);
        params.put("oldpasswd", oldpasswd);
        params.put("password", password);
        String url = NetworkConstants.USER_HOST + "?mod=resetpassword";
        CustomRequest request = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("tag", "" + jsonObject);
                if (jsonObject != null && !jsonObject.isNull("code")) {
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    if ("10000".equals(code)) {
                        // 0 for success and 1 for failure, like login.
                        sendMessage(null, handler, 0);
                    } else {
                        sendMessage(new VolleyError(message), handler, 1);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, 1);
            }
        });
        requestQueue.add(request);
    }

    /**
     * 忘记密码后重置密码.
     */
    public void resetPsw2(final Handler handler, String mobile, String code, String password) {
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // A verification code takes the place of resetPsw's old password, and no session token is
        // sent.
        params.put("code", code);
        params.put("password", password);
        String url = NetworkConstants.USER_HOST + "?mod=resetpassword2";
        CustomRequest request = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("tag", "resetPsw2 " + jsonObject);
                if (jsonObject != null && !jsonObject.isNull("code")) {
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    if ("10000".equals(code)) {
                        // Uses 1 and 2 like register, not resetPsw's 0 and 1, so callers of the
                        // two resets must check different values.
                        sendMessage(null, handler, 1);
                    } else {
                        sendMessage(new VolleyError(message), handler, 2);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, 2);
            }
        });
        requestQueue.add(request);
    }


    /**
     * 发布信息
     */
    public void feedback(final Handler handler, String content, String tel, String type) {
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        final Map<String, String> params = new HashMap<>();
        // Tied to the session token; content, tel and type are sent exactly as the caller passed
        // them, empty strings included.
        params.put("token", PrivaVo.getInstance().getUid());
        params.put("content", content);
        params.put("tel", tel);
        params.put("type", type);
        String url = NetworkConstants.USER_HOST + "?mod=message&act=add";
        CustomRequest request = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("tag", "" + jsonObject);
                if (jsonObject != null && !jsonObject.isNull("code")) {
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    if ("10000".equals(code)) {
                        sendMessage(null, handler, 0);
                    } else {
                        sendMessage(new VolleyError(message), handler, 1);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, 1);
            }
        });
        requestQueue.add(request);
    }


    /**
     * 企业预付款提现
     */
    public void getSellerWithDraw(final Handler handler, String name, String bank, String bankNum,
                                  String bankAddress, String contact, String tel, String num) {
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        final Map<String, String> params = new HashMap<>();
        // Eight POST fields in all; num is sent as the caller's text with no parsing, so "100.50"
        // reaches the server unchanged.
        params.put("token", PrivaVo.getInstance().getUid());
        params.put("name", name);
        params.put("bank", bank);
        params.put("bankNum", bankNum);
        params.put("bankAddress", bankAddress);
        params.put("contact", contact);
        params.put("tel", tel);
        params.put("num", num);
        String url = NetworkConstants.USER_HOST + "?mod=advance&act=add";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("tag", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null && !jsonObject.isNull("code")) {
                        String code = jsonObject.optString("code");
                        String message = jsonObject.optString("message");
                        if ("10000".equals(code)) {
                            // On success, JsonUtil turns the resultCode object into an
                            // AdvertDetailsVo, which is sent as the payload under 0; a missing
                            // resultCode passes null to JsonUtil.
                            JSONObject resultCode = jsonObject.optJSONObject("resultCode");
                            AdvertDetailsVo advertDetailsVo = JsonUtil.jsonToAdvertDetailsVo(resultCode);
                            sendMessage(advertDetailsVo, handler, 0);
                        } else {
                            sendMessage(new VolleyError(message), handler, 1);
                        }
                    }
                } catch (JSONException e) {
                    // Unlike login, the exception is not printed; the caller gets only the data
                    // format error under 1.
                    sendDataFormatErrorMessage(handler, 1);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, 1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(request);
    }


    /**
     * 充值记录
     */
    public void getPayDetails(final Handler handler) {
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        final Map<String, String> params = new HashMap<>();
        params.put("token", PrivaVo.getInstance().getUid());
        // A GET with the token in the query string; the same token is also in params and returned
        // by getParams below.
        String url = NetworkConstants.USER_HOST + "?mod=pay&token=" + PrivaVo.getInstance().getUid();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("tag", "" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null && !jsonObject.isNull("code")) {
                        String code = jsonObject.optString("code");
                        String message = jsonObject.optString("message");
                        if ("10000".equals(code)) {
                            // The records come as a JSON array; optJSONArray gives null when
                            // resultCode is missing or not an array, and that null goes to
                            // JsonUtil.
                            JSONArray resultCode = jsonObject.optJSONArray("resultCode");
                            ArrayList<RechargeVo> rechargeVos = JsonUtil.jsonToRechargeVo(resultCode);
                            // The parsed list is the payload under 0.
                            sendMessage(rechargeVos, handler, 0);
                        } else {
                            sendMessage(new VolleyError(message), handler, 1);
                        }
                    }
                } catch (JSONException e) {
                    sendDataFormatErrorMessage(handler, 1);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, 1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(request);
    }


    /**
     * 个人预付款提现
     */
    public void getPersonalWithDraw(final Handler handler, String name, String bank, String bankNum, String tel) {
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        final Map<String, String> params = new HashMap<>();
        // Besides the token it sends name, bank, bankNum and tel, without the seller form's
        // bankAddress, contact and num.
        params.put("token", PrivaVo.getInstance().getUid());
        params.put("name", name);
        params.put("bank", bank);
        params.put("bankNum", bankNum);
        params.put("tel", tel);
        String url = NetworkConstants.USER_HOST + "?mod=advancepersion&act=add";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("tag", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null && !jsonObject.isNull("code")) {
                        String code = jsonObject.optString("code");
                        String message = jsonObject.optString("message");
                        if ("10000".equals(code)) {
                            JSONObject resultCode = jsonObject.optJSONObject("resultCode");
                            // Success carries no payload, unlike getSellerWithDraw, which sends
                            // the parsed result.
                            sendMessage(null, handler, 0);
                        } else {
                            sendMessage(new VolleyError(message), handler, 1);
                        }
                    }
                } catch (JSONException e) {
                    sendDataFormatErrorMessage(handler, 1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, 1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(request);
    }

    // 检测APP是否需要更新
    public void checkVersion(final Handler handler, String version) {
        RequestQueue requestQueue = Volley.newRequestQueue(PrivaVo.getInstance().getApplicationContext());
        final Map<String, String> params = new HashMap<>();
        params.put("version", version);
        // The source is fixed to ANDROID, and version and source go both in the query string and
        // in getParams.
        params.put("source", "ANDROID");
        String url = NetworkConstants.USER_HOST + "?mod=checkversion&version=" + version + "&source=ANDROID";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("tag", "checkVersion " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null && !jsonObject.isNull("code")) {
                        String code = jsonObject.optString("code");
                        String message = jsonObject.optString("message");
                        if ("10000".equals(code)) {
                            // The update fields are read from the top level of the reply, not from
                            // a resultCode object as in the other calls.
                            UpdateVo update = new UpdateVo();
                            update.setPath(jsonObject.optString("path"));
                            update.setSize(jsonObject.optString("size"));
                            update.setUpdate(jsonObject.optString("update"));
                            // optInt gives 0 when versionCode is missing or not numeric, such as
                            // "abc", while the numeric string "12" gives 12.
                            update.setVersionCode(jsonObject.optInt("versionCode"));
                            update.setVersionName(jsonObject.optString("versionName"));
                            update.setUpdate_log(jsonObject.optString("update_log"));
                            // The UpdateVo is the payload under GET_APP_SUCCESS; every failure
                            // path, bad JSON included, uses GET_APP_FAILED.
                            sendMessage(update, handler, GET_APP_SUCCESS);
                        } else {
                            sendMessage(new VolleyError(message), handler, GET_APP_FAILED);
                        }
                    }
                } catch (JSONException e) {
                    sendDataFormatErrorMessage(handler, GET_APP_FAILED);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, GET_APP_FAILED);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(request);
    }

}
