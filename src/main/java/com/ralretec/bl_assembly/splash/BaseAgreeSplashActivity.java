/*
 * Runs the consent step that follows the splash: once the splash times out it fetches agreement
 * data from the server, optionally shows a user-agreement and privacy dialog, and then hands
 * control back through onTimeout. requestAgreement sends a GET request and stores the response's
 * "content" object in contentObject. That object must be set before refreshAgreementUrl,
 * showAgreementDialog or handlePrivacy runs. refreshAgreementUrl picks the server or locally
 * configured URLs, saves them to preferences and decides whether a dialog is needed. Agreeing
 * records consent and continues, while refusing opens a confirmation dialog that can return to the
 * agreement or end the process; subclasses open links through jumpToBrowser.
 */
package com.ralretec.bl_assembly.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretec.bl_assembly.AgentClickUtils;
import com.ralretec.bl_assembly.AgentResUtils;
import com.ralretec.bl_assembly.BaseSplashActivity;
import com.ralretec.bl_assembly.view.MaxWidthLinearLayout;
import com.ralretec.union.base.utils.DebugManager;
import com.ralretec.union.base.utils.XmlUtils;
import com.ralretec.union.common.common.UnionSdkInfo;
import com.ralretec.union.common.common.UnionUrl;
import com.ralretec.union.common.network.NetworkClient;
import com.ralretec.union.common.network.interfaces.HttpCallback;
import com.ralretec.union.common.utils.DimensionUtil;
import com.ralretec.union.common.utils.PreferenceUtil;
import com.ralretec.union.common.utils.SplashUtils;
import com.dlhm.union.b_common.utils.LogUtil;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 协议栏目，作为启动页内容的基类
 */

public abstract class BaseAgreeSplashActivity extends BaseSplashActivity {

    /**
     * Prefix used in the lifecycle log lines.
     */
    private static final String TAG = BaseAgreeSplashActivity.class.getName();
    /**
     * Preference key that agreeAndFinish sets to true once the user accepts; it is an instance
     * field, not a constant.
     */
    private String CHECKED_DLHM_AGREEMENT = "checked_dlhm_agreement";

    /**
     * Preference keys under which refreshAgreementUrl saves the chosen URLs; they are public so
     * other code can read them back.
     */
    public static final String USERAGREEMENT_URL = "sdk_dlhm_user_agreement_url";
    public static final String PRIVATE_URL = "sdk_dlhm_private_url";

    /**
     * The current agreement dialog; showAgreementDialog replaces it on every call and onDestroy
     * dismisses it.
     */
    protected Dialog mRootDialog;


    /**
     * Taken from the agreement layout by id; it stays null if the layout has no view with that id.
     */
    protected CheckBox mCheckAgree;

    /**
     * URLs chosen in refreshAgreementUrl and bound to the clickable spans in handlePrivacy.
     */
    private String mUserAgreementUrl;
    private String mPrivateUrl;

    /**
     * Null until the first response with ret 1 arrives; the methods that read it run only after
     * that point.
     */
    private JSONObject contentObject;

