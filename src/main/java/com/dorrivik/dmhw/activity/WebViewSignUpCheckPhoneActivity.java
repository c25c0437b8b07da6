/*
 * Screen where the user types the SMS code sent to their stored phone number. onCreate binds the
 * views, sizes the status-bar spacer, enables the submit button only for codes of four or more
 * characters, and shows the masked number. Tapping phoneCodeBtnText starts a 60-second lockout
 * countdown and requests a code. Tapping phoneBtn validates the input and requests the upload URL.
 * Replies are passed to onNetworkMessage, which shows a toast, resets the form, or opens the
 * returned URL in WebViewActivity. The countdown timer is shared by startCountDown, the reset
 * branch and onDestroy.
 */
package com.dorrivik.dmhw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.dmhw.AppConfig;
import com.dorrivik.dmhw.AppConstants;
import com.dorrivik.dmhw.R;
import com.dorrivik.dmhw.defined.BaseActivity;
import com.dorrivik.dmhw.network.ApiConstants;
import com.dorrivik.dmhw.network.ApiPaths;
import com.dorrivik.dmhw.network.HttpManager;
import com.dorrivik.dmhw.utils.AppUtils;

import support.logging.report.ErrorReporter;

public class WebViewSignUpCheckPhoneActivity extends BaseActivity {

    @Override
    public void onReceiveMessage(Message message) {

    }

    @Override
    public void onFailMessage(Message message) {

    }

    @Override
    public void onNetworkMessage(Message msg) {
        // Every network message hides the loader, which matches the showLoading call made after
        // each request.
        hideLoading();
        if (msg.what == ApiConstants.SHOW_MESSAGE) {
            showToast(msg.obj.toString());
        }
        if (msg.what == ApiConstants.RESET_CODE) {
            phoneCodeEdit.setText("");
            phoneCodeBtnText.setText("获取验证码");
            phoneCodeBtnText.setEnabled(true);
            phoneBtnText.setText("绑定新手机");
            // Cancelling and nulling the timer stops later ticks from overwriting the restored
            // label with a value such as "42s" and from disabling the button again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
        if (msg.what == ApiConstants.USER_UPLOAD_URL) {
            // The cast assumes the reply carries the URL as a String; any other type throws
            // ClassCastException.
            String url = (String) msg.obj;
            Intent intent = new Intent(WebViewSignUpCheckPhoneActivity.this, WebViewActivity.class);
            intent.putExtra(AppConstants.WEB_URL, url);
            intent.putExtra("isTitle", true);
            startActivity(intent);
            goBack();
        }
    }

    /**
     * The running resend countdown; it is null after a reset.
     */
    private CountDownTimer countDownTimer;

    private void startCountDown() {
        // Runs 60000 ms with 1000 ms ticks. A tick with 59980 ms left shows 59980/1000 = "59s",
        // because integer division truncates.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // The button is disabled again on every tick, so it stays locked for the whole
                    // minute.
                    phoneCodeBtnText.setEnabled(false);
                    phoneCodeBtnText.setText("" + millisUntilFinished / 1000 + "s");
                } catch (Exception e) {
                    // The failure is reported and not rethrown, so an error in a timer callback
                    // does not crash the screen.
                    ErrorReporter.report(e, "倒计时");
                }
            }

            @Override
            public void onFinish() {
                try {
                    phoneCodeBtnText.setText("获取验证码");
                    phoneCodeBtnText.setEnabled(true);
                } catch (Exception e) {
                    ErrorReporter.report(e, "倒计时");
                }
            }
        }.start();
    }

    @Bind(R.id.bar)
    View bar;
    @Bind(R.id.back)
    LinearLayout back;
    @Bind(R.id.phoneCodeEdit)
    EditText phoneCodeEdit;
    @Bind(R.id.phoneCodeBtnText)
    TextView phoneCodeBtnText;
    @Bind(R.id.phoneBtnText)
    TextView phoneBtnText;
    @Bind(R.id.phoneBtn)
    LinearLayout phoneBtn;
    @Bind(R.id.tv_content)
    TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_check_sms);
        ButterKnife.bind(this);
        // Below API 21 the spacer is hidden. The height change below still runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bar.setVisibility(View.GONE);
        }
        if (AppConfig.statusBarHeight > 0) {
            // This cast requires bar's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bar.getLayoutParams();
            layoutParams.height = AppConfig.statusBarHeight;
            bar.setLayoutParams(layoutParams);
        }
        phoneCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The current length decides the state: "123" gives a disabled gray button and
                // "1234" an enabled primary one. The text stays white in both states.
                if (phoneCodeEdit.getText().toString().length() >= 4) {
                    phoneBtn.setBackgroundResource(R.drawable.button_solid_primay);
                    phoneBtnText.setTextColor(Color.parseColor("#ffffff"));
                    phoneBtn.setEnabled(true);
                } else {
                    phoneBtn.setBackgroundResource(R.drawable.button_solid_light_gray);
                    phoneBtnText.setTextColor(Color.parseColor("#ffffff"));
                    phoneBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // userInfo comes from the base class, and its phone number is masked before display.
        tv_content.setText("请输入" + AppUtils.maskPhone(userInfo.getUserphone()) + "收到的短信验证码");
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from running against views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.phoneCodeBtnText, R.id.phoneBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.phoneCodeBtnText:
                AppUtils.hideKeyboard(this, null);
                // The countdown starts before the request, so the button stays locked even if the
                // request fails. Only the timer finishing or a RESET_CODE message re-enables it.
                startCountDown();
                // requestParams is shared between both requests, so clearing it keeps userid and
                // smscode out of the code request.
                requestParams.clear();
                requestParams.put("userphone", userInfo.getUserphone());
                requestParams.put("reqsource", "00");
                HttpManager.getInstance().requestParsed(handler, requestParams, "RegisterCode", ApiPaths.REGISTER_CODE);
                showLoading();
                break;
            case R.id.phoneBtn:
                // This repeats the watcher's rule with a specific message: empty input and a code
                // shorter than 4 characters each get their own toast.
                if (TextUtils.isEmpty(phoneCodeEdit.getText().toString())) {
                    showToast("验证码不能为空");
                    break;
                }
                if (phoneCodeEdit.getText().length() < 4) {
                    showToast("验证码格式不正确，请重新填写");
                    break;
                }
                requestParams.clear();
                requestParams.put("userid", userInfo.getUserid());
                requestParams.put("smscode", phoneCodeEdit.getText().toString());
                // handler is passed so the reply can reach the message callbacks above.
                HttpManager.getInstance().requestParsed(handler, requestParams, "GetUserUploadUrl", ApiPaths.GET_USER_UPLOAD_URL);
                showLoading();
                break;
        }
    }
}
