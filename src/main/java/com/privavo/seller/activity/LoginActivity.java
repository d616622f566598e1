/*
 * Signs a seller in from a form with a user name, password and a "remember" box, and decides which
 * screen follows a successful login. onCreate asks UserPrivacyModule for the stored user data, and
 * the shared handler fills in the remembered name when that data arrives. Pressing login checks
 * both fields, saves or forgets the name, and starts UserModule.login. The same handler then
 * reacts to success or failure. Screens started for result with FROM_LOGIN pass RESULT_OK back
 * through this activity, so whoever opened the login sees it succeed.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.UserModule;
import com.privavo.seller.mode.UserPrivacyModule;
import com.privavo.seller.mode.intercepter.UserPrivacy;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.volley.VolleyError;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes that the shared handler switches on for the login outcome; they sit beside
     * UserPrivacyModule.GET_USER_CACHE in the same switch.
     */
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIELD = 1;
    private ActionBarView actionbar;
    private TextViewAction titleL;
    private EditText username;
    private EditText password;
    private CheckBox login_remember;
    private Button login;
    private TextView forget_psw;
    private LinearLayout root_layout;
    private UserPrivacy userPrivacy;
    /**
     * The "to" extra of the starting intent; only the value "SEMarketFragment" changes where a
     * successful login leads.
     */
    private String to;


    /**
     * Runs on the thread that built the activity, so every case can touch views directly; the
     * login cases and the cache case all arrive here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    ProgressDialogUtil.dismiss(LoginActivity.this);
                    PrivaVo.sendToastMessage(getString(R.string.login_success));
                    // A caller that asked for "SEMarketFragment" is sent to SEMarketMainActiviy,
                    // and the break leaves the switch before the status check below.
                    if("SEMarketFragment".equals(to)){
                        Intent sintent = new Intent(LoginActivity.this, SEMarketMainActiviy.class);
                        startActivityForResult(sintent, FROM_LOGIN);
                        break;
                    }
                    // A stored status of "1" sends the user to branch selection first; a missing
                    // status reads as "" and falls through to the main screen.
                    if ("1".equals(getSharedPreferences(UserPrivacyModule.USER_CONTEXT, MODE_PRIVATE).getString(UserPrivacyModule.STATUS, ""))){
                        Intent sintent = new Intent(LoginActivity.this, SelectBranchActivity.class);
                        startActivityForResult(sintent, FROM_LOGIN);
                        break;
                    }
                    Intent intent = new Intent(LoginActivity.this, MainActiviy.class);
                    // Clearing the top reuses an existing main screen instead of stacking a second
                    // one over it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Setting RESULT_OK before finishing tells the activity that opened the login
                    // that it succeeded.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case LOGIN_FAIELD:
                    ProgressDialogUtil.dismiss(LoginActivity.this);
                    // On failure the message object is cast to VolleyError and passed to
                    // checkError.
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                // stored user privacy data loaded
                case UserPrivacyModule.GET_USER_CACHE:
                    // The remembered name is shown and ticks the box only when it is non-empty, so
                    // a cleared name leaves the form blank.
                    userPrivacy = (UserPrivacy) msg.obj;
                    if (!TextUtils.isEmpty(userPrivacy.getUserName())) {
                        username.setText(userPrivacy.getUserName());
                        PrivaVo.getInstance().setUname(userPrivacy.getUserName());
                        login_remember.setChecked(true);
                    }
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // The module gets this activity's handler, and its loaded data comes back through the
        // GET_USER_CACHE case.
        new UserPrivacyModule(handler).Load();
        to = getIntent().getStringExtra("to");
        initHeader();
        initContent();

    }


    private void initHeader() {
        actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.login));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        // The header padding dimension is converted to whole pixels for the back button's margins.
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(title);

        titleL = new TextViewAction(this);
        titleL.setDrawableRight(R.drawable.back);
        titleL.setPerformAction(new Action.PerformAction() {
            @Override
            public void performAction(View v) {
                finish();
            }
        });
        // Horizontal margins use the full value and vertical ones half, e.g. 16 px gives 16, 8,
        // 16, 8.
        titleL.setMargin(margin, margin / 2, margin, margin / 2);
        actionbar.addActionForLeft(titleL);
    }

    private void initContent() {
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        forget_psw = (TextView) findViewById(R.id.forget_psw);
        forget_psw.setOnClickListener(this);
        login = (Button) findViewById(R.id.login);
        login_remember = (CheckBox) findViewById(R.id.login_remember);
        login.setOnClickListener(this);
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        try {
            // Touching the background hides the soft keyboard of the focused field; the null
            // checks cover having no focused view or no window token yet.
            root_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        // The touch counts as consumed only when the keyboard was actually hidden;
                        // otherwise false lets the touch pass on.
                        return imm
                                .hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(), 0);
                    }
                    return false;
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_psw:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.login:

                // An empty name or password shows a toast and returns before login(), so no
                // request is made with a blank field.
                if (TextUtils.isEmpty(username.getText())) {
                    Toast.makeText(this, getString(R.string.usernmae_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password.getText())) {
                    Toast.makeText(this, getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
                    return;
                }

                login();
                break;
            default:
                break;
        }
    }

    private void login() {
        ProgressDialogUtil.showLoading(this);
        // The loading dialog shown here is dismissed by the handler in both the success and
        // failure cases.
        if (login_remember.isChecked()) {
            // Only the name and password are given; the other six fields are stored as empty
            // strings.
            new UserPrivacyModule(handler).save(username.getText().toString(), password.getText().toString(), "", "", "", "", "", "");
        } else {
            // Unticked: the name remembered before is not filled in again.
            getSharedPreferences(UserPrivacyModule.USER_CONTEXT, MODE_PRIVATE).edit().remove(UserPrivacyModule.USER_NAME).apply();
        }
        // Uses the same handler, whose LOGIN_SUCCESS and LOGIN_FAIELD cases finish the flow.
        UserModule.getInstance().login(handler, username.getText().toString(), password.getText().toString());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen opened after login that ends with RESULT_OK makes this activity finish with
        // RESULT_OK as well; other results leave the login screen open.
        if (requestCode == FROM_LOGIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Request code used for both follow-up screens, the market screen and branch selection.
     */
    private static  final int FROM_LOGIN = 2;
}