    /**
     * Runs the one-second retry of requestAgreement; onDestroy removes its pending callbacks.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(TAG + " onCreate");
    }

    @Override
    protected void onSplashTimeOut() {
        // The server is queried whether or not the dialog will be shown, so the stored URLs are
        // refreshed on every start.
        LogUtil.d("onSplashTimeOut start");
        boolean isFirstOpenGame = SplashUtils.canShowAgreement(this);
        requestAgreement(isFirstOpenGame);
    }

    private void requestAgreement(final boolean showDialog) {
        // Values are appended without URL encoding, giving
        // PRIVATE_RULES?game_id=…&channel_id=…&game_channel_id=…&sdk_type=….
        StringBuilder builder = new StringBuilder(UnionUrl.PRIVATE_RULES).
                append("?game_id=").append(UnionSdkInfo.getInstance().getGameId()).
                append("&channel_id=").append(UnionSdkInfo.getInstance().getChannelId()).
                append("&game_channel_id=").append(UnionSdkInfo.getInstance().getGameChannelId()).
                append("&sdk_type=").append(UnionUrl.AGENT_SDK_TYPE);
        LogUtil.d("requestAgreement path==>" + builder.toString());
        NetworkClient.getInstance().get(builder.toString(), new HttpCallback() {
            @Override
            public void onSuccess(Object results) {
                LogUtil.d("requestAgreement onSuccess==>" + results);
                // The cast relies on the HTTP client passing a JSONObject as the result.
                JSONObject responseObject = (JSONObject) results;
                // optInt gives 0 for a missing "ret", so anything other than 1, including a
                // missing field, goes straight to onTimeout without a dialog.
                if (responseObject.optInt("ret") == 1) { // 请求成功
                    contentObject = responseObject.optJSONObject("content");
                    if (showDialog) {
                        showAgreementDialog();
                    } else {
                        // With no dialog needed this only saves the URLs, and refreshAgreementUrl
                        // then calls onTimeout itself.
                        refreshAgreementUrl(false);
                    }
                } else { // 请求失败
                    onTimeout();
                }
            }

            @Override
            public void onFail(int i, String s) {
                LogUtil.d("requestAgreement onFail==>" + i + " error：" + s);
                // A failed request is retried every 1000 ms with no cap on attempts, so the splash
                // waits until some response arrives; retries end when the activity is destroyed.
                if (isDestroyed()) {
                    return;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAgreement(showDialog);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Returns true only when both URLs are usable and showAgreement is true; each false return has
     * already called onTimeout, so callers must simply stop.
     */
    private boolean refreshAgreementUrl(boolean showAgreement) {
        boolean isLocalUrl = XmlUtils.getBooleanValue(this, "USRE_LOCAL_URL");
        String privateUrl = XmlUtils.getStringValue(this, "PRIVATE_URL");
        String agreementUrl = XmlUtils.getStringValue(this, "USER_AGREEMENT_URL");
        mPrivateUrl = contentObject.optString("private_url");
        mUserAgreementUrl = contentObject.optString("user_agreement_url");
        // Local URLs replace the server's only when the flag is set and both local values are
        // non-empty; if either is empty, both server values are kept.
        if (isLocalUrl && !TextUtils.isEmpty(agreementUrl) && !TextUtils.isEmpty(privateUrl)) {
            LogUtil.d("用本地的地址");
            mPrivateUrl = privateUrl;
            mUserAgreementUrl = agreementUrl;
        }
        // "0" and "-1" count as empty. For example, a private_url of "-1" leads straight to
        // onTimeout, with nothing saved and no dialog.
        if (TextUtils.isEmpty(mPrivateUrl) || mPrivateUrl.equals("0") ||
                TextUtils.equals(mPrivateUrl, "-1") || TextUtils.isEmpty(mUserAgreementUrl) ||
                mUserAgreementUrl.equals("0") || TextUtils.equals(mUserAgreementUrl, "-1")) {
            onTimeout();
            return false;
        }

        // 存到本地
        PreferenceUtil.putString(this, PRIVATE_URL, mPrivateUrl);
        PreferenceUtil.putString(this, USERAGREEMENT_URL, mUserAgreementUrl);

        if (!showAgreement) {
            onTimeout();
            return false;
        }
        return true;
    }

    /**
     * 兼容部分横屏手机，软件在横屏状态下协议框高度撑太满，显示效果太差，动态设置协议框的最大宽度
     */
    private void compatibleResolution(Dialog dialog) {
        // The width cap is skipped when the layout has no ralretec_root view.
        int rootId = AgentResUtils.getViewId(this, "ralretec_root");
        MaxWidthLinearLayout rootLayout = dialog.findViewById(rootId);
        if (rootLayout != null) {
            rootLayout.setMaxWidthDp(330);
        }
    }


    private void showAgreementDialog() {


        // Besides validating, this call saves the URLs again each time the dialog is rebuilt.
        if (!refreshAgreementUrl(true)) {
            return;
        }
        // A missing key yields an empty string, so the dialog still builds with blank text.
        String title = contentObject.optString("title");
        String comment = contentObject.optString("comment");
        String permissionHint = contentObject.optString("permission_hint");
        String permissionContent = contentObject.optString("permission_content");


        // A fresh dialog is inflated on every call, including when the user returns from the
        // confirmation dialog.
        mRootDialog = createDialog("ralretec_activity_user_agreement");

        TextView tvTitle = mRootDialog.findViewById(AgentResUtils.getViewId(this, "darkhorse_tv_title"));
        if (tvTitle != null) {
            tvTitle.setText(title);
            // The title's click listener is wrapped in AgentClickUtils with the argument 8; its
            // action stores DLHM_DEBUG as true and calls DebugManager.openDebug.
            tvTitle.setOnClickListener(new AgentClickUtils(8, new AgentClickUtils.OnAgentClickListener() {
                @Override
                public void OnAgentClick() {
                    PreferenceUtil.putBoolean(BaseAgreeSplashActivity.this, "DLHM_DEBUG", true);
                    DebugManager.openDebug(BaseAgreeSplashActivity.this);
                    Toast.makeText(getApplicationContext(), "test", Toast.LENGTH_SHORT).show();
                }
            }));
        }

        final TextView tvTips = mRootDialog.findViewById(AgentResUtils.getViewId(this, "darkhorse_tv_tips"));
        compatibleResolution(mRootDialog);

        TextView tvContent = mRootDialog.findViewById(AgentResUtils.getViewId(this, "darkhorse_tv_content"));
        handlePrivacy(tvContent, comment, mPrivateUrl, mUserAgreementUrl);
        // The permission block appears only when SHOW_PERMISSION_HINT is configured true (default
        // false) and both permission texts are non-empty.
        if (XmlUtils.getBooleanValue(this, "SHOW_PERMISSION_HINT", false) && (!TextUtils.isEmpty(permissionContent) && !TextUtils.isEmpty(permissionHint))) {
            mRootDialog.findViewById(AgentResUtils.getViewId(this, "dk_ll_splash_permission")).setVisibility(View.VISIBLE);
            ((TextView) mRootDialog.findViewById(AgentResUtils.getViewId(this, "dk_tv_splash_permission_title"))).setText(permissionHint);
            ((TextView) mRootDialog.findViewById(AgentResUtils.getViewId(this, "dk_tv_splash_permission_content"))).setText(permissionContent);
            // Only in the three landscape orientations is the content area fixed at 260 dp, using
            // layout params built from its current ones.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                View splashContent = mRootDialog.findViewById(AgentResUtils.getViewId(this, "ll_splash_content"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(splashContent.getLayoutParams());
                lp.height = DimensionUtil.dp2px(this, 260);
                splashContent.setLayoutParams(lp);
            }
        }
        mCheckAgree = mRootDialog.findViewById(AgentResUtils.getViewId(this, "drakhorse_cb_agree"));

        View tvRefuse = mRootDialog.findViewById(AgentResUtils.getViewId(this, "darkhorse_tv_refuse"));
        // Refusing closes this dialog and moves to the confirmation dialog instead of leaving.
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRootDialog.dismiss();
                showSureDialog();
            }
        });

        View tvAgree = mRootDialog.findViewById(AgentResUtils.getViewId(this, "darkhorse_tv_agree"));
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeAndFinish();
            }
        });

        // Together with the empty onBackPressed, this means the dialog can only be left through
        // its own buttons.
        mRootDialog.setCancelable(false); // 点击dialog是否自动消失

        LogUtil.e("dialogdialog show");
        // The dialog is not shown on a finishing or destroyed activity; an exception from show is
        // logged and swallowed.
        if (!isFinishing() && !mRootDialog.isShowing() && !isDestroyed()) {
            try {
                mRootDialog.show();
            } catch (Exception e) {
                LogUtil.e("showAgreementDialog error: " + e.getMessage());
            }
        }
    }

    /**
     * The back key is ignored, so the consent step cannot be skipped.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the activity goes away, and any exception from dismiss is
        // only logged.
        if (mRootDialog != null && mRootDialog.isShowing()) {
            try {
                mRootDialog.dismiss();
            } catch (Exception e) {
                LogUtil.e("dismiss dialog error: " + e.getMessage());
            }
            mRootDialog = null;
        }
        // Removes all pending callbacks, which stops the endless retry loop started in
        // requestAgreement.
        mHandler.removeCallbacksAndMessages(null);
        LogUtil.d(TAG + " onDestroy");
        sActivity = null;
    }


    /**
     * Called from the agreement and privacy spans with the URLs chosen in refreshAgreementUrl.
     */
    protected abstract void jumpToBrowser(Context context, String url);

    /**
     * 处理隐私
     *
     * @param tvContent
     * @param content   协议说明文本
     * @param privaUrl
     * @param agreeUrl
     */
    private void handlePrivacy(TextView tvContent, String content, final String privaUrl, final String agreeUrl) {
        SpannableStringBuilder sb;

        String strAgree = contentObject.optString("click_agreement");
        String strPrivacy = contentObject.optString("click_private");
        String regex = strAgree + "和" + strPrivacy;
        // The literal "agreement和privacy" pattern is quoted so regex characters in the texts do
        // not matter. The limit of -1 keeps a trailing empty part, so text that ends with the
        // pattern still splits into two parts.
        String[] split = content.split(Pattern.quote(regex), -1);
        StringBuilder sbMiddle = new StringBuilder(); // 加中间件
        StringBuilder sbLast = new StringBuilder(); // 加尾巴
        // Fewer than two parts means the pattern never occurs, so the text is shown plain with no
        // links.
        if (split.length < 2) {
            tvContent.setText(content);
            return;
        }
        // All parts except the last are rejoined with the pattern, so only its last occurrence
        // becomes clickable. For example, "读P。再看P" splits into ["读","。再看",""], and only the second
        // P gets links.
        for (int i = 0; i < split.length - 1; i++) {
            sbMiddle.append(split[i]);
            if (i < split.length - 2) {
                sbMiddle.append(regex);
            }
        }
        sbLast.append(split[split.length - 1]);

        int start0 = sbMiddle.length();
        sbMiddle.append(strAgree);
        if (!TextUtils.isEmpty(strPrivacy))
            sbMiddle.append("和").append(strPrivacy);
        sb = new SpannableStringBuilder(sbMiddle.toString());
        // The span offsets follow from this. With start0 = 3 and a 6-character agreement text, the
        // agreement span covers [3,9), "和" sits at 9, and the privacy span starts at end0 + 1 =
        // 10.
        int end0 = start0 + strAgree.length();
        sb.setSpan(new ClickableSpanImpl(this, agreeUrl, new ClickCallback() {
            @Override
            public void onClick() {
                jumpToBrowser(BaseAgreeSplashActivity.this, agreeUrl);
            }
        }), start0, end0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(strPrivacy))
            sb.setSpan(new ClickableSpanImpl(this, privaUrl, new ClickCallback() {
                @Override
                public void onClick() {
                    jumpToBrowser(BaseAgreeSplashActivity.this, privaUrl);
                }
            }), end0 + 1, end0 + 1 + strPrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(sbLast);
        tvContent.setText(sb);
        // Without LinkMovementMethod, the ClickableSpans would not receive touch events.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance()); // 让超链接可以点击
        tvContent.setHighlightColor(getResources().getColor(android.R.color.transparent)); // 去除点击时的背景色
    }

    /**
     * 同意并Finish
     */
    private void agreeAndFinish() {
        // Consent is recorded through SplashUtils and the preference flag before the dialog closes
        // and control moves on.
        SplashUtils.agreementShowEdAndAgreed(this);
        PreferenceUtil.putBoolean(this, CHECKED_DLHM_AGREEMENT, true);
        mRootDialog.dismiss();
        onTimeout();
    }

    private interface ClickCallback {
        void onClick();
    }

    /**
     * Link span that takes its color from the ralretec_agent_common_theme resource and forwards
     * clicks to its callback.
     */
    private static class ClickableSpanImpl extends ClickableSpan {
        private Context mContext;
        private String mUrl;
        private ClickCallback mCallback;

        public ClickableSpanImpl(Context context, String url, ClickCallback callback) {
            mContext = context;
            mUrl = url;
            mCallback = callback;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call keeps the default link styling, such as the underline; only the color
            // is replaced.
            super.updateDrawState(ds);
            // The color resource is looked up by name each time the span is drawn.
            ds.setColor(mContext.getResources().getColor(mContext.getResources().getIdentifier("ralretec_agent_common_theme", "color", mContext.getPackageName())));
        }

        @Override
        public void onClick(View widget) {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }
    }

    /**
     * 二次提示框
     */
    private void showSureDialog() {
        // "Back" rebuilds the agreement dialog, and "refuse" ends the whole process; the dialog
        // cannot be cancelled any other way.
        final Dialog dialog = createDialog("ralretec_sure_user_agreement");
        dialog.findViewById(AgentResUtils.getViewId(this, "ralretec_agent_agree_tv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showAgreementDialog();
            }
        });
        dialog.findViewById(AgentResUtils.getViewId(this, "ralretec_agent_agree_refuse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                killSelf();
            }
        });
        dialog.setCancelable(false); // 点击dialog是否自动消失
        dialog.show();

    }


    private Dialog createDialog(String layoutName) {
        // Both dialogs share the ralretec_agent_sure_dialog style and differ only in the layout
        // name.
        Dialog dialog = new Dialog(this, AgentResUtils.getStyleId(this, "ralretec_agent_sure_dialog"));
        dialog.setContentView(AgentResUtils.getLayoutId(this, layoutName));
        return dialog;
    }

    /**
     * kill进程
     */
    private void killSelf() {
        // finish is followed by killing the process and calling System.exit, so the whole app
        // stops, not just this activity.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
        System.exit(0);
    }
}
